/*
 * Endpoint paths for the statistics requests; StatisticsWebModel builds each URL as
 * WEB_SERVICE_BASE, then the user's platform IP, ':', port, then one path.
 */
package com.mobile.smartkit.statistics.common.url;

public class StatisticsUrl {
    /**
     * Scheme prefix only; host and port are appended before any path.
     */
    public static final String WEB_SERVICE_BASE = "http://";
    //查询卡口车流信息
    public static final String QUERY_STATISTICS_VEHICLE_FLOW_INFO = "/pangu/iip/iip-commonbusiness/motorvehicle/stat/GetflowtrendSum";
    //查询车辆统计信息
    public static final String QUERY_STATISTICS_VEHICLE_AREA_INFO = "/pangu/iip/iip-vbd/vehicleStatistics/doVehicleStatisticsAPP";
    //人脸解析信息
    public static final String QUERY_STATISTICS_PERSON_FLOW_INFO = "/pangu/iip/iip-statisticalserver/appStatistics/statistics/queryElectric";

    /**
     * Posted to with an empty JSON body by StatisticsWebModel.getStatistics.
     */
    public static final String QUERY_STATISTICS_PERSON_GET_STATISTICS = "/pangu/iip/iip-ticketserver/getStatistics";

}
