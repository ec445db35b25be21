/*
 * Holds one alarm record as a serializable bean whose fields are read and written through plain
 * accessors. The one setter with logic, setStrParam, stores the raw parameter string and also
 * decodes it as JSON into two integer lists: the linked snap indices and the linked video indices.
 * The two list getters expose those lists, and only setStrParam fills them, so they reflect the
 * string most recently passed to it.
 */
package com.mobile.common.po;

import com.mobile.support.common.po.FaceAlarmInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default Java serialization writes every non-transient field, so a non-null faceAlarmInfo must
 * itself be serializable for an Alarm to be written.
 */
public class Alarm implements Serializable {

    private static final long serialVersionUID = 1L;
    private String dtTime;
    private int iAlarmTypeId;
    private int iAlarmStatus;
    /**
     * 报警子类型
     */
    private int alarmSubTypeId = -1;

    /**
     * 报警子类型对应参数
     */
    private int alarmSubParam ;

    private String strAlarmType;
    private String strDescription;
    private String strImage;
    private String montageAlarmDescription;
    /**
     * Id and strId are independent fields with separate accessors, so setting one leaves the other
     * unchanged.
     */
    private String Id;
    private String strId;
    private String strHostId;
    private String strParam;
    private int iChannelNum;
    private int iHaveRead;
    private String channelCaption;
    private String channelId;
    private String hostCaption;
    private int objTypeId;
    private int RetryTime;
    private FaceAlarmInfo faceAlarmInfo;
    /**标识报警图片是否已经加载到列表中*/
    private boolean imageIsLoad;
    /**报警图片加载到列表中的位置标识*/
    private int imageLoadfd = -1;
    private int isSelect = 0;// 0 未选择1选中
    private int captureType;
    private int position;
    public String getId() {
        return Id;
    }
    /**
     * Both lists start empty, so the getters never return null. setStrParam clears and refills the
     * same list objects instead of replacing them.
     */
    private ArrayList<Integer> arrayLinkSnap = new ArrayList<>();
    private ArrayList<Integer> arrayLinkVideo = new ArrayList<>();

    public Alarm() {
    }

    /**
     * Returns the internal list itself, not a copy. A caller that changes it changes this alarm,
     * and a later setStrParam call empties the list the caller holds.
     */
    public ArrayList<Integer> getArrayLinkSnap() {
        return arrayLinkSnap;
    }

    /**
     * Like the snap list, this is the live list, rebuilt in place by setStrParam from the
     * alarm_video array.
     */
    public ArrayList<Integer> getArrayLinkVideo() {
        return arrayLinkVideo;
    }

    public void setId(String id) {
        this.Id = id;
    }


    public int getPostRecordTime() {
        return postRecordTime;
    }

    public void setPostRecordTime(int postRecordTime) {
    }

    public int getPreRecordTime() {
        return preRecordTime;
    }

    public void setPreRecordTime(int preRecordTime) {
    }

    public int getiAlarmStatus() {
        return iAlarmStatus;
    }

    public void setiAlarmStatus(int iAlarmStatus) {
        this.iAlarmStatus = iAlarmStatus;
    }

    public int getiChannelNum() {
        return iChannelNum;
    }

    public void setiChannelNum(int iChannelNum) {
        this.iChannelNum = iChannelNum;
    }

    public int getRetryTime() {
        return RetryTime;
    }

    public void setRetryTime(int retryTime) {
        RetryTime = retryTime;
    }

    private int postRecordTime;
    private int preRecordTime;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int getiHaveRead() {
        return iHaveRead;
    }

    public void setiHaveRead(int iHaveRead) {
        this.iHaveRead = iHaveRead;
    }

    public String getStrParam() {
        return strParam;
    }

