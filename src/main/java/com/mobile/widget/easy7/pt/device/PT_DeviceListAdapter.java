/*
 * Backs a list view of PT_Device nodes that can show all nodes, only online ones or only offline
 * ones, with an optional multi-select mode. The caller's list is held as devicesAll, and the
 * overridden notifyDataSetChanged rebuilds the online and offline lists from it before each
 * redraw. getCount, getItem, getView and the selection methods all read whichever list showAll
 * picks. Selection is stored on the PT_Device objects themselves, so it survives rebuilding and is
 * shared by every list holding the same device; toggles report back through
 * onCheckItemChangeListener.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class PT_DeviceListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, not a copy. update swaps it out, and the filtered lists
	 * below are rebuilt from it.
	 */
	private List<PT_Device> devicesAll = new ArrayList<PT_Device>();

	/**
	 * Filled only by notifyDataSetChanged, so it stays empty until that method first runs; the
	 * constructor does not call it.
	 */
	private List<PT_Device> devicesTempOnline = new ArrayList<PT_Device>();
	
	private List<PT_Device> devicesTempOffline = new ArrayList<PT_Device>();

	// 是否允许选择
	private boolean checkIsOpen = false;

	// 显示模式：0全部，1在线，-1离线
	private int showAll = 0;
	
	// 是否全选
	private boolean isAllSelect = false;

	// 选中状态变化的监听
	private onCheckItemChangeListener oncCheckItemChangeListener;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * toggleCheckItem fires onAllCheck or onNotAllCheck first, then isHasSelected, then
	 * onCheckCountChange. toggleCheckItemAll only reports a count, and clearAllCheck only calls
	 * onNotAllCheck.
	 */
	public interface onCheckItemChangeListener {
		/**
		 * Receives true when at least one item in the visible list is selected after a toggle.
		 */
		public void isHasSelected(boolean next);
		
		/**
		 * 所有checkbox都选中的动作
		 */
		public void onAllCheck();

		/**
		 * 并非所有checkbox都选中的动作
		 */
		public void onNotAllCheck();

		/**
		 * 选中checkbox的数量变化
		 */
		public void onCheckCountChange(int checkCount);
	}

	/**
	 * Starts in all mode with selection closed. The online and offline lists stay empty until
	 * notifyDataSetChanged runs, which each showDevice method does.
	 */
	public PT_DeviceListAdapter(List<PT_Device> deviceProduct, Context context) {

		this.devicesAll = deviceProduct;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns the size of the list the current mode shows. getItem, getView and the selection
		// methods pick the same list, so positions agree across them.
		if( showAll == 1 ){
			return devicesTempOnline.size();
		}else if( showAll == -1 ){
			return devicesTempOffline.size();
		}
		return devicesAll.size();
	}

	@Override
	public Object getItem(int position) {
		if( showAll == 1 ){
			return devicesTempOnline.get(position);
		}else if( showAll == -1 ){
			return devicesTempOffline.get(position);
		}
		return devicesAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates a row once and caches its views in a ViewHolder tag for recycled rows to reuse.
		// Because of that reuse, every branch below sets each view's state explicitly to clear
		// what the previous row left behind.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_pt_devicelist_list, null);
			viewHolder = new ViewHolder();
			viewHolder.img_item_listview_pt_devicelist_type = (ImageView) convertView
					.findViewById(R.id.img_item_listview_pt_devicelist_type);
			viewHolder.text_item_listview_pt_devicelist_name = (TextView) convertView
					.findViewById(R.id.text_item_listview_pt_devicelist_name);
			viewHolder.img_item_listview_pt_devicelist_next = (ImageView) convertView
					.findViewById(R.id.img_item_listview_pt_devicelist_next);

			viewHolder.img_item_listview_pt_devicelist_check = (ImageView) convertView
					.findViewById(R.id.img_item_listview_pt_devicelist_check);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PT_Device device = null;
		if( showAll == 1 ){
			device = devicesTempOnline.get(position);
		}else if( showAll == -1 ){
			device = devicesTempOffline.get(position);
		}else{
			device = devicesAll.get(position);
		}

		// Only types 5, 100 and 57 show an icon here; other types get none. Type 5 picks its icon by isOffline.
		if (device.getTypeId() == 5) {
			if (!device.isOffline()) {
				Glide.with(context).load(R.mipmap.device_list_online)
						.into(viewHolder.img_item_listview_pt_devicelist_type);
			} else {
				Glide.with(context)
						.load(R.mipmap.device_list_local_off_line)
						.into(viewHolder.img_item_listview_pt_devicelist_type);
			}

		} else if (device.getTypeId() == 100) {
			Glide.with(context).load(R.mipmap.device_list_location)
					.into(viewHolder.img_item_listview_pt_devicelist_type);
		} else if( device.getTypeId() == 57 ){
			Glide.with(context).load(R.drawable.img_pt_oganization_gateway)
					.into(viewHolder.img_item_listview_pt_devicelist_type);
		} else {
			viewHolder.img_item_listview_pt_devicelist_type.setImageDrawable(null);
		}

		// Nodes with at least one counted device and a typeId other than 5 get a count suffix: the
		// online count in all and online modes, the offline count in offline mode. Example:
		// caption Floor with 3 online, 2 offline and 5 total shows Floor(3/5), or Floor(2/5) in
		// offline mode.
		if (device.getDevSumCount() >= 1
				&& device.getTypeId() != 5) {
			if( showAll != -1 ){			
				viewHolder.text_item_listview_pt_devicelist_name
						.setText(device.getCaption() + "("+ device.getDevOnLineCount() + "/"
								+ device.getDevSumCount() + ")");	
			}else{
				viewHolder.text_item_listview_pt_devicelist_name
				.setText(device.getCaption() + "("+ device.getDevOffLineCount() + "/"
						+ device.getDevSumCount() + ")");	
			}

		} else {
			viewHolder.text_item_listview_pt_devicelist_name.setText(""
					+ device.getCaption());
		}

		// In select mode the arrow is hidden and the check mark shows only for selected devices;
		// the VISIBLE set first is then overridden by the selection state.
		if (checkIsOpen) {
			viewHolder.img_item_listview_pt_devicelist_check
					.setVisibility(ImageView.VISIBLE);
			viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);

			if (device.isSelect()) {
				viewHolder.img_item_listview_pt_devicelist_check
						.setVisibility(ImageView.VISIBLE);
			} else {
				viewHolder.img_item_listview_pt_devicelist_check
						.setVisibility(ImageView.GONE);
			}

		} else {
			viewHolder.img_item_listview_pt_devicelist_check
					.setVisibility(View.GONE);
			viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public void setOncCheckItemChangeListener(
			onCheckItemChangeListener oncCheckItemChangeListener) {
		this.oncCheckItemChangeListener = oncCheckItemChangeListener;
	}

	private class ViewHolder {
		private ImageView img_item_listview_pt_devicelist_type;

		private TextView text_item_listview_pt_devicelist_name;

		private ImageView img_item_listview_pt_devicelist_next;

		private ImageView img_item_listview_pt_devicelist_check;

	}

	/*
	 * 刷新数据
	 */
	public void update(List<PT_Device> deviceProducts) {
		// While select mode is open the new list is ignored, so current selections are not
		// replaced. This method does not call notifyDataSetChanged, so the filtered lists and the
		// view change only on the next call to it.
		if (checkIsOpen) {
			return;
		}
		devicesAll = deviceProducts;
	}

	public boolean isCheckIsOpen() {
		return checkIsOpen;
	}

	public void setCheckIsOpen(boolean checkIsOpen) {
		this.checkIsOpen = checkIsOpen;
	}
	
	/**
	 * Each mode switch calls notifyDataSetChanged, which rebuilds the filtered lists before the
	 * view redraws.
	 */
	public void showDeviceAll(){
		showAll = 0;
		notifyDataSetChanged();
	}
	
	public void showDeviceOnline(){
		showAll = 1;
		notifyDataSetChanged();
	}
	
	public void showDeviceOffline(){
		showAll = -1;
		notifyDataSetChanged();
	}
	
	/**
	 * A false result does not tell online mode from offline mode; isShowOnline separates them.
	 */
	public boolean isShowAll(){
		return showAll == 0;
	}
	
	public boolean isShowOnline(){
		return showAll == 1;
	}
	
	@Override
	public void notifyDataSetChanged() {
		if( devicesTempOnline == null ){
			devicesTempOnline = new ArrayList<>();
		}
		if( devicesTempOffline == null ){
			devicesTempOffline = new ArrayList<>();
		}
		// Both lists are cleared and refilled on every call, so they always mirror the current
		// devicesAll.
		devicesTempOnline.clear();
		devicesTempOffline.clear();
		// 刷新在线/离线过滤列表
		for (PT_Device device : devicesAll) {
			// 类型56和100同时出现在在线和离线列表中
			if( device.getTypeId() == 56 || device.getTypeId() == 100 ){
				devicesTempOffline.add( device );
				devicesTempOnline.add(device);
			}else if( device.getTypeId() == 5 ){
				if( device.isOffline() ){
					devicesTempOffline.add( device );
				}else{
					devicesTempOnline.add(device);
				}
			}
		}
		// The base call comes last so the view redraws from the rebuilt lists.
		super.notifyDataSetChanged();
	}

	
	
	/**
	 * 根据页面点击事件,刷新对应checkbox状态
	 * 
	 * @param position
	 */
	public void toggleCheckItem(int position) {

		// The position is read against the list of the current mode, matching what getView drew.
		PT_Device device = null;
		if( showAll == 1 ){
			device = devicesTempOnline.get(position);
		}else if( showAll == -1 ){
			device = devicesTempOffline.get(position);
		}else{
			device = devicesAll.get(position);
		}
		
		device.setSelect(!device.isSelect());

		// Redraws at once; the flag just set lives on the device, so rebuilding the lists keeps
		// it.
		notifyDataSetChanged();
		
		
		// Counts only the visible list: with 4 devices shown and all 4 selected, allCount equals
		// selectedCount and onAllCheck fires. Devices selected under another mode and now hidden
		// are not counted.
		int allCount = 0;
		int selectedCount = 0;
		if( showAll == 1 ){
			allCount = devicesTempOnline.size();
			for (PT_Device device2 : devicesTempOnline) {
				if( device2.isSelect() ){
					selectedCount++;
				}
			}
		}else if( showAll == -1 ){
			allCount = devicesTempOffline.size();
			for (PT_Device device2 : devicesTempOffline) {
				if( device2.isSelect() ){
					selectedCount++;
				}
			}
		}else{
			allCount = devicesAll.size();
			for (PT_Device device2 : devicesAll) {
				if( device2.isSelect() ){
					selectedCount++;
				}
			}
		}
		
		// 更新全选状态
		if ( allCount == selectedCount ) {
			isAllSelect = true;
			if (oncCheckItemChangeListener != null) {
				oncCheckItemChangeListener.onAllCheck();
			}
		} else {
			isAllSelect = false;
			if (oncCheckItemChangeListener != null) {
				oncCheckItemChangeListener.onNotAllCheck();
			}
		}
		// 设置当前选择的数量
		int checkCount = getAllCheckItemList().size();
		if (oncCheckItemChangeListener != null) {
			if (checkCount == 0) {
				oncCheckItemChangeListener.isHasSelected(false);
			} else {
				oncCheckItemChangeListener.isHasSelected(true);
			}
		}
		
		if (oncCheckItemChangeListener != null) {
			oncCheckItemChangeListener.onCheckCountChange(checkCount);
		}

	}

	public boolean isAllSelect() {
		return isAllSelect;
	}

	
	
	
	
	/**
	 * 切换选择按钮
	 */
	public void toggleCheckItemAll() {
		// Chooses by the isAllSelect flag left by the last toggle or select-all, then marks or
		// clears only the visible list; devices hidden by the mode keep their state.
		if (isAllSelect) {
			setUncheckItemAll();
		} else {
			setCheckItemAll();
		}

		notifyDataSetChanged();
		if (oncCheckItemChangeListener != null) {
			// Reports the visible list's size after selecting all, or 0 after clearing, without
			// counting the flags.
			if (isAllSelect) {
				if( showAll == 1 ){
					oncCheckItemChangeListener.onCheckCountChange(devicesTempOnline.size());
				}else if( showAll == -1 ){
					oncCheckItemChangeListener.onCheckCountChange(devicesTempOffline.size());
				}else{
					oncCheckItemChangeListener.onCheckCountChange(devicesAll.size());
				}
				
			} else {
				oncCheckItemChangeListener.onCheckCountChange(0);
			}
		}

	}

	/**
	 * 选中所有checkbox选项
	 */
	private void setCheckItemAll() {
		if( showAll == 1 ){
			for (PT_Device device : devicesTempOnline) {
				device.setSelect(true);
			}
		}else if( showAll == -1 ){
			for (PT_Device device : devicesTempOffline) {
				device.setSelect(true);
			}
		}else{
			for (PT_Device device : devicesAll) {
				device.setSelect(true);
			}
		}
	
		isAllSelect = true;
	}

	/**
	 * 取消所有checkbox选中状态
	 */
	private void setUncheckItemAll() {
		
		if( showAll == 1 ){
			for (PT_Device device : devicesTempOnline) {
				device.setSelect(false);
			}
		}else if( showAll == -1 ){
			for (PT_Device device : devicesTempOffline) {
				device.setSelect(false);
			}
		}else{
			for (PT_Device device : devicesAll) {
				device.setSelect(false);
			}
		}


		isAllSelect = false;
	}

	/**
	 * Clears only the visible list and neither redraws nor reports a count, so the caller must
	 * refresh the view for the marks to disappear.
	 */
	public void clearAllCheck() {
		setUncheckItemAll();
		if (oncCheckItemChangeListener != null) {
			oncCheckItemChangeListener.onNotAllCheck();
		}
	}

	/**
	 * 获取当前checkbox中选中的item
	 * 
	 * @return
	 */
	public List<PT_Device> getAllCheckItemList() {
		// Returns a new list of the selected devices from the visible list only, in display order;
		// it is empty when none are selected.
		List<PT_Device> devices = new ArrayList<PT_Device>();
		if( showAll == 1 ){
			for (PT_Device device : devicesTempOnline) {
				if (device.isSelect()) {
					devices.add(device);
				}
			}
			
		}else if( showAll == -1 ){
			for (PT_Device device : devicesTempOffline) {
				if (device.isSelect()) {
					devices.add(device);
				}
			}
		}else{
			for (PT_Device device : devicesAll) {
				if (device.isSelect()) {
					devices.add(device);
				}
			}
		}

		return devices;
	}

}
