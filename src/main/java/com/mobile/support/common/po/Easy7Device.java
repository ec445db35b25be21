/*
 * A mutable, serializable record of device and tree-node fields, each read and written through a
 * plain getter and setter; ordering and a text dump are its only logic. compareTo puts devices
 * whose deviceType is 5 ahead of all others and orders devices within the same group by caption
 * through compareWith. compareWith compares the lower-cased output of PinyinUtils.getFirstSpell.
 * toString lists every field. Getters hand back the stored references and setters store what they
 * are given, so list and Object values are shared with callers rather than copied.
 */
package com.mobile.support.common.po;

import com.mobile.support.common.util.PinyinUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 设备信息
 */
public class Easy7Device implements Serializable, Comparable<Easy7Device> {

    /**
     * 是否禁用
     */
    private String iDisable;

    /**
     * 名称，一般用于列表显示
     */
    private String label;

    /**
     * 设备能力扩展属性，用于解析ExtendInfo
     */
    private String sTag;

    /**
     * 设备能力扩展值，用于解析ExtendInfo
     */
    private String sValue;

    /**
     * 设备能力扩展值，用于解析ExtendInfo
     */
    private String value;

    /**
     * 该字段为True时，代表此设备没有权限查看，需要向上级申请权限。
     */
    private boolean noPermission;

    /**
     * 设备能力扩展属性，用于解析SParententExtendInfo
     */
    private String typeName;

    /**
     * 标题，用于排序比较
     */
    private String caption;

    /**
     * 条目加载数量
     **/
    private int pageSize;

    /**
     * 设备上级设备能力扩展信息
     */
    private String sParentExtendInfo;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 设备的组织ID
     */
    private String orgId;

    /**
     * 父设备类型List
     */
    private Object parentDeviceTypeList;

    /**
     * 上级设备能力扩展属性集合
     */
    private Object parentExtendList;

    /**
     * 设备域类型(Service系统=‘SPACE’,子域=‘SPACE-1’,子域1的子域1=’SPACE-1-1’
     */
    private String sDomainType;

    /**
     * 查询结束时
     */
    private int end;

    /**
     * 域id
     */
    private String id;

    /**
     * 设备能力扩展属性集合
     */
    private Object extendList;

    /**
     * 设备上级的设备类型
     */
    private Object deviceTypeList;

    /**
     * 序号
     */
    private int order;

    /**
     * 子设备类型List
     */
    private Object childDeviceTypeList;

    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * 查询rootCodes,
     */
    private Object rootCodes;

    /**
     * 是否需要详细信息
     */
    private boolean needDetail;

    /**
     * 查询开始时
     */
    private int start;

    /**
     * 设备能力扩展信息
     */
    private String sExtendInfo;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 域id
     */
    private String parentId;

    /**
     * 设备ID
     */
    private String sId;

    /**
     * 域名称
     */
    private String parentName;

    /**
     * 设备编码
     */
    private String sCode;

    /**
     * 设备类型ID
     */
    private String typeId;

    /**
     * 设备图标
     */
    private String sIcon;


    /**
     * 当前页数
     */
    private int currentPage;

    /**
     * 是否是设备
     */
    private boolean device;

    /**
     * 下层子节点
     */
    private List<?> children;

    /**
     * 下属离线个数
     */
    private int devOffLineCount = -1;

    /**
     * 下属在线个数
     */
    private int devOnLineCount = -1;

    /**
     * 下属总个数
     */
    private int devSumCount = -1;

    /**
     * 树模型展示是否被选中
     */
    private boolean select;

    private int status = 0; //0:默认,未选中  1:选中  2:半选中

    /**
     * iDisable is kept as text, not a boolean, and reads as null until setiDisable is called.
     */
    public String getiDisable() {
        return iDisable;
    }

    public void setiDisable(String iDisable) {
        this.iDisable = iDisable;
    }

    /**
     * label and caption are separate fields; only caption takes part in compareTo, so changing
     * label never changes the sort order.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getsTag() {
        return sTag;
    }

    /**
     * sTag and sValue are plain strings. Nothing in this class parses sExtendInfo or
     * sParentExtendInfo into them, so whoever builds the object must set them.
     */
    public void setsTag(String sTag) {
        this.sTag = sTag;
    }

