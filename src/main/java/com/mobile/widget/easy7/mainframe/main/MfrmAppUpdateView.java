/*
 * Draws the update prompt, with the new version number and its notes, and forwards taps on
 * confirm, cancel and the ignore row to the controller's delegate. setInflate inflates the layout
 * into this view, and the fields that initViews looks up must be set before addListener registers
 * clicks on them. The ignore checkbox image is set only from outside, through
 * setIgnoreUpdateState.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.wiget.util.L;

public class MfrmAppUpdateView extends BaseView {

	/**
	 * new version Content
	 */
	private TextView   newVersionContent;
	/**
	 * ignore state layout
	 */
	private LinearLayout ignoreRl;
	/**
	 * 确认
	 */

	private TextView  yesRL;

	/**
	 * 取消
	 */
	private TextView noRL;
	/**
	 * ignore update Img
	 */
	private ImageView ignoreUpdateImg;

	public MfrmAppUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.app_update_view, this);
	}

	@Override
	public void initData(Object... datas) {
		// Only the first element is read, and it must be an AppVersionInfo. A null array or a null
		// first element logs and leaves the text unchanged.
		if(datas == null || datas[0] == null) {
			L.e("data == null");
			return;
		}
		AppVersionInfo appVersionInfo = (AppVersionInfo) datas[0];
		// Builds the prompt string, then the version in brackets, a newline and the notes. For
		// example, version 2.1.0 with notes "Bug fixes" gives "<prompt>(2.1.0)\nBug fixes".
		newVersionContent.setText(getResources().getText(R.string.mainframe_helpabout_sure_update_versions)+ "(" + appVersionInfo.getNewVersion()+")\n"+appVersionInfo.getUpdateContent());
	}

	@Override
	protected void initViews() {
		newVersionContent = (TextView) findViewById(R.id.txt_app_update_params);
		ignoreRl = (LinearLayout) findViewById(R.id.rl_app_update_ignore);
		// These two are found through the inflated root and the others through this view. Both
		// searches cover the same tree, because the layout is inflated into this view.
		yesRL = (TextView) view.findViewById(R.id.rl_app_update_yes);
		noRL = (TextView) view.findViewById(R.id.rl_app_update_no);
		ignoreUpdateImg = (ImageView) findViewById(R.id.app_update_ignore_img);


	}

	/**
	 * true shows the checked "_s" image and false shows the unchecked one. Nothing is stored here.
	 */
	public void setIgnoreUpdateState(boolean ignore) {
		if(ignore) {
			ignoreUpdateImg.setImageResource(R.drawable.img_version_check_s);
		} else {
			ignoreUpdateImg.setImageResource(R.drawable.img_version_check);
		}
	}

	@Override
	protected void addListener() {
		ignoreRl.setOnClickListener(this);
		yesRL.setOnClickListener(this);
		noRL.setOnClickListener(this);

	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.rl_app_update_yes:
			// A delegate that does not implement MfrmAppUpdateViewDelegate makes each tap do
			// nothing.
			if(delegate instanceof MfrmAppUpdateViewDelegate) {
				((MfrmAppUpdateViewDelegate) delegate).onClickConfirm();
			}
			break;
		case R.id.rl_app_update_no:
			if(delegate instanceof MfrmAppUpdateViewDelegate) {
				((MfrmAppUpdateViewDelegate) delegate).onClickCancel();
			}
			break;
		case R.id.rl_app_update_ignore:
			if(delegate instanceof MfrmAppUpdateViewDelegate) {
				((MfrmAppUpdateViewDelegate) delegate).onClickIngore();
			}
			break;
		default:
			break;
		}
	}

	public interface MfrmAppUpdateViewDelegate {
		/**
		 * 确认
		 */
		void onClickConfirm();
		/**
		 * 取消
		 */
		void onClickCancel();
		/**
		 * 忽略
		 */

		void onClickIngore();
	}

}
