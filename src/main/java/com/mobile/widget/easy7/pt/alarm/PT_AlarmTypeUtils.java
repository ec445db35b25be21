/*
 * Maps numeric alarm type codes to localized display names held in string resources. An overload
 * parses the code from a string first. Every type gets one shared drawable. Codes not listed in
 * the switch, including 0 and negatives, resolve to the unknown-alarm string rather than to an
 * empty result.
 */
package com.mobile.widget.easy7.pt.alarm;

import android.content.Context;

import com.mobile.widget.easy7.R;

public class PT_AlarmTypeUtils {

	public static String getAlarmTypeName(Context context, int type) {
        // The empty start value is always overwritten, because every branch of the switch, the
        // default included, assigns a resource string.
        String alarmTypeName="";
		switch (type) {
            case 11:    //移动侦测
            	alarmTypeName = context.getResources().getString(R.string.type_motion_alarm);
				break;

            case 12:    //视频丢失
				alarmTypeName = context.getResources().getString(R.string.type_lost_alarm);
                break;

            case 13:     //视频遮挡
				alarmTypeName = context.getResources().getString(R.string.type_cover_alarm);
				break;

            case 14:     //端口报警
				alarmTypeName = context.getResources().getString(R.string.type_port_input);
				break;

            case 15:    //磁盘满
				alarmTypeName = context.getResources().getString(R.string.type_disk_full);
				break;

			case 16: //硬盘故障
				alarmTypeName = context.getResources().getString(R.string.type_disk_failure);
				break;

            case 21: //智能报警
				alarmTypeName = context.getResources().getString(R.string.type_intel_alarm);
				break;

            case 23: //视频诊断报警
				alarmTypeName = context.getResources().getString(R.string.type_video_diagnose_alarm);
				break;

            case 24: //日志丢失报警
				alarmTypeName = context.getResources().getString(R.string.type_log_loss_alarm);
				break;

            case 25: //录像机错误报警
				alarmTypeName = context.getResources().getString(R.string.type_recoder_error_alarm);
				break;

            case 26: // 撤防
				alarmTypeName = context.getResources().getString(R.string.type_disarm_alarm);
				break;

			case 27: // 计划呼集
				alarmTypeName = context.getResources().getString(R.string.type_plan_call);
				break;

			case 30: //人脸识别
				alarmTypeName = context.getResources().getString(R.string.type_face_recognition_alarm);
				break;


            case 203:   //音频错误报警
            	alarmTypeName = context.getResources().getString(R.string.type_audio_error_alarm);
            	break;

            case 204: //云服务器负载过高
            	alarmTypeName = context.getResources().getString(R.string.type_cloudserver_loadhigh_alarm);
            	break;

            default:	//未知
            	alarmTypeName = context.getResources().getString(R.string.type_unknown_alarm);
				break;
		}
		return alarmTypeName;
	}


	public static String getAlarmTypeName(Context context, String type) {
		// A value like "12" parses to 12 and yields the video-lost name. Null, or text that is not
		// a decimal int, makes Integer.valueOf throw NumberFormatException, which this method does
		// not catch.
		return getAlarmTypeName(context, Integer.valueOf(type));
	}
	
	/**
	 * The argument is not read: every type id gets the same img_alarm drawable.
	 */
	public static int getAlarmImgByTypeId(int typId){
		return R.drawable.img_alarm;
	}
}