    public String getsValue() {
        return sValue;
    }

    public void setsValue(String sValue) {
        this.sValue = sValue;
    }

    /**
     * value is a separate field from sValue; setting one leaves the other untouched.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A boolean field, so it reads false until it is set.
     */
    public boolean isNoPermission() {
        return noPermission;
    }

    public void setNoPermission(boolean noPermission) {
        this.noPermission = noPermission;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * compareWith calls trim() on both captions. A null caption therefore makes compareTo throw
     * NullPointerException whenever the call gets past the null, same-object and deviceType
     * checks.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * pageSize, start, end and currentPage are plain ints that default to 0. Nothing here checks
     * that start does not exceed end or that page values are positive.
     */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * sParentExtendInfo and sExtendInfo are held as raw strings. The Object-typed extend lists are
     * set independently and are not derived from these strings.
     */
    public String getsParentExtendInfo() {
        return sParentExtendInfo;
    }

    public void setsParentExtendInfo(String sParentExtendInfo) {
        this.sParentExtendInfo = sParentExtendInfo;
    }

    /**
     * deviceId, sId and id are three separate strings, and nothing keeps them equal.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Typed as Object, so any value is accepted and readers must cast. For Java serialization to
     * succeed, the stored value must itself be serializable.
     */
    public Object getParentDeviceTypeList() {
        return parentDeviceTypeList;
    }

    public void setParentDeviceTypeList(Object parentDeviceTypeList) {
        this.parentDeviceTypeList = parentDeviceTypeList;
    }

    public Object getParentExtendList() {
        return parentExtendList;
    }

    public void setParentExtendList(Object parentExtendList) {
        this.parentExtendList = parentExtendList;
    }

    public String getsDomainType() {
        return sDomainType;
    }

    public void setsDomainType(String sDomainType) {
        this.sDomainType = sDomainType;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * extendList, deviceTypeList and rootCodes follow the same Object typing and casting rule as
     * the parent lists.
     */
    public Object getExtendList() {
        return extendList;
    }

    public void setExtendList(Object extendList) {
        this.extendList = extendList;
    }

    public Object getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(Object deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    /**
     * order is only stored; compareTo ignores it, so sorting a list does not follow these numbers.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Object getChildDeviceTypeList() {
        return childDeviceTypeList;
    }

    public void setChildDeviceTypeList(Object childDeviceTypeList) {
        this.childDeviceTypeList = childDeviceTypeList;
    }

    /**
     * 5 is the one deviceType value that compareTo treats specially: devices of that type sort
     * before every other type.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public Object getRootCodes() {
        return rootCodes;
    }

    public void setRootCodes(Object rootCodes) {
        this.rootCodes = rootCodes;
    }

    public boolean isNeedDetail() {
        return needDetail;
    }

    public void setNeedDetail(boolean needDetail) {
        this.needDetail = needDetail;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getsExtendInfo() {
        return sExtendInfo;
    }

    public void setsExtendInfo(String sExtendInfo) {
        this.sExtendInfo = sExtendInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * parentId and parentName are stored on their own; no reference to a parent Easy7Device object
     * is kept.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }


    public int getCurrentPage() {

        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * device is a flag separate from deviceType; nothing here keeps the two consistent.
     */
    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    public List<?> getChildren() {
        return children;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show through
     * getChildren. The wildcard type means elements must be cast when they are read.
     */
    public void setChildren(List<?> children) {
        this.children = children;
    }

    /**
     * select and status are independent: setSelect does not change status, and setStatus does not
     * change select.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The three counts start at -1 rather than 0, so a count that was never set can be told apart
     * from a real count of zero. No check keeps the sum equal to online plus offline.
     */
    public int getDevOffLineCount() {
        return devOffLineCount;
    }

    public void setDevOffLineCount(int devOffLineCount) {
        this.devOffLineCount = devOffLineCount;
    }

    public int getDevOnLineCount() {
        return devOnLineCount;
    }

    public void setDevOnLineCount(int devOnLineCount) {
        this.devOnLineCount = devOnLineCount;
    }

    public int getDevSumCount() {
        return devSumCount;
    }

    public void setDevSumCount(int devSumCount) {
        this.devSumCount = devSumCount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; no check limits status to the values listed beside its field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null argument sorts before this (returns 1), and the same object returns 0. For this of
     * type 3 and another of type 5 the result is 1, so the type-5 device comes first. For two
     * type-5 devices, or two devices of other types, the captions decide.
     */
    @Override
    public int compareTo(Easy7Device another) {
        if (another == null)
            return 1;
        if (another == this)
            return 0;
        int lastCompare;
        if (another.deviceType == 5) {
            if (this.deviceType != 5)
                return 1;
            lastCompare = compareWith(this.caption, another.caption);
        } else {
            if (this.deviceType == 5)
                return -1;
            lastCompare = compareWith(this.caption, another.caption);
        }
        return lastCompare;
    }

    /**
     * Captions that are equal after trimming give 0 at once. Otherwise both are converted with
     * PinyinUtils.getFirstSpell, lower-cased, and compared character by character by char code.
     */
    private static int compareWith(String str1, String str2) {
        if (!str1.trim().equals(str2.trim())) {
            str1 = PinyinUtils.getFirstSpell(str1).toLowerCase();
            str2 = PinyinUtils.getFirstSpell(str2).toLowerCase();
            // With converted strings "ab" and "ac", index 1 has 'b' < 'c', so the result is -1;
            // the loop stops at the shorter length.
            for (int i = 0, len1 = str1.length(), len2 = str2.length(); i < len1 && i < len2; i++) {
                if (str1.charAt(i) > str2.charAt(i))
                    return 1;
                else if (str1.charAt(i) < str2.charAt(i))
                    return -1;
            }

            // A shared prefix falls through to length: "abc" against "ab" returns 1 here, and the
            // reverse returns -1 just below.
            if (str1.length() > str2.length())
                return 1;

            if (str1.length() < str2.length())
                return -1;
        }
        // Also reached when the trimmed captions differ but their converted strings are identical,
        // so such devices compare as equal.
        return 0;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Object and list fields print through their own
        // toString, and null fields print as null.
        return "Easy7Device{" +
                "iDisable='" + iDisable + '\'' +
                ", label='" + label + '\'' +
                ", sTag='" + sTag + '\'' +
                ", sValue='" + sValue + '\'' +
                ", value='" + value + '\'' +
                ", noPermission=" + noPermission +
                ", typeName='" + typeName + '\'' +
                ", caption='" + caption + '\'' +
                ", pageSize=" + pageSize +
                ", sParentExtendInfo='" + sParentExtendInfo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", orgId='" + orgId + '\'' +
                ", parentDeviceTypeList=" + parentDeviceTypeList +
                ", parentExtendList=" + parentExtendList +
                ", sDomainType='" + sDomainType + '\'' +
                ", end=" + end +
                ", id='" + id + '\'' +
                ", extendList=" + extendList +
                ", deviceTypeList=" + deviceTypeList +
                ", order=" + order +
                ", childDeviceTypeList=" + childDeviceTypeList +
                ", deviceType=" + deviceType +
                ", rootCodes=" + rootCodes +
                ", needDetail=" + needDetail +
                ", start=" + start +
                ", sExtendInfo='" + sExtendInfo + '\'' +
                ", userId='" + userId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", sId='" + sId + '\'' +
                ", parentName='" + parentName + '\'' +
                ", sCode='" + sCode + '\'' +
                ", typeId='" + typeId + '\'' +
                ", sIcon='" + sIcon + '\'' +
                ", currentPage=" + currentPage +
                ", device=" + device +
                ", children=" + children +
                ", select=" + select +
                ", devOffLineCount=" + devOffLineCount +
                ", devOnLineCount=" + devOnLineCount +
                ", devSumCount=" + devSumCount +
                ", status=" + status +
                '}';
    }
}
