/*
 * Turns a list of ComDevice entries into rows that show the caption, a type icon loaded with
 * Glide, a next arrow and a check mark. The adapter reads the list it was given directly. update
 * only swaps the reference, so the caller must still call notifyDataSetChanged to redraw.
 * getAllCheckItemList scans the same list for selected entries.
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

public class FaceDeviceListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ComDevice> devicesAll;
	/**
	 * Compared with each item's device type; a match gets the online icon and no next arrow.
	 */
	private int DEVICE_TYPE = 121;
	/**
	 * 构造函数,需要将全部的数据传递进来
	 */
	public FaceDeviceListAdapter(List<ComDevice> devices, Context context) {
		this.devicesAll = devices;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when ListView offers no recycled one, and caches its child views in
		// the tag so that recycled rows skip findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.com_item_devicelist_list, null);
			holder = new ViewHolder();
			holder.img_item_listview_pt_devicelist_type = (ImageView) convertView.findViewById(R.id.com_img_item_listview_pt_devicelist_type);
			holder.text_item_listview_pt_devicelist_name = (TextView) convertView.findViewById(R.id.com_text_item_listview_pt_devicelist_name);
			holder.img_item_listview_pt_devicelist_check = (ImageView) convertView.findViewById(R.id.com_img_item_listview_pt_devicelist_check);
			holder.com_img_item_listview_pt_devicelist_next = (ImageView) convertView.findViewById(R.id.com_img_item_listview_pt_devicelist_next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ComDevice item = devicesAll.get(position);
		holder.text_item_listview_pt_devicelist_name.setText(item.getCaption() + "(" + item.getDevOnLineCount() + "/" + item.getDevSumCount() + ")");
		// The branches are checked in order. A DEVICE_TYPE match hides the arrow. Otherwise type
		// ids "0", "1" and "4" get the location icon, and every other type id gets the online
		// icon; both of these show the arrow. A DEVICE_TYPE item never reaches the type id test.
		if (item.getDeviceType() == DEVICE_TYPE) {
			Glide.with(context).load(R.mipmap.com_device_list_online).into(holder.img_item_listview_pt_devicelist_type);
			holder.com_img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
		} else if (item.getTypeId().equals("0") || item.getTypeId().equals("1") || item.getTypeId().equals("4")) {
			Glide.with(context).load(R.mipmap.com_device_list_location).into(holder.img_item_listview_pt_devicelist_type);
			holder.com_img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		} else {
			Glide.with(context).load(R.mipmap.com_device_list_online).into(holder.img_item_listview_pt_devicelist_type);
			holder.com_img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		}

		holder.text_item_listview_pt_devicelist_name.setText(item.getCaption() + "");
		// Both states are set explicitly because a recycled row may still show the previous item's
		// check mark.
		if (item.isSelect()) {
			holder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
		} else {
			holder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 更新数据
	 */
	public void update(List<ComDevice> devices) {
		this.devicesAll = devices;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		private ImageView img_item_listview_pt_devicelist_type;
		private ImageView com_img_item_listview_pt_devicelist_next;
		private TextView text_item_listview_pt_devicelist_name;
		private ImageView img_item_listview_pt_devicelist_check;
	}

	public interface onCheckItemChangeListener {
	}

	/**
	 * 获取所有被点击上的item
	 */
	public List<ComDevice> getAllCheckItemList(){
		// Skips null entries and keeps list order; returns an empty list, not null, when nothing
		// is selected.
		List<ComDevice> list = new ArrayList<>();
		for(ComDevice info : devicesAll){
			if(info == null){
				continue;
			}
			if(info.isSelect()){
				list.add(info);
			}
		}
		return list;
	}
}
