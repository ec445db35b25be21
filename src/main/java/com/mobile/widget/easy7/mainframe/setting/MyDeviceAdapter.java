package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's saved devices in the login-device popup: one row per host, showing its caption.
 */
public class MyDeviceAdapter extends BaseAdapter {

    private final Context context;
    private List<Host> hostList = new ArrayList<Host>();

    public MyDeviceAdapter(Context context, List<Host> hostList) {
        this.context = context;
        updataList(hostList);
    }

    public void updataList(List<Host> hostList) {
        this.hostList = hostList == null ? new ArrayList<Host>() : hostList;
    }

    @Override
    public int getCount() {
        return hostList.size();
    }

    @Override
    public Object getItem(int position) {
        return hostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(hostList.get(position).getStrCaption());
        return convertView;
    }
}
