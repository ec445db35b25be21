/*
 * Shows one level of a device tree as a list, where each entry is either a location node, with a
 * next arrow, or a device, with a device icon. An entry counts as a location when its device type
 * is not 121 and it has no user ID. Selection is kept on each ComDevice through setSelect and
 * toggled by tapping the check icon; getAllCheckItemList gathers the selected entries. The list is
 * given at construction or through update and stored without copying, and the caller calls
 * notifyDataSetChanged after update.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.smartkit.R;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建树比列表适配器
 */
public class TreeListAdapter extends BaseAdapter{

	private List<ComDevice> devicesAll;
	private Context context;
	private LayoutInflater layoutInflater;

	/**
	 * When false, location entries show no check icon and cannot be selected from the list. When
	 * true, every entry shows one.
	 */
	private boolean isLocationCanSelect;

	/**
	 * The list must not be null: getCount, getItem and getView index it without a check.
	 */
	public TreeListAdapter(List<ComDevice> devicesAll ,Context context, boolean isLocationCanSelect){
		this.devicesAll = devicesAll;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.isLocationCanSelect=isLocationCanSelect;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ComDevice device = devicesAll.get(position);
		final ViewHolder holder;
		// Inflates the row and looks up its views only for a new row; recycled rows reuse the
		// holder stored as the tag.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.smartkit_item_devicelist_list, null);
			holder = new ViewHolder();
			//获取与设备树列表项相关联的各个组件
			holder.smartkit_img_item_listview_pt_devicelist_type = (ImageView) convertView.findViewById(R.id.smartkit_img_item_listview_pt_devicelist_type);
			holder.smartkit_text_item_listview_pt_devicelist_name = (TextView) convertView.findViewById(R.id.smartkit_text_item_listview_pt_devicelist_name);
			holder.smartkit_img_item_listview_pt_devicelist_check = (ImageView) convertView.findViewById(R.id.smartkit_img_item_listview_pt_devicelist_check);
			holder.smartkit_img_item_listview_pt_devicelist_next = (ImageView) convertView.findViewById(R.id.smartkit_img_item_listview_pt_devicelist_next);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.smartkit_text_item_listview_pt_devicelist_name.setText(
				device.getCaption() + "(" + device.getDevOnLineCount() + "/" + device.getDevSumCount() + ")");
		// 非121类型且无用户ID的节点按位置节点处理
		if(device.getDeviceType() != 121 && TextUtils.isEmpty(device.getUserId())){
			Glide.with(context).load(R.mipmap.smartkit_device_list_location).into(holder.smartkit_img_item_listview_pt_devicelist_type);
			// Location entries show the next arrow and device entries hide it. Both branches set
			// the arrow so a recycled row does not carry over the other kind's state.
			holder.smartkit_img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		}else{
			Glide.with(context).load(R.mipmap.smartkit_device_list_online).into(holder.smartkit_img_item_listview_pt_devicelist_type);
			holder.smartkit_img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
		}

		if(!isLocationCanSelect){
			if(device.getDeviceType() != 121 && TextUtils.isEmpty(device.getUserId())){
				// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned with
				// the rows that can be selected.
				holder.smartkit_img_item_listview_pt_devicelist_check.setVisibility(View.INVISIBLE);
			}else{
				holder.smartkit_img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
				if(!device.isSelect()) {
					holder.smartkit_img_item_listview_pt_devicelist_check.setImageResource(R.mipmap.smartkit_tree_unselect);
				}else{
					holder.smartkit_img_item_listview_pt_devicelist_check.setImageResource(R.mipmap.smartkit_tree_selected);
				}
			}
		}else{
			// With locations selectable, every entry shows its check icon in the state stored on
			// the device.
			holder.smartkit_img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
			if(!device.isSelect()) {
				holder.smartkit_img_item_listview_pt_devicelist_check.setImageResource(R.mipmap.smartkit_tree_unselect);
			}else{
				holder.smartkit_img_item_listview_pt_devicelist_check.setImageResource(R.mipmap.smartkit_tree_selected);
			}
		}

		holder.smartkit_text_item_listview_pt_devicelist_name.setText(device.getCaption() + "");
		// The listener is reattached on every bind so it toggles the device at this position. It
		// flips the stored flag and the icon together, without a full refresh.
		holder.smartkit_img_item_listview_pt_devicelist_check.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(device.isSelect()){
							device.setSelect(false);
							holder.smartkit_img_item_listview_pt_devicelist_check.setImageResource(R.mipmap.smartkit_tree_unselect);
						}else{
							device.setSelect(true);
							holder.smartkit_img_item_listview_pt_devicelist_check.setImageResource(R.mipmap.smartkit_tree_selected);
						}
					}
				});

		return convertView;
	}

	public void update(List<ComDevice> devicesAll) {
		// Only swaps the list reference; the caller has to call notifyDataSetChanged for the rows
		// to change.
		this.devicesAll = devicesAll;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * 与设备树列表项相关联的各个组件
	 */
	private class ViewHolder{
		private ImageView smartkit_img_item_listview_pt_devicelist_check;
		private ImageView smartkit_img_item_listview_pt_devicelist_type;
		private TextView smartkit_text_item_listview_pt_devicelist_name;
		private ImageView smartkit_img_item_listview_pt_devicelist_next;

	}

	/**
	 * 获取所有选中设备
	 */
	public List<ComDevice> getAllCheckItemList(){
		// Returns a new list of the selected entries in list order, skipping null entries, or an
		// empty list when none are selected.
		List<ComDevice> choiceDevices = new ArrayList<>();
		for(ComDevice comDevice : devicesAll) {
			if (null == comDevice){
				continue;
			}
			if (comDevice.isSelect()) {
				choiceDevices.add(comDevice);
			}
		}
		return choiceDevices;
	}

	/**
	 * 选中状态改变
	 */
	public interface onCheckItemChangeListener{
	}

}
