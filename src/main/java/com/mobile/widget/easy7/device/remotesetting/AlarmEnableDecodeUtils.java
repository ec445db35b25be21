/*
 * Turns per-channel alarm enable bitmasks into lists of AlarmEnable entries attached to a host's
 * channels, or fills channels with default all-off entries. decode pairs each JSON integer with
 * the channel at the same index and expands it into one boolean per bit with getEnableByJson. It
 * then labels each bit with a localized alarm name from getAlarmTypeByCode. Both entry points
 * change the passed Channel objects through setLists and return them in a new list.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AlarmEnableDecodeUtils {
    public static List<Channel> decode(Host host, Context context, JSONArray alarmEnable_jsonArray) throws Exception {
        List<Channel> list = new ArrayList<Channel>();
        List<Channel> channels = host.getChannels();
        // JSON entries beyond the host's channel count are ignored, and channels with no JSON
        // entry are left out of the result.
        for (int i = 0; i < alarmEnable_jsonArray.length(); i++) {
            if (i < channels.size()) {
                Channel channel = channels.get(i);
                int json_alarmEnableInt = alarmEnable_jsonArray.getInt(i);
                //转换成二进制
                boolean[] enables = getEnableByJson(json_alarmEnableInt);
                List<AlarmEnable> alarmEnables = null;
                alarmEnables = new ArrayList<AlarmEnable>();
                // Creates one entry per bit, with the bit index as its type: bit 0 is motion, 1
                // video loss, 2 cover and 3 smart alarm.
                for (int j = 0; j < enables.length; j++) {
                    if (j < enables.length) {
                        AlarmEnable alarmEnable = new AlarmEnable();
                        alarmEnable.setEnable(enables[j] ? 1 : 0);
                        alarmEnable.setType(j);
                        alarmEnable.setAlarmType(getAlarmTypeByCode(context, j));
                        alarmEnables.add(alarmEnable);
                    }
                }
                channel.setLists(alarmEnables);
                list.add(channel);
            }
        }
        return list;
    }

    public static List<Channel> defaultIt(Context context, List<Channel> channels) {
        List<Channel> list = new ArrayList<Channel>();
        AlarmEnable alarmEnable;
        List<AlarmEnable> alarmEnables;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            alarmEnables = new ArrayList<AlarmEnable>();
            // Defaults always create four disabled entries, one for each type code 0 to 3.
            for (int j = 0; j < 4; j++) {
                alarmEnable = new AlarmEnable();
                alarmEnable.setEnable(0);
                alarmEnable.setType(j);
                alarmEnable.setAlarmType(getAlarmTypeByCode(context, j));
                alarmEnables.add(alarmEnable);
            }
            channel.setLists(alarmEnables);
            list.add(channel);
        }
        return list;
    }

    /**
     * Codes outside 0 to 3 give null, which decode hits when a mask has more than four bits.
     */
    private static String getAlarmTypeByCode(Context context, int code) {
        switch (code) {
            case 0:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_move);
            case 1:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_lose);
            case 2:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_cover);
            case 3:
                return context.getResources().getString(R.string.remote_setting_alarm_enable_type_smart);
        }

        return null;
    }

    /**
     * Expands an int into booleans indexed by bit position, padded to at least four digits.
     * Example: 5 gives "101", padded to "0101". Characters are read left to right and stored from
     * the end, giving [true, false, true, false], so bits 0 and 2 are set. Values above 15 produce
     * more than four entries, and negative values produce 32 because toBinaryString returns the
     * two's complement form.
     */
    private static boolean[] getEnableByJson(int enable) {
        String enableBinaryStr = Integer.toBinaryString(enable);
        int _size = 4 - enableBinaryStr.getBytes().length;
        for (int i = 0; i < _size; i++) {
            enableBinaryStr = "0" + enableBinaryStr;
        }
        boolean[] enables = new boolean[enableBinaryStr.trim().length()];
        for (int i = 0; i < enables.length; i++) {
            if (enableBinaryStr.charAt(i) == '0') {
                enables[enables.length - 1 - i] = false;
            } else {
                enables[enables.length - 1 - i] = true;
            }
        }
        return enables;
    }
}
