/*
 * Feeds a ListView with ComDevice rows and reuses row views through a ViewHolder stored as the
 * view tag. Area rows (device type 5) show an area icon and a hidden arrow; other rows show the
 * arrow. A check mark follows isSelect on every row. update swaps in a new list reference, and
 * getAllCheckItemList reads the same flags back to report the selection.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.widget.personinquirykit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择设备列表适配器
 */

public class AccessDeviceListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. Changes callers make to its items appear on the next
     * notifyDataSetChanged.
     */
    private List<ComDevice> devicesAll;

    private LayoutInflater lif;
    private Context context;


    public AccessDeviceListAdapter(List<ComDevice> devicesAll, Context context) {
        super();
        this.devicesAll = devicesAll;
        this.context = context;
        this.lif = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devicesAll.size();
    }

    @Override
    public Object getItem(int position) {
        return devicesAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Each row view is inflated once and its children looked up once; recycled views bring
        // their ViewHolder in the tag.
        if (convertView == null) {
            convertView = lif.inflate(R.layout.com_item_devicelist_list, null);
            viewHolder = new ViewHolder();
            viewHolder.img_item_listview_pt_devicelist_type = (ImageView)
                    convertView.findViewById(R.id.com_img_item_listview_pt_devicelist_type);
            viewHolder.text_item_listview_pt_devicelist_name = (TextView)
                    convertView.findViewById(R.id.com_text_item_listview_pt_devicelist_name);
            viewHolder.img_item_listview_pt_devicelist_check = (ImageView)
                    convertView.findViewById(R.id.com_img_item_listview_pt_devicelist_check);

            viewHolder.com_img_item_listview_pt_devicelist_next = (ImageView)
                    convertView.findViewById(R.id.com_img_item_listview_pt_devicelist_next);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ComDevice device = devicesAll.get(position);
        viewHolder.text_item_listview_pt_devicelist_name.setText(device.getCaption() + "(" + device.getDevOnLineCount() + "/" + device.getDevSumCount() + ")");

        if (device.getDeviceType() == 5) {
            //是区域
            Glide.with(context).load(R.mipmap.com_device_list_online).into(viewHolder.img_item_listview_pt_devicelist_type);
            viewHolder.com_img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
        } else {
            viewHolder.com_img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
        }
        viewHolder.text_item_listview_pt_devicelist_name.setText(device.getsName());

        // The check mark is set both ways every time, because a recycled row may carry the
        // previous row's state.
        if (device.isSelect()) {
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView text_item_listview_pt_devicelist_name;
        private ImageView com_img_item_listview_pt_devicelist_next, img_item_listview_pt_devicelist_type, img_item_listview_pt_devicelist_check;
    }

    /**
     * Only the reference changes. The caller must then call notifyDataSetChanged to redraw, as
     * updateList does.
     */
    public void update(List<ComDevice> devices) {
        this.devicesAll = devices;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected, non-null devices in list order, or an empty list when
     * nothing is checked.
     */
    public List<ComDevice> getAllCheckItemList() {
        List<ComDevice> list = new ArrayList<ComDevice>();
        for (ComDevice device : devicesAll) {
            if (device == null) {
                continue;
            }
            if (device.isSelect()) {
                list.add(device);
            }
        }
        return list;
    }

    public interface onCheckItemChangeListener {

    }

}
