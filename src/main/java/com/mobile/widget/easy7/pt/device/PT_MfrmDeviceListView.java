/*
 * A device list screen with a breadcrumb trail, All/Online/Offline filter tabs and a multi-select
 * mode. Devices arrive through initListData, addListData or updateList, which push a crumb where
 * needed and hand the list to the adapter. Status methods change the shown device objects in place
 * and redraw. Taps, long presses, crumb changes and adapter check callbacks all come back to this
 * class, which updates its own widgets and forwards actions to the delegate when it implements
 * PT_MfrmDeviceListViewDelegate. Check mode is held by the adapter; addListener depends on the
 * views and adapter that initViews creates.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.po.PT_DeviceOnLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the handler for crumb navigation, row taps, long presses and adapter
 * check-state callbacks, so each event passes through methods of this class before any delegate
 * sees it.
 */
public class PT_MfrmDeviceListView extends BaseView implements CrumbsView.OnCrumbsViewChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PT_DeviceListAdapter.onCheckItemChangeListener {

	private TextView textBtnPTDeviceListAll;
	private TextView textBtnPTDeviceListOnLine;
	private TextView textBtnPTDeviceListOffLine;
	private RelativeLayout layoutBtnSearchPTDeviceList;// 搜索
	private Button btnCheckPTDeviceListCheckAll;// 全选
	private ImageView backImgBtnPTDeviceList;// 返回
	private Button btnCheckPTDeviceListCancel;// 取消
	private ImageView bottomImageView;
	private TextView bottomTextView;
	private TextView textCheckPTDeviceListItems;
	private RelativeLayout layoutTitlePTDeviceListCheck;
	private LinearLayout layoutTitlePTDeviceListNormal;
	private ListView listPTDeviceList;
	private RelativeLayout layoutBtnPlayPTDevice;
	private CrumbsView crumbsDeviceList;
	/**
	 * The list most recently given to the adapter; the status methods change these device objects
	 * in place and then pass the same list back to update.
	 */
	private List<PT_Device> devices = new ArrayList<PT_Device>();

	private PT_DeviceListAdapter deviceListAdapter;
	private TextView listTextView;



