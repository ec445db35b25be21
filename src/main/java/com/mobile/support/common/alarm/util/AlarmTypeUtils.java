/*
 * Turns numeric alarm codes into localized display strings and builds the "from device, channel"
 * text used in alarm notifications. getAlarmTypeName maps top-level type codes.
 * montageAlarmDescription formats descriptions and hands port alarms to
 * montagePortAlarmDescription. getAlarmSubTypeName unpacks a composite code into a high 16-bit
 * table index and a low 16-bit inner code, then picks the lookup table from the index. Several
 * constants share values, such as 0, 4 and 20. A code's meaning therefore depends on which lookup
 * it passes through.
 */
package com.mobile.support.common.alarm.util;

import android.content.Context;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.R;
import com.mobile.support.common.alarm.popWindow.AlarmType;

import java.util.ArrayList;
import java.util.List;

public class AlarmTypeUtils {
    /**
     * Same value as ALARM_SUBTYPE_TRIPWIRE, so in getAlarmTypeOld an inner code of 0 resolves to
     * the tripwire string.
     */
    public static final int ALARM_SUBTYPE_OLD = 0;                //原有报警类型（包括数据库老类型和IPC的老类型）
    public static final int ALARM_SUBTYPE_TRIPWIRE = 0;                //越界警戒
    public static final int ALARM_SUBTYPE_DBTRIPWIRE = 1;              //单/双绊线性警戒
    public static final int ALARM_SUBTYPE_PERIMETER = 2;               //周界
    public static final int ALARM_SUBTYPE_LOITER = 3;
    public static final int ALARM_SUBTYPE_IPC_VCA = 4;
    /**
     * Shares 4 with ALARM_SUBTYPE_IPC_VCA. getAlarmTypeOld maps inner code 4 to the parking
     * string.
     */
    public static final int ALARM_SUBTYPE_PARKING = 4;
    public static final int ALARM_SUBTYPE_RUN = 5;
    public static final int ALARM_SUBTYPE_HIGH_DENSITY = 6;
    public static final int ALARM_SUBTYPE_ABANDUM = 7;
    public static final int ALARM_SUBTYPE_OBJSTOLEN = 8;
    public static final int ALARM_SUBTYPE_FACESPOT = 9;
    public static final int ALARM_SUBTYPE_AVD = 10;
    public static final int ALARM_SUBTYPE_CAP = 11;
    public static final int ALARM_SUBTYPE_CAP_TD = 12;
    public static final int ALARM_SUBTYPE_CPC = 13;
    public static final int ALARM_SUBTYPE_CDD = 14;
    public static final int ALARM_SUBTYPE_SVD = 15;
    public static final int ALARM_SUBTYPE_AAD = 16;                    //音频侦测
    public static final int ALARM_SUBTYPE_VFD = 17;                    //虚焦检测
    public static final int ALARM_SUBTYPE_LPR = 18;                    //车牌识别
    public static final int ALARM_SUBTYPE_FACEMOSAIC = 19;             //人像打码
    public static final int ALARM_SUBTYPE_ALPARK = 20;
    public static final int ALARM_SUBTYPE_ALERT = 22;
    public static final int ALARM_SUBTYPE_HEATMAP = 24;                //热度图
    public static final int ALARM_SUBTYPE_PARKGUARD = 28;              //车位引导
    public static final int ALARM_SUBTYPE_HELMET = 30;                 //工服安帽识别
    public static final int ALARM_SUBTYPE_PLATESHADE = 36;             //图像质量
    public static final int ALARM_SUBTYPE_STRUCTURE = 37;              //结构化



    /**
     * These codes lie above the other subtypes but still fit in the 16-bit inner field, so
     * getAlarmTypeOld can match them.
     */
    public static final int ALARM_SUBTYPE_AL_TRIPWIRE = 501;           //绊线性警戒
    public static final int ALARM_SUBTYPE_AL_PERIMETER = 500;          //越界警戒

    /**
     * Equals the index value that getAlarmSubTypeName routes to the NVR table.
     */
    public static final int ALARM_SUBTYPE_NVR_VCA = 21;                //NVR人脸分析类型

    public static final int ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD = 5;             //行为分析-行为分析保留

    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_DET = 1;
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE = 2;
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER = 3;
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY = 4;

    /**
     * Equals ALARM_SUBTYPE_ALPARK and the index value that getAlarmSubTypeName routes to the IPC
     * table.
     */
    public static final int ALARM_SUBTYPE_IPC_DISCERN = 20;  //人脸识别/身份证识别报警
    public static final int ALARM_SUBTYPE_DISCERN_IPC_TYPE_COMPARE = 0;
    public static final int ALARM_SUBTYPE_DISCERN_IPC_TYPE_STRANGER = 1;

