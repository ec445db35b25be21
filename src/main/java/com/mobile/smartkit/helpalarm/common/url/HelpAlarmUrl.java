/*
 * Holds the scheme prefix and relative alarm service paths; since each path starts with a slash, a
 * host must go between WEB_SERVICE_BASE and the path to form a full URL.
 */
package com.mobile.smartkit.helpalarm.common.url;

public class HelpAlarmUrl {
    public static final String WEB_SERVICE_BASE = "http://";

    public static final String QUERY_ALARM_TYPE_LIST = "/pangu/iip/iip-controlalarm/helpAlarm/queryHelpAlarmInfoList";//查询报警类型
    public static final String QUERY_ALARM_LEVEL_LIST = "/pangu/alarmserver/alarm/getAlarmLevel";//查询报警等级
    public static final String QUERY_ALARM_INFO_LIST = "/pangu/iip/iip-controlalarm/callPolice/queryHelpInfoListForApp";//报警列表查询
    public static final String QUERY_ALARM_DETAIL_INFO = "/pangu/iip/iip-controlalarm/callPolice/getHelpInfoDetailForApp";//查询报警详情

}
