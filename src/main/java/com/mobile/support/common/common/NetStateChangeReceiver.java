/*
 * Shows a toast when the phone's network type changes. It compares the type from
 * NetUtils.getAPNType with the last one stored in CommonMacro.PHONE_NET_STATE and then saves the
 * new value.
 */
package com.mobile.support.common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mobile.support.common.R;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;

public class NetStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 监听网络状态改变
		if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			int state = NetUtils.getAPNType(context);
			// PHONE_NET_STATE starts at 0, so if the first broadcast reports type 0 no toast
			// appears. A repeated broadcast with the same type also returns before the stored
			// value is touched.
			if (state == CommonMacro.PHONE_NET_STATE) {
				// 网络状态没有改变不做处理
				return;
			}
			switch (state) {
			case 0:
				T.show(context, context.getResources().getString(R.string.net_state_to_no), Toast.LENGTH_LONG);
				break;
			case 1:
				T.show(context, context.getResources().getString(R.string.net_state_to_mibile), Toast.LENGTH_LONG);
				break;
			case 2:
				T.show(context, context.getResources().getString(R.string.net_state_to_wifi), Toast.LENGTH_LONG);
				break;
			// Any type other than 0, 1 or 2 gets the net_state_to_unknown message and is still
			// stored as the new state.
			default:
				T.show(context, context.getResources().getString(R.string.net_state_to_unknown), Toast.LENGTH_LONG);
			break;
			}
			
			// 更新网络状态
			CommonMacro.PHONE_NET_STATE = state;
		}
	}
}
