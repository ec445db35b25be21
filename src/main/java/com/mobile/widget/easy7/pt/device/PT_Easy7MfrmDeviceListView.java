/*
 * Shows one level of a device tree as a filterable list, with a breadcrumb bar (CrumbsView) that
 * records the path of devices opened so far. The host pushes data in through updateList,
 * initListData/addItem and setTabStateNumber. User actions (back, open item, search, play
 * selection, jump to a breadcrumb) go out through the delegate, but only when it implements
 * PT_MfrmDeviceListViewDelegate. A check mode, whose on/off state lives in the adapter, turns taps
 * into selection toggles. setViewCheckOpenShow switches that mode together with the bottom play
 * bar and the list's bottom margin.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.po.PT_DeviceOnLine;
import com.mobile.support.common.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the breadcrumb, item-click, long-click and adapter check-change listener;
 * addListener registers it for all of them.
 */
public class PT_Easy7MfrmDeviceListView extends BaseView implements
		CrumbsView.OnCrumbsViewChangeListener,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		PT_Easy7DeviceListAdapter.onCheckItemChangeListener {

	private Button btnCheckPTDeviceListCancel;
	private Button btnCheckPTDeviceListCheckAll;
	private RelativeLayout backImgBtnPTDeviceList;
	private CrumbsView crumbsDeviceList;
	private TextView textBtnPTDeviceListAll;
	private TextView textBtnPTDeviceListOnLine;
	private TextView textBtnPTDeviceListOffLine;
	private RelativeLayout layoutBtnSearchPTDeviceList;
	private RelativeLayout layoutBtnPlayPTDevice;
	private ListView listPTDeviceList;
	private PT_Easy7DeviceListAdapter adapter;
	private TextView textCheckPTDeviceListItems;
	/**
	 * Current level's devices as last given to updateList; the status-update methods hand this
	 * same reference back to the adapter.
	 */
	private List<Easy7Device> devices = new ArrayList<Easy7Device>();
	private ImageView bottomImageView;
	private TextView bottomTextView;
	private TextView listTextView;
	/**
	 * Public so the host can reach the progress view directly; it is only looked up here.
	 */
	public CircleProgressBarView circleProgressBarView;
	private RelativeLayout layout_devicelist_loading;
	private TextView txtSelectAll;
	private TextView txtSelectCancle;
	private View viewAll;
	private View viewOnLine;
	private View viewOffLine;

	public PT_Easy7MfrmDeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflates with this view as root, so the ids looked up in initViews are children of this
		// view.
		view = LayoutInflater.from(context).inflate(R.layout.activity_pt_easy7_devicelist, this);
	}

	@Override
	protected void initViews() {
		this.crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list);
		this.btnCheckPTDeviceListCancel = (Button) findViewById(R.id.btn_check_pt_device_list_cancel);
		this.textCheckPTDeviceListItems = (TextView) findViewById(R.id.text_check_pt_device_listItems);
		this.btnCheckPTDeviceListCheckAll = (Button) findViewById(R.id.btn_check_pt_device_list_check_all);
		this.backImgBtnPTDeviceList = (RelativeLayout) findViewById(R.id.device_list_back_rl);
		this.textBtnPTDeviceListAll = (TextView) findViewById(R.id.text_btn_pt_device_list_all);
		this.textBtnPTDeviceListOnLine = (TextView) findViewById(R.id.text_btn_pt_device_list_online);
		this.textBtnPTDeviceListOffLine = (TextView) findViewById(R.id.text_btn_pt_device_list_offline);
		this.layoutBtnSearchPTDeviceList = (RelativeLayout) findViewById(R.id.rl_filemanage_search);
		this.listPTDeviceList = (ListView) findViewById(R.id.list_pt_device_list);
		this.layoutBtnPlayPTDevice = (RelativeLayout) findViewById(R.id.layout_btn_play_pt_device);
		this.bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);
		this.bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);


		// The adapter starts with an empty list; updateList later supplies real data.
		devices = new ArrayList<Easy7Device>();
		adapter = new PT_Easy7DeviceListAdapter(devices, context);
		this.listPTDeviceList.setAdapter(adapter);
		listTextView = (TextView) findViewById(R.id.txt_pt_search_null);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		this.txtSelectAll = (TextView) findViewById(R.id.device_list_select_all_tv);
		this.txtSelectCancle = (TextView) findViewById(R.id.device_list_cancel_tv);

		this.viewAll = findViewById(R.id.device_list_all_line);
		this.viewOnLine = findViewById(R.id.device_list_on_line);
		this.viewOffLine = findViewById(R.id.device_list_off_line);
	}

	@Override
	protected void addListener() {
		// Every clickable view routes to this object, and onClickListener dispatches on the view
		// id.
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
		// The adapter reports check changes back through onCheckCountChange, onAllCheck,
		// onNotAllCheck and isHasSelected.
		adapter.setOncCheckItemChangeListener(this);

		layoutBtnSearchPTDeviceList.setOnClickListener(this);

		txtSelectAll.setOnClickListener(this);
		txtSelectCancle.setOnClickListener(this);

	}

	@Override
	protected void onClickListener(View v) {

		int id = v.getId();

		if (id == R.id.btn_check_pt_device_list_cancel) {
			// Leaving check mode through setViewCheckOpenShow(false) also clears every check.
			setViewCheckOpenShow(false);

		} else if (id == R.id.btn_check_pt_device_list_check_all) {
			// The label is read after the toggle: if all rows are now checked, the button offers
			// "check none" and the play icon turns active; otherwise it offers "check all" and the
			// icon is greyed.
			adapter.toggleCheckItemAll();
			if (adapter.isAllSelect()) {
				btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
				bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
				bottomTextView.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
				bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
				bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
			}
		} else if (id == R.id.device_list_back_rl) {
			// Calls to a delegate that does not implement the interface are silently dropped, here
			// and in the other branches.
			if (delegate instanceof PT_MfrmDeviceListViewDelegate)
				((PT_MfrmDeviceListViewDelegate) delegate).onClickBack();

		} else if (id == R.id.text_btn_pt_device_list_all
				|| id == R.id.text_btn_pt_device_list_online
				|| id == R.id.text_btn_pt_device_list_offline) {
			// The chosen tab gets a visible underline and 16sp text; the other two lose the
			// underline and drop to 14sp.
			if (id== R.id.text_btn_pt_device_list_all) {
				adapter.showDeviceAll();
				adapter.notifyDataSetChanged();

				viewAll.setVisibility(VISIBLE);
				viewOnLine.setVisibility(GONE);
				viewOffLine.setVisibility(GONE);
				textBtnPTDeviceListAll.setTextSize(16);
				textBtnPTDeviceListOffLine.setTextSize(14);
				textBtnPTDeviceListOnLine.setTextSize(14);
			} else if (id== R.id.text_btn_pt_device_list_online) {
				adapter.showDeviceOnline();
				adapter.notifyDataSetChanged();

				viewAll.setVisibility(GONE);
				viewOffLine.setVisibility(GONE);
				viewOnLine.setVisibility(VISIBLE);
				textBtnPTDeviceListAll.setTextSize(14);
				textBtnPTDeviceListOffLine.setTextSize(14);
				textBtnPTDeviceListOnLine.setTextSize(16);
			} else if (id== R.id.text_btn_pt_device_list_offline) {
				adapter.showDeviceOffline();
				adapter.notifyDataSetChanged();

				viewAll.setVisibility(GONE);
				viewOnLine.setVisibility(GONE);
				viewOffLine.setVisibility(VISIBLE);
				textBtnPTDeviceListAll.setTextSize(14);
				textBtnPTDeviceListOffLine.setTextSize(16);
				textBtnPTDeviceListOnLine.setTextSize(14);
			}


		} else if (id == R.id.img_pt_device_video_play
				|| id == R.id.txt_pt_device_video_play
				|| id == R.id.layout_btn_play_pt_device) {
			// Whatever the adapter currently has checked is passed as is, so the delegate may
			// receive an empty list.
			List<Easy7Device> checkedDeviceList = adapter.getAllCheckItemList();
			if (delegate instanceof PT_MfrmDeviceListViewDelegate)
				((PT_MfrmDeviceListViewDelegate) delegate).onClickPlay(checkedDeviceList);

		} else if (id == R.id.rl_filemanage_search){
			if (delegate instanceof PT_MfrmDeviceListViewDelegate){
				// Search is ignored while check mode is open.
				if (!isCheckOpen())
					((PT_MfrmDeviceListViewDelegate) delegate).onClickSearch();
			}
		} else if (id == R.id.device_list_select_all_tv){
			// The header swaps its select text for cancel, so only one of the two is shown at a
			// time.
			txtSelectAll.setVisibility(GONE);
			txtSelectCancle.setVisibility(VISIBLE);
			setViewCheckOpenShow(true);

		} else if (id == R.id.device_list_cancel_tv){
			txtSelectAll.setVisibility(VISIBLE);
			txtSelectCancle.setVisibility(GONE);
			setViewCheckOpenShow(false);
		}
	}

	/**
	 * 返回上一级
	 */
	public boolean onClickBack() {
		// Delegates to the breadcrumb to step up one level and passes its boolean result through
		// unchanged.
		return crumbsDeviceList.backItem();
	}


	/**
	 * Callbacks the host must implement to receive navigation, play, item-open and search events.
	 */
	public interface PT_MfrmDeviceListViewDelegate {
		void onClickBack();

		void onBackTo(Easy7Device deviceItem);

		void onClickPlay(List<Easy7Device> easy7DeviceList);

		void onListItemClick(Easy7Device device);

		void onClickSearch();
	}

	@Override
	public void initData(Object... data) {

	}


	/**
	 * 清空 CrumbsView 的所有 Item
	 */
	public void onClickItemBack() {
		crumbsDeviceList.clearItem();
	}

	/**
	 * CrumbsView back to 顶部菜单 fromHolder 当前所在层级 toHolder back to 层级
	 */
	@Override
	public void onBackTo(CrumbsView.Holder fromHolder, CrumbsView.Holder toHolder) {
		// Hides any empty-list message before the host reloads. The target holder's object is cast
		// to Easy7Device, so every holder must carry one, as initListData and addItem ensure.
		hideTextOnScreen();
		if (delegate instanceof PT_MfrmDeviceListViewDelegate)
			((PT_MfrmDeviceListViewDelegate) delegate).onBackTo((Easy7Device) toHolder.getObject());
	}

	/**
	 * 给 crumbsView 添加内容
	 *
	 * @param easy7Device void
	 */
	public void initListData(Easy7Device easy7Device) {
		if (easy7Device == null)
			return;
		CrumbsView.Holder holder = new CrumbsView.Holder();
		// The id and name always come from sCode and label here, whatever the device's tag.
		holder.setId(easy7Device.getsCode());
		holder.setName(easy7Device.getLabel());

		holder.setObject(easy7Device);
		crumbsDeviceList.addItem(holder);
	}

	/**
	 * 给 crumbsView 添加菜单内容
	 *
	 * @param easy7 设备
	 */
	public void addItem(Easy7Device easy7) {
		if (easy7 == null)
			return;
		CrumbsView.Holder holder = new CrumbsView.Holder();
		//tag为ROOT_IDS时使用sCode和label
		if (easy7.getsTag() != null && easy7.getsTag().equals("ROOT_IDS")) {
			holder.setId(easy7.getsCode());
			holder.setName(easy7.getLabel());
		} else {
			holder.setId(easy7.getId());
			holder.setName(easy7.getCaption());
		}
		holder.setObject(easy7);

		crumbsDeviceList.addItem(holder);
	}

	/**
	 * 获取 crumbsView 所有 设备
	 *
	 * @return List<Easy7Device>
	 */
	public List<Easy7Device> getAllDevices() {
		// Returns a new empty list when the breadcrumb has no holders; otherwise it holds one
		// device per holder, in the order getAllHolder returns them.
		List<Easy7Device> easy7Devices = new ArrayList<Easy7Device>();
		List<CrumbsView.Holder> holders = crumbsDeviceList.getAllHolder();
		if (holders == null)
			return easy7Devices;
		if (holders.size() < 1)
			return easy7Devices;

		for (CrumbsView.Holder holder : holders) {
			easy7Devices.add((Easy7Device) holder.getObject());
		}
		return easy7Devices;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire. In check mode
		// the press does nothing; otherwise it opens check mode and checks the pressed row.
		if (adapter.isCheckIsOpen())
			return true;

		setViewCheckOpenShow(true);
		adapter.toggleCheckItem(position);
		txtSelectAll.setVisibility(GONE);
		txtSelectCancle.setVisibility(VISIBLE);
		return true;
	}

	public void setViewCheckOpenShow(boolean isOpen) {

		// Open mode shows the bottom play bar and gives the list a 50dp bottom margin, converted
		// to pixels, so the bar does not cover the last rows.
		if (isOpen) {
			adapter.setCheckIsOpen(true);
			layoutBtnPlayPTDevice.setVisibility(VISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 50));
			listPTDeviceList.setLayoutParams(lp);

		} else {
			adapter.setCheckIsOpen(false);
			layoutBtnPlayPTDevice.setVisibility(GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(0, 0, 0, 0);
			listPTDeviceList.setLayoutParams(lp);
			// Clearing here means check mode always reopens with nothing selected.
			adapter.clearAllCheck();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In check mode a tap toggles the row. Otherwise the device is sent to the delegate only
		// when ClickUtils.isFastClick() returns true.
		if (adapter.isCheckIsOpen()) {
			adapter.toggleCheckItem(position);
		} else {
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				if (ClickUtils.isFastClick()) {
					Easy7Device easy7Device = (Easy7Device) adapter.getItem(position);
					((PT_MfrmDeviceListViewDelegate) delegate).onListItemClick(easy7Device);
				}
			}
		}
	}

	public void updateList(List<Easy7Device> list) {
		// A null list is ignored and the previous contents stay shown.
		if (list == null)
			return;
		devices = list;
		adapter.update(devices);
		adapter.notifyDataSetChanged();
	}

	public void updateOnlineCountStatus(List<Easy7Device> onlineDevice) {
		// Returns without refreshing on a null or empty list, a missing root holder, or a root
		// holder without an object; otherwise it re-sends the current devices to the adapter.
		if (onlineDevice == null)
			return;
		if (onlineDevice.size() < 1)
			return;
		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null)
			return;
		Easy7Device easy7Device = (Easy7Device) holder.getObject();
		if (easy7Device == null)
			return;
		for (Easy7Device e : onlineDevice) {
			e.getDevSumCount();
			e.getDevOnLineCount();
			e.getDevOffLineCount();
		}

		adapter.update(devices);
		adapter.notifyDataSetChanged();
	}

	public void setTabStateNumber(int offlineCount, int onlineCount) {
		// The All tab shows the sum, so offline 3 and online 5 yield 8. Each label is a prefix
		// string, then the count, then the shared suffix string.
		textBtnPTDeviceListAll.setText(getResources().getString(R.string.pt_device_list_title_left_all) + (offlineCount + onlineCount)
				+ getResources().getString(R.string.pt_device_list_title_right));
		textBtnPTDeviceListOnLine.setText(getResources().getString(R.string.pt_device_list_title_left_online)
				+ onlineCount
				+ getResources().getString(R.string.pt_device_list_title_right));
		textBtnPTDeviceListOffLine.setText(getResources().getString(R.string.pt_device_list_title_left_offline)
				+ offlineCount
				+ getResources().getString(R.string.pt_device_list_title_right));
	}


	/**
	 * Only the list's emptiness is checked. After the same root-holder guards, with the root
	 * object cast to PT_Device, the adapter is refreshed with the current devices.
	 */
	public void updateOfflineDeviceStatus(List<PT_DeviceOnLine> offlineDevice) {
		if (offlineDevice == null)
			return;
		if (offlineDevice.size() < 1)
			return;
		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null)
			return;
		PT_Device pt_device = (PT_Device) holder.getObject();
		if (pt_device == null)
			return;
		adapter.update(devices);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same guards and refresh as updateOfflineDeviceStatus, taking device strings instead; again
	 * only their emptiness is tested.
	 */
	public void updateOfflineDeviceStatusNew(List<String> offlineDevices) {
		if (offlineDevices == null)
			return;
		if (offlineDevices.size() < 1)
			return;
		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null)
			return;
		PT_Device pt_device = (PT_Device) holder.getObject();
		if (pt_device == null)
			return;
		adapter.update(devices);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAllCheck() {
		// Both this and onNotAllCheck re-read adapter.isAllSelect rather than relying on which
		// callback fired, so the label always matches the adapter.
		if (adapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public void onNotAllCheck() {
		if (adapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public boolean isCheckOpen() {
		// The adapter holds the check-mode flag, so this view and the adapter cannot disagree
		// about it.
		return adapter.isCheckIsOpen();
	}

	@Override
	public void isRoot() {
		// Reaching the root only hides the empty-list message.
		hideTextOnScreen();
	}

	@Override
	public void onCheckCountChange(int checkCount) {
		// The count sits between two string resources, so with 3 checked the label reads prefix +
		// "3" + suffix.
		textCheckPTDeviceListItems.setText(getResources().getString(R.string.pt_device_title_checkcount1)
				+ checkCount
				+ getResources().getString(R.string.pt_device_title_checkcount2));
	}

	/**
	 * The message and the list are shown alternately; hideTextOnScreen reverses this.
	 */
	public void setTextOnScreen(String str) {
		listTextView.setText(str);
		listTextView.setVisibility(VISIBLE);
		listPTDeviceList.setVisibility(GONE);
	}

	public void hideTextOnScreen() {
		listTextView.setVisibility(GONE);
		listPTDeviceList.setVisibility(VISIBLE);
	}

	@Override
	public void isHasSelected(boolean hasSelected) {
		// The play icon and text colour signal whether at least one row is checked.
		if (hasSelected) {
			bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
			bottomTextView.setTextColor(context.getResources().getColor(R.color.start_play_txt));
		} else {
			bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
			bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
		}

	}

	/**
	 * The init*View methods only change the bottom button caption to suit the caller's use;
	 * initVideoView keeps the layout's default text.
	 */
	public void initRemoteView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_link_hard_play));
	}
	public void initFaceTrackView(){
		bottomTextView.setText(context.getText(R.string.face_track_select));
	}

	public void initAlarmView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}

	public void initFavorateView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}

	public void initVideoView() {
	}

}