    public void setStrParam(String strParam) {

        // The raw string is stored before decoding, so it is kept even when it is not valid JSON.
        this.strParam = strParam;
        // Clearing first makes each call replace the earlier result instead of appending to it. If
        // parsing fails, the lists are left empty, or they hold only the indices added before the
        // failing element.
        arrayLinkSnap.clear();
        arrayLinkVideo.clear();
        JSONObject strParamJson;
        try {
            strParamJson = new JSONObject(strParam);
            // Both keys must be present and hold arrays. If either is missing, a JSONException is
            // thrown before any index is added, so both lists stay empty.
            JSONArray snapArray = strParamJson.getJSONArray("alarm_snap");
            JSONArray videoArray = strParamJson.getJSONArray("alarm_video");
            // Each array element j is a 32-bit mask, and bit i set yields 32 * j + i. Example: [5,
            // -1, 2] gives 0 (element 0, bit 0), 65 (element 2, bit 1) and 2 (element 0, bit 2).
            // The outer loop runs over bits, so output is ordered by bit first, giving [0, 65,
            // 2].
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < snapArray.length(); j++) {
                    int mask = snapArray.getInt(j);
                    // An element of -1, which has all 32 bits set, is skipped and adds nothing for
                    // its 32 slots. Any other negative value is still decoded bit by bit, and bit
                    // 31 is read through the arithmetic shift followed by & 1.
                    if (mask != -1) {
                        if (((mask >> i) & 1) == 1) {
                            // For example, element 1 with bit 3 set gives the index 32 * 1 + 3 =
                            // 35.
                            arrayLinkSnap.add(32 * j + i);
                        }
                    }
                }
            }

            // Decodes the alarm_video masks exactly as the snap masks are decoded, so both lists
            // share the same numbering and ordering.
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < videoArray.length(); j++) {
                    int mask = videoArray.getInt(j);
                    if (mask != -1) {
                        if (((mask >> i) & 1) == 1) {
                            arrayLinkVideo.add(32 * j + i);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A parse failure is only printed and the setter returns normally. Callers see nothing
            // but empty or partial lists.
            e.printStackTrace();
        }
    }

    public String getStrAlarmType() {
        return strAlarmType;
    }

    public void setStrAlarmType(String strAlarmType) {
        this.strAlarmType = strAlarmType;
    }

    public int getiAlarmTypeId() {
        return iAlarmTypeId;
    }

    public void setiAlarmTypeId(int iAlarmTypeId) {
        this.iAlarmTypeId = iAlarmTypeId;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public String getChannelCaption() {
        return channelCaption;
    }

    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getHostCaption() {
        return hostCaption;
    }

    public void setHostCaption(String hostCaption) {
        this.hostCaption = hostCaption;
    }

    public boolean isImageIsLoad() {
        return imageIsLoad;
    }

    public void setImageIsLoad(boolean imageIsLoad) {
        this.imageIsLoad = imageIsLoad;
    }

    public int getImageLoadfd() {
        return imageLoadfd;
    }

    public void setImageLoadfd(int imageLoadfd) {
        this.imageLoadfd = imageLoadfd;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getMontageAlarmDescription() {
        return montageAlarmDescription;
    }

    public void setMontageAlarmDescription(String montageAlarmDescription) {
        this.montageAlarmDescription = montageAlarmDescription;
    }

    public int getObjTypeId() {
        return objTypeId;
    }

    public void setObjTypeId(int objTypeId) {
        this.objTypeId = objTypeId;
    }

    public int getAlarmSubTypeId() {
        return alarmSubTypeId;
    }

    public void setAlarmSubTypeId(int alarmSubTypeId) {
        this.alarmSubTypeId = alarmSubTypeId;
    }

    public int getAlarmSubParam() {
        return alarmSubParam;
    }

    public void setAlarmSubParam(int alarmSubParam) {
        this.alarmSubParam = alarmSubParam;
    }

    public FaceAlarmInfo getFaceAlarmInfo() {
        return faceAlarmInfo;
    }

    public void setFaceAlarmInfo(FaceAlarmInfo faceAlarmInfo) {
        this.faceAlarmInfo = faceAlarmInfo;
    }

    public int getCaptureType() {
        return captureType;
    }

    public void setCaptureType(int captureType) {
        this.captureType = captureType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
