/*
 * Shows the chosen area text with an image button and a commit button, and forwards their taps to
 * the delegate held by BaseView. Tapping either the text or the image button asks for area
 * selection. The controller writes and reads the shown text through setTextViewInfo and
 * getTextViewInfo.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class MfrmAreaSelectView extends BaseView {
	private TextView textView;
	private Button btnAreaSelectConmit;
	private ImageButton imgbtnAreaSelect;
	MfrmAreaSelectDelegate delegate;

	public MfrmAreaSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_area_select, this);
	}

	@Override
	protected void initViews() {
		textView = (TextView) findViewById(R.id.text_area_select);
		btnAreaSelectConmit = (Button) findViewById(R.id.btn_area_select_conmit);
		imgbtnAreaSelect = (ImageButton) findViewById(R.id.imgbtn_mainframe_area_select);

	}

	@Override
	protected void addListener() {
		textView.setOnClickListener(this);
		btnAreaSelectConmit.setOnClickListener(this);
		imgbtnAreaSelect.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_mainframe_area_select:
		// Falls through, so both the image button and the text field trigger onClickAreaSelect.
		case R.id.text_area_select:
			if (super.delegate instanceof MfrmAreaSelectDelegate) {
				((MfrmAreaSelectDelegate) super.delegate).onClickAreaSelect();
			}
			break;
		case R.id.btn_area_select_conmit:
			if (super.delegate instanceof MfrmAreaSelectDelegate) {
				((MfrmAreaSelectDelegate) super.delegate).onClickConmit();
			}
			break;
		default:
			break;
		}
	}

	public void setTextViewInfo(String textInfo) {
		textView.setText(textInfo);
	}

	/**
	 * Never null, and empty when no area has been set.
	 */
	public String getTextViewInfo() {
		return textView.getText().toString();
	}

	/**
	 * No data is taken here. The area text arrives only through setTextViewInfo.
	 */
	@Override
	public void initData(Object... datas) {

	}

	public interface MfrmAreaSelectDelegate {
		void onClickAreaSelect();

		void onClickConmit();
	}

}
