package com.mobile.widget.easy7.device.device;

import android.content.Context;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.mainframe.setting.MyDeviceAdapter;

import java.util.List;

/**
 * The device search popup's list: the same host rows as the login-device popup's.
 */
public class DeviceSearchAdapter extends MyDeviceAdapter {

    public DeviceSearchAdapter(Context context, List<Host> hostList) {
        super(context, hostList);
    }
}
