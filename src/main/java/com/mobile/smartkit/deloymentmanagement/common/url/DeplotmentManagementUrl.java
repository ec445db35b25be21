/*
 * Holds the service paths for deployment management as string constants, plus one scheme prefix.
 * The paths under iip-faceserver cover person deployment (draft, target pictures, target list,
 * submit, revoke). The paths under iip-controlalarm cover vehicle deployment. The org-tree and
 * dictionary paths are shared lookups. Each path starts with a slash and carries no host.
 */
package com.mobile.smartkit.deloymentmanagement.common.url;

/**
 * 布控管理URL
 */
public class DeplotmentManagementUrl {

    /**
     * Holds only the scheme, so a full request address needs a host and port placed between this
     * prefix and one of the paths below.
     */
    public static final String WEB_SERVICE_BASE = "http://";

    public static final String QUERY_USER_ORGTREE = "/pangu/auth/role/queryUserOrgTree"; // 查询部门列表

    public static final String INIT = "/pangu/iip/iip-commonbusiness/dictionary/init"; // 拉取字典表
    public static final String QUERY_APPLYCONTROL_LIST = "/pangu/iip/iip-faceserver/controltask/queryApplyControlList"; // 列表
    public static final String QUERY_TREEINFO = "/pangu/device/queryDeviceOrgTree"; // 查询布控区域信息
    public static final String QUERY_APPLY_ID = "/pangu/iip/iip-faceserver/controltask/addDraft";// 获取applyID
    public static final String UPLOAD_TARGET_PIC = "/pangu/iip/iip-faceserver/file/uploadPicFile";// 上传人员照片
    public static final String ADD_CONTROL_TARGET = "/pangu/iip/iip-faceserver/controltask/addControlTarget"; // 在草稿箱中添加布控人员信息
    public static final String QUERY_CONTROLTARGET_LIST = "/pangu/iip/iip-faceserver/controltask/queryControlTargetAndApplyPicList"; // 布控目标列表
    public static final String SUBMIT_CONTROL_APPLY = "/pangu/iip/iip-faceserver/controltask/submitControlApply"; // 提交布控审核
    public static final String REVOKE_APPLY = "/pangu/iip/iip-faceserver/controltask/revokeApply"; // 提交撤控审核

    /**
     * The vehicle paths share one prefix and use separate endpoints to apply, list, batch update
     * (which the detail screen calls for withdrawal) and fetch one record by ID.
     */
    public static final String QUERY_ADD_CAR_DEPLOYMENT = "/pangu/iip/iip-controlalarm/disposition/addDisposition"; // 车辆布撤申请
    public static final String QUERY_DISPOSITION_LIST = "/pangu/iip/iip-controlalarm/disposition/queryDispositionList"; // 车辆布控记录
    public static final String QUERY_BATCHUPDATE_DISPOSITION = "/pangu/iip/iip-controlalarm/disposition/batchUpdateDisposition"; // 车辆撤控记录
    public static final String QUERY_DISPOSITION_BY_ID = "/pangu/iip/iip-controlalarm/disposition/queryDispositionById"; // 车辆布控详情
}