    public static final int ALARM_SUBTYPE_MAX = 38;



    /**
     * Device event codes start at 10001, above the ALARM_TYPE_* range. Of these, getAlarmTypeName
     * names only the offline event.
     */
    public static final int ALARM_DEVICE_OFFLINE = 10001;              //设备离线
    public static final int ALARM_DEVICE_SHARE =10002;                 //设备共享
    public static final int ALARM_DEVICE_CANCEL_SHARE = 10003;        //取消共享
    public static final int ALARM_DEVICE_UPDATE_SHARE = 10004;        //更新共享

    /**
     * 移动侦测
     */
    public static final int ALARM_TYPE_MOTION = 1;
    /**
     * 丢失报警
     */
    public static final int ALARM_TYPE_LOST = 2;
    /**
     * 遮挡报警
     */
    public static final int ALARM_TYPE_COVER = 3;
    /**
     * 智能分析报警
     */
    public static final int ALARM_TYPE_INTEL = 4;
    /**
     * 报警输入端口报警
     */
    public static final int ALARM_TYPE_PORT = 5;


    /**
     * 人体感应报警
     */
    public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6;
    /**
     * 温度异常报警
     */
    public static final int ALARM_TYPE_TEMPERATURE_ANOMALY = 7;
    /**
     * 门禁信息
     */
    public static final int ALARM_TYPE_DOOR = 8;
    /**
     * 烟雾探测器信息
     */
    public static final int ALARM_TYPE_SMOKE = 9;


    /**
     * 人体红外探测器信息
     */
    public static final int ALARM_TYPE_HUMAN_INFRARED_SENSOR = 10;
    /**
     * 水位异常
     */
    public static final int ALARM_TYPE_WATER_OUT = 11;

    /**
     * 高级移动侦测报警
     * */
    public static final int ALARM_TYPE_ADV_MOTION = 14;
    /**
     * 人脸识别报警
     * */
    public static final int ALARM_TYPE_FACE_ALARM = 15;




    public static String getAlarmTypeName(Context context, int type) {
        // Preloads the unknown-alarm string, so any code without a case below, such as 12, 13 or
        // 10002, returns it.
        String name = context.getResources().getString(R.string.type_unknown_alarm);
        switch (type) {
            case ALARM_DEVICE_OFFLINE:
                name = context.getResources().getString(R.string.alarm_type_offline_alarm);
                break;

            case ALARM_TYPE_MOTION:
                name = context.getResources().getString(R.string.type_motion_alarm);
                break;

            case ALARM_TYPE_LOST:
                name = context.getResources().getString(R.string.type_lost_alarm);
                break;

            case ALARM_TYPE_COVER:
                name = context.getResources().getString(R.string.type_cover_alarm);
                break;

            case ALARM_TYPE_INTEL:
                name = context.getResources().getString(R.string.type_intel_alarm);
                break;

            case ALARM_TYPE_PORT:
                name = context.getResources().getString(R.string.type_alarmport_alarm);
                break;

            case ALARM_TYPE_HUMAN_BODY_INDUCTION:
                name = context.getResources().getString(R.string.type_human_body_induction_alarm);
                break;

            case ALARM_TYPE_TEMPERATURE_ANOMALY:
                name = context.getResources().getString(R.string.type_temperature_anomaly_alarm);
                break;
            case ALARM_TYPE_DOOR:
                name = context.getResources().getString(R.string.type_door_alarm);
                break;

            case ALARM_TYPE_SMOKE:
                name = context.getResources().getString(R.string.type_smoke_alarm);
                break;
            case ALARM_TYPE_HUMAN_INFRARED_SENSOR:
                name = context.getResources().getString(R.string.type_human_infrared_sensor_alarm);
                break;
            case ALARM_TYPE_WATER_OUT:
                name = context.getResources().getString(R.string.type_water_out);
                break;
            case ALARM_TYPE_ADV_MOTION:
                name = context.getResources().getString(R.string.type_adv_motion_alarm);
                break;
            case ALARM_TYPE_FACE_ALARM:
                name = context.getResources().getString(R.string.face_alarm);
                break;

            default:
                break;
        }
        return name;
    }

