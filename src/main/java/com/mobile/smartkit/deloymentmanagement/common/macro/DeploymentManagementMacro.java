package com.mobile.smartkit.deloymentmanagement.common.macro;

/**
 * 布控管理宏定义
 */
public class DeploymentManagementMacro {

    // 自定义Dialog位置
    public static int DLG_TOP = 1; // dialog位置 Top
    public static int DLG_BOTTOM = 2; // dialog位置 Bottom

    // 获取图片
    public static int ADD_APPLY_IDENTIFICITION_PIC = 1; // 添加布控人员照片
    public static int ADD_TARGET_PIC = 2; // 添加布控目标照片

    public static int SMARTKIT_PERSON_DEPLOYMENT_AND_WITHDRAWAL = 1; // 人员布撤控
    /**
     * Has no initializer, so it holds Java's default 0 rather than continuing the sequence.
     */
    public static int SMARTKIT_VEHICLE_DEPLOYMENT_AND_WITHDRAWAL; // 车辆布撤控

    public static int PAGE_SIZE = 20; // 默认每页条数

}
