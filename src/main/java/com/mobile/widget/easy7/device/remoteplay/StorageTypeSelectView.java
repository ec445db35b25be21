/*
 * Lets the user pick one of three storage locations (default 0, service 1, device 2) and reports
 * the pick to a delegate. The constructor inflates the layout into this view, finds the children,
 * attaches listeners and then selects the default type. setStorageLocation keeps storeType and the
 * three marker images in step, so only the selected marker shows. OnClickEvent routes every tap by
 * view id. A row, its label or its marker selects that type, reports it and hides the list. Close
 * only hides the list, and confirm resends the current storeType.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class StorageTypeSelectView  extends LinearLayout {

	/**
	 * These codes are passed to setStorageLocation and to the delegate, and 0 is also the starting
	 * selection.
	 */
	private static final int DefaultStorageType = 0;
	private static final int ServiceStorageType = 1;
	private static final int DeviceStorageType = 2;

	private Context context;

	public StorageTypeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as root attaches the layout as children, so the lookups in initViews
		// must run after this call.
		LayoutInflater.from(context).inflate(R.layout.include_remoteplay_storagetype_view, this);
		initViews();
		addListener();
		setStorageLocation(DefaultStorageType);
	}
	
	// 默认保存位置
	private RelativeLayout defaultStorageTypeRL;
	// 云回放
	private RelativeLayout serviceStorageRL;
	// 设备回放
	private RelativeLayout deviceStorageRL;

	//默认
	private TextView defaultStorageTypeTxt;
	// 云回放
	private TextView serviceStorageTxt;
	// 设备回放
	private TextView deviceStorageTxt;

	private ImageView defaultStorageTypeRdo;
	// 云回放
	private ImageView serviceStorageRdo;
	// 设备回放
	private ImageView deviceStorageRdo;


	/** 播放类型选择 */
	private int storeType = DefaultStorageType;

	//点击播放状态弹出来的选择页面
	private RelativeLayout storagetypetitleRL;
	// 关闭点击事件
	private LinearLayout storageClose;
	// 确定点击事件
	private Button storagePost;
	private TextView storagetypetitleTxt;

	private void initViews() {
		//默认
		defaultStorageTypeRL = (RelativeLayout)findViewById(R.id.rl_remoteplay_defaultstorage);
		serviceStorageRL = (RelativeLayout)findViewById(R.id.rl_remoteplay_servicestorage);
		deviceStorageRL = (RelativeLayout)findViewById(R.id.rl_remoteplay_devicestorage);

		defaultStorageTypeTxt = (TextView)findViewById(R.id.txt_remoteplay_defaultstorage);
		serviceStorageTxt = (TextView)findViewById(R.id.txt_remoteplay_servicestorage);
		deviceStorageTxt = (TextView)findViewById(R.id.txt_remoteplay_devicestorage);

		defaultStorageTypeRdo = (ImageView)findViewById(R.id.radio_remoteplay_defaultstorage);
		serviceStorageRdo = (ImageView)findViewById(R.id.radio_remoteplay_servicestorage);
		deviceStorageRdo = (ImageView)findViewById(R.id.radio_remoteplay_devicestorage);

		
		storagetypetitleTxt = (TextView)findViewById(R.id.txt_remoteplay_storagetypetitle);
		storagetypetitleRL = (RelativeLayout) findViewById(R.id.rl_remoteplay_storagetypetitle);
		// 关闭点击事件
		storageClose = (LinearLayout)findViewById(R.id.remote_play_store_close);  // 关闭
		// 确定点击事件
		storagePost = (Button)findViewById(R.id.easy_remoteplay_store_ver_post_btn);; // 确定
	}

	public void setStorageTypeTitleStyle(boolean flg, int num){
	}
	
	private void addListener() {
		// The row, its label and its marker each get a listener, so a tap anywhere in a row
		// selects that row; all of them go through the same id switch.
		defaultStorageTypeRL.setOnClickListener(new OnClickEvent());
		serviceStorageRL.setOnClickListener(new OnClickEvent());
		deviceStorageRL.setOnClickListener(new OnClickEvent());

		defaultStorageTypeTxt.setOnClickListener(new OnClickEvent());
		serviceStorageTxt.setOnClickListener(new OnClickEvent());
		deviceStorageTxt.setOnClickListener(new OnClickEvent());

		defaultStorageTypeRdo.setOnClickListener(new OnClickEvent());
		serviceStorageRdo.setOnClickListener(new OnClickEvent());
		deviceStorageRdo.setOnClickListener(new OnClickEvent());

		storageClose.setOnClickListener(new OnClickEvent());
		storagePost.setOnClickListener(new OnClickEvent());


	}

	/**
	 * Values other than 0, 1 or 2 match no case, so storeType and the markers keep their previous
	 * state.
	 */
	public void setStorageLocation(int storageLocation) {
		switch (storageLocation) {
		case DefaultStorageType:
			this.storeType = DefaultStorageType;
			defaultStorageTypeRdo.setVisibility(View.VISIBLE);
			// INVISIBLE keeps a hidden marker's space in the layout, so the rows do not shift when
			// the selection changes.
			serviceStorageRdo.setVisibility(View.INVISIBLE);
			deviceStorageRdo.setVisibility(View.INVISIBLE);
			break;

		case ServiceStorageType:
			this.storeType = ServiceStorageType;
			defaultStorageTypeRdo.setVisibility(View.INVISIBLE);
			serviceStorageRdo.setVisibility(View.VISIBLE);
			deviceStorageRdo.setVisibility(View.INVISIBLE);

			break;
		case DeviceStorageType:
			this.storeType = DeviceStorageType;
			defaultStorageTypeRdo.setVisibility(View.INVISIBLE);
			serviceStorageRdo.setVisibility(View.INVISIBLE);
			deviceStorageRdo.setVisibility(View.VISIBLE);
			break;
		}
	}

	private class OnClickEvent  implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// For example, a tap on the service label calls setStorageLocation(1): storeType
			// becomes 1 and only the service marker shows. The delegate then gets
			// setStorageType(1) and hideStorageTypeListView.
			switch (v.getId()) {
			case R.id.rl_remoteplay_defaultstorage:// 默认保存
			case R.id.txt_remoteplay_defaultstorage:
			case R.id.radio_remoteplay_defaultstorage:
				// The selection changes before the null check, so the markers update even when no
				// delegate is set.
				setStorageLocation(DefaultStorageType);
				if (delegate == null){
					return;
				}
				delegate.setStorageType(DefaultStorageType);
				delegate.hideStorageTypeListView();
				break;

			case R.id.rl_remoteplay_servicestorage: // 云回放
			case R.id.txt_remoteplay_servicestorage:
			case R.id.radio_remoteplay_servicestorage:
				setStorageLocation(ServiceStorageType);
				if (delegate == null){
					return;
				}
				delegate.setStorageType(ServiceStorageType);
				delegate.hideStorageTypeListView();
				break;

			case R.id.rl_remoteplay_devicestorage: // 设备回放
			case R.id.txt_remoteplay_devicestorage:
			case R.id.radio_remoteplay_devicestorage:
				setStorageLocation(DeviceStorageType);
				if (delegate == null){
					return;
				}
				delegate.setStorageType(DeviceStorageType);
				delegate.hideStorageTypeListView();
				break;

			case R.id.remote_play_store_close: // 关闭
				// Close hides the list without calling setStorageType, so the delegate keeps the
				// type it last received.
				if (delegate == null){
					return;
				}
				//点击页面就为隐藏
				delegate.hideStorageTypeListView();
				break;
			case R.id.easy_remoteplay_store_ver_post_btn: // 确定
				// Confirm sends storeType, which is the last value set through setStorageLocation,
				// including a value a caller set directly.
				if (delegate == null){
					return;
				}
				//点击页面就为隐藏
				delegate.setStorageType(storeType);
				delegate.hideStorageTypeListView();
				break;
				

			default:
				break;
			}
		}
	}


	/**
	 * After every handled tap, hideStorageTypeListView is called. setStorageType receives 0, 1 or
	 * 2.
	 */
	public interface StorageTypeSelectViewDelegate {
		public void hideStorageTypeListView();

		public void setStorageType(int storeType);
	}

	/**
	 * This is null until setDelegate is called, and every click branch checks it before use.
	 */
	private StorageTypeSelectViewDelegate delegate;

	public void setDelegate(StorageTypeSelectViewDelegate delegate) {
		this.delegate = delegate;
	}
	
}