    /**
     * 设备列表，报警通知显示报警信息格式，来自"报警设备"，通道1（通道标题）
     * */
    public static String montageAlarmDescription(Context context, Alarm alarm, Host device) {
        // A null alarm gives an empty string. A null device falls back to the alarm's stored
        // description.
        if (alarm == null || device == null) {
            return alarm == null ? "" : alarm.getStrDescription();
        }
        // Any exception while formatting, such as from a null channel list or a null caption,
        // falls back to the stored description.
        try {
            if (alarm.getiAlarmTypeId() == ALARM_TYPE_PORT) {   //端口报警（只显示“来自**报警**报警通道“1”）
                return montagePortAlarmDescription(context, alarm, device);
            }else {
                // Prefix shared by every branch: the "from" label followed by the device caption.
                String source = context.getResources().getString(R.string.alarm_come_from) + device.getStrCaption();
                //离线报警只显示“来自**报警”
                if(alarm.getiAlarmTypeId() == ALARM_DEVICE_OFFLINE) {
                    return source;
                }else {
                    // Alarm channel numbers are zero-based and Channel numbers one-based, so alarm
                    // channel 0 matches the Channel whose iNum is 1. The first match wins.
                    List<Channel> channels = device.getChannels();
                    Channel channel = null;
                    for (Channel c : channels) {
                        if (c != null && c.getiNum() == alarm.getiChannelNum()+1) {
                            channel = c;
                            break;
                        }
                    }
                    // Prefers the device's channel caption. When no channel matches, it uses the
                    // caption carried by the alarm itself.
                    if (channel!=null){
                        return source+","+context.getResources().getString(R.string.alarm_channel)+channel.getStrCaption();
                    }else {
                        return source+","+context.getResources().getString(R.string.alarm_channel)+alarm.getChannelCaption();
                    }
                }
            }
        } catch (Exception e) {
            return alarm.getStrDescription();
        }
    }


    /**
     * 端口报警描述
     * */
    public static String montagePortAlarmDescription(Context context, Alarm alarm, Host device) {
        // Uses the same null rules as montageAlarmDescription, because it can also be called
        // directly.
        if (alarm == null || device == null) {
            return alarm == null ? "" : alarm.getStrDescription();
        }
        try {
            String source = context.getResources().getString(R.string.alarm_come_from) + device.getStrCaption();//来自+设备名称
            // Example: an alarm channel number of 2 is shown as port 3.
            int portNum = (alarm.getiChannelNum()+1);//端口编号从1开始显示
            source+=","+context.getResources().getString(R.string.alarm_port)+portNum;//端口名称
            return source;
        } catch (Exception e) {
            return alarm.getStrDescription();
        }
    }



    /**
     * A type of -1 yields only the generic intelligent-alarm name. Otherwise the result is an
     * optional key-type prefix followed by a subtype name.
     */
    public static String getAlarmSubTypeName(Context context,int type,int keyType) {
        StringBuilder result = new StringBuilder();
        if (type == -1) {
            result.append(context.getString(R.string.type_intel_alarm));
        }else {
            String subType = "";
            // Only key types 1, 2 and 3 add a prefix. Any other value adds nothing.
            switch (keyType) {
                case 1: {
                    subType = context.getString(R.string.alarm_subtype_personnel);
                    break;
                }
                case 2: {
                    subType = context.getString(R.string.alarm_subtype_car);
                    break;
                }
                case 3: {
                    subType = context.getString(R.string.alarm_subtype_goods);
                    break;
                }
            }
            result.append(subType);
            // Example: 0x00140003 gives index 20 and inner code 3, so it goes to the IPC table.
            // 0x00000005 gives index 0 and inner code 5, which the old table names as the run
            // subtype. The shift is signed, so a code with the top bit set gives a negative index,
            // matches no case and adds no subtype.
            int indexType = ((type & 0xFFFF0000) >> 16);
            int innerType = (type & 0x0000FFFF);
            String subAlarmType = "";
            // Indexes 0 and 4 share the old table. An index with no case leaves the subtype empty.
            switch (indexType) {
                case 0:
                case 4: {       //老类型
                    subAlarmType = getAlarmTypeOld(context, innerType);
                    break;
                }
                case 20: {      //IPC分析
                    subAlarmType = getAlarmTypeIPC(context, innerType);
                    break;
                }
                case 21: {      //NVR分析
                    subAlarmType = getAlarmTypeNVR(context, innerType);
                    break;
                }
            }
            result.append(subAlarmType);
        }

        // Trimming strips surrounding whitespace. When neither part matched, the result is an
        // empty string.
        return result.toString().trim();
    }

