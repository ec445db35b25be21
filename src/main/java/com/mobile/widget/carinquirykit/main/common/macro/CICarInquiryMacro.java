/*
 * Shared int codes for the car inquiry screens: inquiry types 0 to 2 (pass, collision, advanced
 * collision), enter and leave access types, and access methods, where -1 means unknown, plus a
 * page size of 20.
 */
package com.mobile.widget.carinquirykit.main.common.macro;

public class CICarInquiryMacro {
    public static int CI_CAR_INQUIRY_TYPE_ONE = 0;//过车查询
    public static int CI_CAR_INQUIRY_TYPE_TWO = 1;//碰撞查询
    public static int CI_CAR_INQUIRY_TYPE_THREE = 2;//高级碰撞

    public static int CI_CAR_ACCESS_TYPE_UNKNOWN = -1;
    public static int CI_CAR_ACCESS_TYPE_ENTER = 1;
    public static int CI_CAR_ACCESS_TYPE_LEAVE = 2;

    public static int CI_CAR_ACCESS_METHOD_UNKNOWN = -1;
    public static int CI_CAR_ACCESS_METHOD_BY_COMPARE_PLATE = 1;
    public static int CI_CAR_ACCESS_METHOD_BY_HAND = 2;

    public static int CI_CAR_PAGE_SIZE = 20;
}
