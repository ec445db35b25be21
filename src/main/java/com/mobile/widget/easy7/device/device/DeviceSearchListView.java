/*
 * Wraps a drop-down PopupWindow holding a ListView of hosts. The caller fills it with
 * updateHostlist and opens it under an anchor view with showIpOrPortList. The picked Host then
 * goes to a DeviceSearchListViewDelegate, after which the popup closes itself.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchListView implements AdapterView.OnItemClickListener{

	private Context context;

	private LinearLayout linearLayout;
	private ListView listView;
	private PopupWindow deviceSearchListPopupWindow;
	private DeviceSearchAdapter deviceSearchAdapter;
	/**
	 * This is the same list object the adapter shows; onItemClick indexes into it, so the two must
	 * stay in step.
	 */
	private List<Host> hostlist = new ArrayList<>();
	private DeviceSearchListViewDelegate delegate;

	public DeviceSearchListView(Context context){
		this.context = context;
		initViews();
		addListener();
	}

	private void initViews() {
		linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_device_search_view, null);
		listView = (ListView) linearLayout.findViewById(R.id.lv_select_iporportlist);
		deviceSearchListPopupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, with outside touch allowed and a background drawable set, so a tap outside or
		// the back key dismisses the popup.
		deviceSearchListPopupWindow.setFocusable(true);
		deviceSearchListPopupWindow.setOutsideTouchable(true);
		deviceSearchListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	}

	private void addListener() {
		listView.setOnItemClickListener(this);
	}

	public void showIpOrPortList(View tv) {
		deviceSearchListPopupWindow.showAsDropDown(tv, 0, 0);
	}

	public void updateHostlist(List<Host> hostlist) {
		if (hostlist == null) {
			L.e("hostlist == null");
			return;
		}

		this.hostlist = hostlist;

		// The adapter is created on the first call and reused after that, receiving the new list
		// and a change notice.
		if (deviceSearchAdapter == null) {
			deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist);
			listView.setAdapter(deviceSearchAdapter);
		}else {
			deviceSearchAdapter.updataList(hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}

	public void dissIpOrPortList() {
		if (deviceSearchListPopupWindow != null) {
			deviceSearchListPopupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The delegate is not null-checked, so setDelegate must run before any item can be tapped.
		if (hostlist == null || position >= hostlist.size()) {
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		delegate.onClickDeviceSearchListItem(hostlist.get(position));
		dissIpOrPortList();
	}

	public PopupWindow getPopupWindow() {
		return deviceSearchListPopupWindow;
	}

	public void setDelegate(DeviceSearchListViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface DeviceSearchListViewDelegate{
		void onClickDeviceSearchListItem(Host host);
	}
}
