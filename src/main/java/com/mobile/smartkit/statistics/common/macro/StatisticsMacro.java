/*
 * Integer codes that tell person (face) statistics, 1, apart from checkpoint vehicle statistics,
 * 0.
 */
package com.mobile.smartkit.statistics.common.macro;

public class StatisticsMacro {
    //人脸
    public static int SMARTKIT_PERSON_STATISTICS = 1;
    //卡口车辆
    public static int SMARTKIT_VEHICLE_STATISTICS = 0;
}
