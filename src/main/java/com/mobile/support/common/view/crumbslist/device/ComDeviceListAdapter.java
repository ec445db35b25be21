package com.mobile.support.common.view.crumbslist.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域/设备树列表：通道(deviceType 5)可勾选，其余节点点击进入下一级
 */
public class ComDeviceListAdapter extends BaseAdapter {

    private List<ComDevice> devices;
    private Context context;

    public ComDeviceListAdapter(List<ComDevice> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    public void update(List<ComDevice> devices) {
        this.devices = devices;
    }

    /**
     * 所有已勾选的节点
     */
    public List<ComDevice> getAllCheckItemList() {
        List<ComDevice> list = new ArrayList<>();
        if (devices == null) {
            return list;
        }
        for (ComDevice device : devices) {
            if (device != null && device.isSelect()) {
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.com_device_list_item_base_support, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_com_device_name);
            holder.check = (ImageView) convertView.findViewById(R.id.img_com_device_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ComDevice device = devices.get(position);
        boolean isRoot = device.getsTag() != null && device.getsTag().equals("ROOT_IDS");
        holder.name.setText(isRoot ? device.getLabel() : device.getCaption());
        if (device.getDeviceType() == 5) {
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setSelected(device.isSelect());
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView check;
    }
}
