/*
 * Shows a popup below an anchor view with two stream options and reports the chosen one to a
 * delegate. The constructor inflates the layout and wraps it in one PopupWindow. showStream sizes
 * and shows that window. A tap on an option passes 1 (middle) or 0 (super) to the delegate,
 * recolors both labels and dismisses the popup. setDelegate must be called before any tap, because
 * onClick uses the delegate without a null check.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class MdlgRemoteSettingStreamView implements View.OnClickListener {


	/** 设置码流的view */
	private LinearLayout linearLayoutSetStream;
	private Context context;
	private PopupWindow popupWindow;
	private TextView txtSuperDefinition;
	private TextView txtMiddleDefinition;

	private MfrmRemoteSettingStreamViewDelegate delegate;

	public MdlgRemoteSettingStreamView(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		linearLayoutSetStream = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_remoteplay_settingstream_view, null);
		/** 标清 */
		txtMiddleDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_middle_definition);

		/** 高清 */
		txtSuperDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_super_definition);
		txtMiddleDefinition.setOnClickListener(this);
		txtSuperDefinition.setOnClickListener(this);
		// The window wraps the inflated layout once, so every showStream call reuses the same
		// labels and their current colors.
		popupWindow = new PopupWindow(linearLayoutSetStream);
	}

	public void showStream(View viewid, int w, int h, int xOffset, int yOffset) {
		popupWindow.setHeight(w);
		popupWindow.setWidth(h);
		// Focusable lets the popup take input while it is open; it is placed below viewid, shifted
		// by xOffset and yOffset.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.showAsDropDown(viewid, xOffset, yOffset);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_middle_definition:/** 标清 */
			// The delegate is told first, then the labels are recolored and the popup closes; 1
			// stands for the middle option here.
			delegate.onClickSettingStream(1);
			setTextHighlighting(1);
			dissMissStream();
			break;
		case R.id.txt_super_definition:/** 高清 */
			// 设置设备的码流
			delegate.onClickSettingStream(0);
			setTextHighlighting(0);
			dissMissStream();
			break;
		}
	}

	/** 解散码流设置 */
	public void dissMissStream() {
		popupWindow.dismiss();
	}

	/**
	 * Colors the selected label with button_nomorl_bg and the other black: 0 marks the super label
	 * and 1 the middle one. Any other value matches no case and leaves both colors unchanged.
	 */
	public void setTextHighlighting(int mStreamType) {

		switch (mStreamType) {
		case 0:
			txtSuperDefinition.setTextColor(context.getResources()
					.getColor(R.color.button_nomorl_bg));
			txtMiddleDefinition.setTextColor(Color.BLACK);
			break;

		case 1:
			txtSuperDefinition.setTextColor(Color.BLACK);
			txtMiddleDefinition.setTextColor(context.getResources()
					.getColor(R.color.button_nomorl_bg));
			break;
		}
	}


	public void setDelegate(MfrmRemoteSettingStreamViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Receives 1 after a tap on the middle option and 0 after a tap on the super option.
	 */
	public interface MfrmRemoteSettingStreamViewDelegate {
		public void onClickSettingStream(int mStreamType);
	}

}
