/*
 * String constants for the car inquiry web requests: a scheme prefix plus server paths for vehicle
 * pass and access records, vehicle colour and class dictionaries, a dictionary lookup by type, and
 * the plate dictionary.
 */
package com.mobile.widget.carinquirykit.main.common.url;

public class CICarInquiryUrl {
    /**
     * Holds only the scheme; every path below starts with a slash and names no host.
     */
    public static final String WEB_SERVICE_BASE = "http://";
    //车辆进出记录查询信息
    public static final String QUERY_CAR_ACCESSAREA_TYPES = "/pangu/accessAreaManage/getRecord";
    /**
     * Motor and non-motor vehicle pass records come from two separate paged list paths under the
     * same query server.
     */
    public static final String QUERY_MOTOR_CARRECORS_TYPES = "/pangu/iip/iip-commonbusiness/vehiclequeryserver/queryVehiclePassRecordListPage";
    public static final String QUERY_NOMOTOR_CARRECORS_TYPES = "/pangu/iip/iip-commonbusiness/vehiclequeryserver/queryNonVehiclePassRecordListPage";

    public static final String QUERY_ACCESS_CARRECORS_TYPES = "/pangu/accessManage/getRecord";
    //车辆颜色和类型查询信息
    public static final String QUERY_CAR_COLORS = "/pangu/vehiclequeryserver/vehicleDictionaryQuery/queryVehicleColorList";
    public static final String QUERY_MOTOR_CAR_TYPES_COLORS = "/pangu/vehiclequeryserver/vehicleDictionaryQuery/queryVehicleClassList";
    public static final String QUERY_NOMOTOR_CAR_TYPES_COLORS = "/pangu/iip/iip-confserver/vbsSystemInfo/queryDictionaryByType";

    //车辆车牌字典信息
    public static final String QUERY_CAR_LICENSE_COLORS = "/pangu/iip/iip-commonbusiness/dictionary/init";


}