	/**
	 * Public so outside code can reach the progress view; this class only finds it and never shows
	 * or hides it.
	 */
	public CircleProgressBarView circleProgressBarView;
	private RelativeLayout layout_devicelist_loading;

	
	public PT_MfrmDeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this as the root attaches the layout's children to this view, which is
		// why initViews can call findViewById on itself.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_pt_devicelist, this);

	}

	@Override
	protected void initViews() {
		crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list);
		
		layoutTitlePTDeviceListCheck = (RelativeLayout) findViewById(R.id.layout_title_pt_devicelist_check);
		btnCheckPTDeviceListCancel = (Button) findViewById(R.id.btn_check_pt_device_list_cancel);
		textCheckPTDeviceListItems = (TextView) findViewById(R.id.text_check_pt_device_listItems);
		btnCheckPTDeviceListCheckAll = (Button) findViewById(R.id.btn_check_pt_device_list_check_all);

		layoutTitlePTDeviceListNormal = (LinearLayout) findViewById(R.id.layout_title_pt_device_list_normal);
		backImgBtnPTDeviceList = (ImageView) findViewById(R.id.back_img_btn_pt_device_list);
		textBtnPTDeviceListAll = (TextView) findViewById(R.id.text_btn_pt_device_list_all);
		textBtnPTDeviceListOnLine = (TextView) findViewById(R.id.text_btn_pt_device_list_online);
		textBtnPTDeviceListOffLine = (TextView) findViewById(R.id.text_btn_pt_device_list_offline);
		layoutBtnSearchPTDeviceList = (RelativeLayout) findViewById(R.id.layout_btn_search_pt_device_list);

		listPTDeviceList = (ListView) findViewById(R.id.list_pt_device_list);
		layoutBtnPlayPTDevice = (RelativeLayout) findViewById(R.id.layout_btn_play_pt_device);
		bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);
		bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);

		// The adapter starts on an empty list; real data arrives later through update.
		devices = new ArrayList<PT_Device>();
		deviceListAdapter = new PT_DeviceListAdapter(devices, context);
		listPTDeviceList.setAdapter(deviceListAdapter);
		listPTDeviceList.setDividerHeight(0);
		listTextView = (TextView) findViewById(R.id.txt_pt_search_null);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	public void initVideoView() {
	}

	@Override
	public void initData(Object... objs) {
	}

	@Override
	protected void addListener() {
		// Passing this as the click listener sends these taps to onClickListener, which tells them
		// apart by view id.
		btnCheckPTDeviceListCancel.setOnClickListener(this);
		btnCheckPTDeviceListCheckAll.setOnClickListener(this);
		backImgBtnPTDeviceList.setOnClickListener(this);
		textBtnPTDeviceListAll.setOnClickListener(this);
		textBtnPTDeviceListOnLine.setOnClickListener(this);
		textBtnPTDeviceListOffLine.setOnClickListener(this);

		layoutBtnPlayPTDevice.setOnClickListener(this);
		bottomImageView.setOnClickListener(this);
		bottomTextView.setOnClickListener(this);

		listPTDeviceList.setOnItemClickListener(this);
		listPTDeviceList.setOnItemLongClickListener(this);

		crumbsDeviceList.setOnCrumbsViewChangeListener(this);
		// The adapter reports check changes back through onAllCheck, onNotAllCheck,
		// onCheckCountChange and isHasSelected, which keep the title and bottom bar in step.
		deviceListAdapter.setOncCheckItemChangeListener(this);

		layoutBtnSearchPTDeviceList.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// The play icon, its label and their layout share one branch, so a tap anywhere on the
		// bottom bar gives the same result.
		int id = v.getId();
		if (id == R.id.btn_check_pt_device_list_cancel) {// 取消
			setViewCheckOpenShow(false);

		} else if (id == R.id.btn_check_pt_device_list_check_all) {// 全选
			// Toggling first and then reading isAllSelect makes the button offer the opposite
			// action: with everything selected it reads "check none", otherwise "check all"; the
			// bottom bar's icon and text color follow the same state.
			deviceListAdapter.toggleCheckItemAll();// 点击全选
			if (deviceListAdapter.isAllSelect()) {
				btnCheckPTDeviceListCheckAll.setText(context
						.getText(R.string.pt_device_list_checknone));

				bottomImageView
						.setImageResource(R.drawable.img_filemanage_selectall_normal);
				bottomTextView.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				btnCheckPTDeviceListCheckAll.setText(context
						.getText(R.string.pt_device_list_checkall));
				bottomImageView
						.setImageResource(R.drawable.img_filemanage_fileunselecte);
				bottomTextView.setTextColor(context.getResources().getColor(
						R.color.selectedtext_color));
			}

		} else if (id == R.id.back_img_btn_pt_device_list) {
			// Each delegate call is guarded by instanceof, so a delegate that doesn't implement
			// the interface receives nothing.
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				((PT_MfrmDeviceListViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.text_btn_pt_device_list_all) {
			// Only the chosen tab is painted green and the other two white; the adapter filter is
			// switched, then notifyDataSetChanged redraws the rows.
			textBtnPTDeviceListAll.setTextColor(context.getResources().getColor(R.color.pt_color_green));
			textBtnPTDeviceListOffLine.setTextColor(context.getResources().getColor(R.color.pt_color_white));
			textBtnPTDeviceListOnLine.setTextColor(context.getResources().getColor(R.color.pt_color_white));
			deviceListAdapter.showDeviceAll();
			deviceListAdapter.notifyDataSetChanged();
		} else if (id == R.id.text_btn_pt_device_list_online) {
			textBtnPTDeviceListAll.setTextColor(context.getResources().getColor(R.color.pt_color_white));
			textBtnPTDeviceListOffLine.setTextColor(context.getResources().getColor(R.color.pt_color_white));
			textBtnPTDeviceListOnLine.setTextColor(context.getResources().getColor(R.color.pt_color_green));
			deviceListAdapter.showDeviceOnline();
			deviceListAdapter.notifyDataSetChanged();
		} else if (id == R.id.text_btn_pt_device_list_offline) {
			textBtnPTDeviceListAll.setTextColor(context.getResources().getColor(R.color.pt_color_white));
			textBtnPTDeviceListOffLine.setTextColor(context.getResources().getColor(R.color.pt_color_green));
			textBtnPTDeviceListOnLine.setTextColor(context.getResources().getColor(R.color.pt_color_white));
			deviceListAdapter.showDeviceOffline();
			deviceListAdapter.notifyDataSetChanged();
		} else if (id == R.id.img_pt_device_video_play	|| id == R.id.txt_pt_device_video_play
				|| id == R.id.layout_btn_play_pt_device) {// 画面播放

			// Whatever the adapter returns as checked is passed to the delegate unchanged,
			// including an empty selection.
			List<PT_Device> list = deviceListAdapter.getAllCheckItemList();
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				((PT_MfrmDeviceListViewDelegate) delegate).onClickPlay(list);
			}
		} else if (id == R.id.layout_btn_search_pt_device_list) {
			// Search is ignored while check mode is open.
			if (delegate instanceof PT_MfrmDeviceListViewDelegate && !this.isCheckOpen()) {
				((PT_MfrmDeviceListViewDelegate) delegate).onClickSearch();
			}
		}
	}

	/**
	 * Returns the crumb view's own result from backItem, leaving the caller to decide what to do
	 * with it.
	 */
	public boolean onClickBack() {
		return crumbsDeviceList.backItem();
	}

	public void onClickItemBack() {
		crumbsDeviceList.clearItem();
	}

	@Override
	public void onBackTo(CrumbsView.Holder lastHolder, CrumbsView.Holder backHolder) {
		this.hideTextOnScreen();
		if (super.delegate instanceof PT_MfrmDeviceListViewDelegate) {
			((PT_MfrmDeviceListViewDelegate) super.delegate)
					.onBackTo((PT_Device) backHolder.getObject());
		}
	}

	/**
	 * Pushes a crumb for the parent device and shows its children; if either argument is null,
	 * neither the crumbs nor the list change.
	 */
	public void initListData(PT_Device device, List<PT_Device> devices) {
		if (device == null || devices == null) {
			return;
		}
		CrumbsView.Holder holder = new CrumbsView.Holder();
		holder.setId(device.getObjId());
		holder.setName(device.getCaption());
		holder.setObject(device);
		crumbsDeviceList.addItem(holder);

		this.devices = devices;
		this.deviceListAdapter.update(this.devices);
		this.deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Does exactly what initListData does: appends a crumb for device and replaces the shown list
	 * with devices.
	 */
	public void addListData(PT_Device device, List<PT_Device> devices) {
		if (device == null || devices == null) {
			return;
		}
		CrumbsView.Holder holder = new CrumbsView.Holder();
		holder.setId(device.getObjId());
		holder.setName(device.getCaption());
		holder.setObject(device);
		crumbsDeviceList.addItem(holder);

		this.devices = devices;
		this.deviceListAdapter.update(this.devices);
		this.deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds only a crumb; the shown list stays as it is.
	 */
	public void addItem(PT_Device device) {
		if (device == null) {
			return;
		}
		CrumbsView.Holder holder = new CrumbsView.Holder();
		holder.setId(device.getObjId());
		holder.setName(device.getCaption());
		holder.setObject(device);
		crumbsDeviceList.addItem(holder);
	}

	/**
	 * Builds the device path from the crumb holders in the order getAllHolder gives them; with no
	 * crumbs the result is an empty list, not null.
	 */
	public List<PT_Device> getAllDevices() {
		List<PT_Device> list = new ArrayList<PT_Device>();
		List<CrumbsView.Holder> holders = crumbsDeviceList.getAllHolder();
		if (holders == null || holders.size() < 1) {
			return list;
		}
		for (CrumbsView.Holder holder : holders) {
			PT_Device device = (PT_Device) holder.getObject();
			list.add(device);
		}
		return list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press while already selecting has no effect; otherwise it opens check mode and
		// checks the pressed row in one step. Returning true marks the long press as consumed.
		if (deviceListAdapter.isCheckIsOpen()) {
			return true;
		}
		setViewCheckOpenShow(true);
		deviceListAdapter.toggleCheckItem(position);
		return true;
	}

	/**
	 * Switches the adapter's check mode and swaps the title bars and bottom bar to match it.
	 */
	public void setViewCheckOpenShow(boolean isOpen) {
		if (isOpen) {
			deviceListAdapter.setCheckIsOpen(true);

			layoutTitlePTDeviceListNormal.setVisibility(View.GONE);
			layoutTitlePTDeviceListCheck.setVisibility(View.VISIBLE);

			layoutBtnPlayPTDevice.setVisibility(View.VISIBLE);
			// The list gets a bottom margin of 50 dp, converted to pixels for the screen density,
			// while the play bar is visible; closing check mode sets it back to zero.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 50));
			listPTDeviceList.setLayoutParams(lp);
			
		} else {
			deviceListAdapter.setCheckIsOpen(false);

			layoutTitlePTDeviceListNormal.setVisibility(View.VISIBLE);
			layoutTitlePTDeviceListCheck.setVisibility(View.GONE);

			layoutBtnPlayPTDevice.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, 0);
			listPTDeviceList.setLayoutParams(lp);

			// Leaving check mode clears every checked item, so reopening starts with nothing
			// selected.
			deviceListAdapter.clearAllCheck();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In check mode a tap toggles that row's check; otherwise the adapter's item at that
		// position goes to the delegate.
		if (deviceListAdapter.isCheckIsOpen()) {
			deviceListAdapter.toggleCheckItem(position);
		} else {
			if (super.delegate instanceof PT_MfrmDeviceListViewDelegate) {
				((PT_MfrmDeviceListViewDelegate) super.delegate)
						.onListItemClick((PT_Device) deviceListAdapter
								.getItem(position));
			}
		}
	}

	/**
	 * Replaces the shown list without adding a crumb; null leaves everything unchanged.
	 */
	public void updateList(List<PT_Device> devices) {
		if (devices == null) {
			return;
		}
		this.devices = devices;
		this.deviceListAdapter.update(this.devices);
		this.deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Totals only the entries whose parent id equals the root crumb device's id. Example: two such
	 * entries with sums 10 and 5, online 7 and 2, offline 3 and 3 give tab totals of 15, 9 and 6.
	 * Entries for other parents are skipped.
	 */
	public void updateOnlineCountStatus(List<PT_DeviceOnLine> deviceOnLines) {
		if (deviceOnLines == null || deviceOnLines.size() < 1) {
			return;
		}
		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}
		PT_Device rootDevice = (PT_Device) holder.getObject();
		if (rootDevice == null) {
			return;
		}
		int allCount = 0;
		int onlineCount = 0;
		int offlineCount = 0;
		for (PT_DeviceOnLine deviceOnLine : deviceOnLines) {
			if (deviceOnLine.getParentId() == null
					|| !deviceOnLine.getParentId().equals(rootDevice.getObjId())) {
				continue;
			}
			allCount = allCount + deviceOnLine.getDevSumCount();
			onlineCount = onlineCount + deviceOnLine.getDevOnLineCount();
			offlineCount = offlineCount + deviceOnLine.getDevOffLineCount();
		}
		
		// Each tab label is built as left text, then the count, then the shared right text.
		textBtnPTDeviceListAll.setText(this.getResources().getString(R.string.pt_device_list_title_left_all)+allCount+this.getResources().getString(R.string.pt_device_list_title_right));
		textBtnPTDeviceListOnLine.setText(this.getResources().getString(R.string.pt_device_list_title_left_online)+onlineCount+this.getResources().getString(R.string.pt_device_list_title_right));
		textBtnPTDeviceListOffLine.setText(this.getResources().getString(R.string.pt_device_list_title_left_offline)+offlineCount+this.getResources().getString(R.string.pt_device_list_title_right));
		// 更新每台设备的数量
		for (PT_Device dev : this.devices) {
			// Counts are copied only to devices with type id 100 whose id matches an entry's id;
			// the inner loop has no break, so if several entries match, the last one wins.
			for (PT_DeviceOnLine deviceOnLine : deviceOnLines) {
				if (deviceOnLine.getId().equals(dev.getObjId()) && dev.getTypeId() == 100) {
					dev.setDevOffLineCount(deviceOnLine.getDevOffLineCount());
					dev.setDevOnLineCount(deviceOnLine.getDevOnLineCount());
					dev.setDevSumCount(deviceOnLine.getDevSumCount());
				}
			}
		}
		// Hands the same, now changed, list back to the adapter and redraws.
		deviceListAdapter.update(devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * A device found by object id gets offline set to true when its type id is 5 and false
	 * otherwise; devices not in the input keep their flag. The root crumb must exist, but its
	 * device is not used further. The break stops at the first match.
	 */
	public void updateOfflineDeviceStatus(List<PT_DeviceOnLine> deviceOnLines) {
		if (deviceOnLines == null || deviceOnLines.size() < 1) {
			return;
		}
		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}
		PT_Device rootDevice = (PT_Device) holder.getObject();
		if (rootDevice == null) {
			return;
		}
		for (PT_Device device : devices) {
			for (PT_DeviceOnLine deviceOnLine : deviceOnLines) {
				if (deviceOnLine.getObjId().equals(device.getObjId())) {
					if (device.getTypeId() == 5) {
						device.setOffline(true);
					} else {
						device.setOffline(false);
					}
					break;
				}
			}
		}
		deviceListAdapter.update(devices);
		deviceListAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Same rule as updateOfflineDeviceStatus, but it matches against plain id strings instead of
	 * status objects.
	 */
	public void updateOfflineDeviceStatusNew(List<String> deviceOnLines) {
		if (deviceOnLines == null || deviceOnLines.size() < 1) {
			return;
		}
		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}
		PT_Device rootDevice = (PT_Device) holder.getObject();
		if (rootDevice == null) {
			return;
		}
		for (PT_Device device : devices) {
			for (String deviceOnLine : deviceOnLines) {
				if (deviceOnLine.equals(device.getObjId())) {
					if (device.getTypeId() == 5) {
						device.setOffline(true);
					} else {
						device.setOffline(false);
					}
					break;
				}
			}
		}
		deviceListAdapter.update(devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAllCheck() {
		if (deviceListAdapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public void onNotAllCheck() {
		if (deviceListAdapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public boolean isCheckOpen() {
		return deviceListAdapter.isCheckIsOpen();
	}

	/**
	 * Callbacks this view sends outward; every call site checks the delegate's type before calling
	 * them.
	 */
	public interface PT_MfrmDeviceListViewDelegate {
		public void onClickBack();

		public void onClickPlay(List<PT_Device> list);

		public void onClickSearch();

		public void onListItemClick(PT_Device device);

		public void onBackTo(PT_Device device);
	}

	@Override
	public void onCheckCountChange(int count) {
		textCheckPTDeviceListItems.setText(this.getResources().getString(R.string.pt_device_title_checkcount1)+count+this.getResources().getString(R.string.pt_device_title_checkcount2));
	}

	@Override
	public void isRoot() {
	}
	
	

	/**
	 * Shows a message in place of the list; hideTextOnScreen reverses this and is also called from
	 * onBackTo.
	 */
	public void setTextOnScreen(String text) {
		listTextView.setText(text);
		listTextView.setVisibility(View.VISIBLE);
		listPTDeviceList.setVisibility(View.GONE);
	}
	public void hideTextOnScreen(){
		listTextView.setVisibility(View.GONE);
		listPTDeviceList.setVisibility(View.VISIBLE);
	}
	@Override
	public void isHasSelected(boolean isHasSelected) {
		if (isHasSelected) {
			bottomImageView
					.setImageResource(R.drawable.img_filemanage_selectall_normal);
			bottomTextView.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			bottomImageView
					.setImageResource(R.drawable.img_filemanage_fileunselecte);
			bottomTextView.setTextColor(context.getResources().getColor(
					R.color.selectedtext_color));
		}
	}

	/**
	 * These four set only the bottom bar label for the calling screen; the alarm and favourite
	 * variants show the same text.
	 */
	public void initAlarmView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}
	public void initFavorateView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}
	public void initRemoteView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_link_hard_play));
	}
	
	public void initFaceTrackView(){
		bottomTextView.setText(context.getText(R.string.face_track_select));
	}

}