    /**
     * Inner codes absent from the switch fall to the unknown-alarm string, so this method never
     * returns an empty name.
     */
    private static String getAlarmTypeOld(Context context, int innerType) {
        int strType;
        switch (innerType){
            // Here 20 names the ALPARK subtype, while at the index level of getAlarmSubTypeName
            // the same 20 selects the IPC table.
            case ALARM_SUBTYPE_ALPARK:
                strType = R.string.alarm_subtype_alpark;
                break;
            case ALARM_SUBTYPE_PARKGUARD:
                strType = R.string.alarm_subtype_parkguard;
                break;
            case ALARM_SUBTYPE_TRIPWIRE:
                strType = R.string.alarm_subtype_triptwire;
                break;
            case ALARM_SUBTYPE_DBTRIPWIRE:
                strType = R.string.alarm_subtype_dbtriptwire;
                break;
            case ALARM_SUBTYPE_PERIMETER:
                strType = R.string.alarm_subtype_perimeter;
                break;
            case ALARM_SUBTYPE_LOITER:
                strType = R.string.alarm_subtype_loiter;
                break;
            case ALARM_SUBTYPE_RUN:
                strType = R.string.alarm_subtype_run;
                break;
            case ALARM_SUBTYPE_HIGH_DENSITY:
                strType = R.string.alarm_subtype_high_density;
                break;
            case ALARM_SUBTYPE_ABANDUM:
                strType =R.string.alarm_subtype_abandum;
                break;
            case ALARM_SUBTYPE_AVD:
                strType = R.string.alarm_subtype_avd;
                break;
            case ALARM_SUBTYPE_CPC:
                strType = R.string.alarm_subtype_cpc;
                break;
            case ALARM_SUBTYPE_CDD:
                strType = R.string.alarm_subtype_cdd;
                break;
            case ALARM_SUBTYPE_AAD:
                strType = R.string.alarm_subtype_aad;
                break;
            case ALARM_SUBTYPE_CAP:
                strType = R.string.alarm_subtype_cap;
                break;
            case ALARM_SUBTYPE_CAP_TD:
                strType = R.string.alarm_subtype_cap_td;
                break;
            case ALARM_SUBTYPE_SVD:
                strType = R.string.alarm_subtype_svd;
                break;
            case ALARM_SUBTYPE_HELMET:
                strType = R.string.alarm_subtype_helmet;
                break;
            case ALARM_SUBTYPE_PLATESHADE:    //图像质量
                strType = R.string.alarm_subtype_plateshade;
                break;
            case ALARM_SUBTYPE_HEATMAP: {
                strType = R.string.alarm_subtype_heatmap;
                break;
            }
            case ALARM_SUBTYPE_PARKING:
                strType = R.string.alarm_subtype_parking;
                break;
            case ALARM_SUBTYPE_AL_PERIMETER:
                strType = R.string.alarm_subtype_al_perimeter;
                break;
            case ALARM_SUBTYPE_AL_TRIPWIRE:
                strType = R.string.alarm_subtype_al_tripwire;
                break;
            case ALARM_SUBTYPE_OBJSTOLEN:
                strType = R.string.alarm_subtype_objstolen;
                break;
            case ALARM_SUBTYPE_FACESPOT:
                strType = R.string.alarm_subtype_facespot;
                break;
            case ALARM_SUBTYPE_LPR:
                strType = R.string.alarm_subtype_lpr;
                break;
            case ALARM_SUBTYPE_ALERT:
                strType = R.string.alarm_subtype_alert;
                break;
            case ALARM_SUBTYPE_FACEMOSAIC:
                strType = R.string.alarm_subtype_facemosaic;
                break;
            case ALARM_SUBTYPE_VFD:
                strType = R.string.alarm_subtype_vfd;
                break;
            case ALARM_SUBTYPE_STRUCTURE:
                strType = R.string.alarm_subtype_structure;
                break;
            default:
                strType = R.string.type_unknown_alarm;
                break;
        }
        return context.getString(strType);
    }

    public static List<AlarmType> getAlarmTypes(Context context) {
        return new ArrayList<>();
    }

    /**
     * Returns only the low 16 bits of type and does not read context or keyType, e.g. 0x00140003
     * gives 3.
     */
    public static int getAlarmSubType(Context context, int type, int keyType) {
        return 0x0000FFFF & type;
    }

    private static String getAlarmTypeIPC(Context context, int type) {
        String result = "";


        return result;
    }

    public static String getAlarmTypeNVR(Context context, int type) {
        String result = "";


        return result;
    }
}
