/*
 * Customizes the inherited help/about screen once the superclass has built it. initViews looks up
 * extra views, then hides the version-check row and its divider. It writes an app prefix plus the
 * version name into the centered version text. It makes the version block invisible while keeping
 * its space. Finally it replaces the logo area with one image chosen by the running package name.
 * Both the label and the logo depend on that package name matching one of two fixed strings.
 */
package com.mobile.widget.easy7.pt.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.mainframe.about.MfrmHelpAboutView;

public class PT_MfrmHelpAboutView extends MfrmHelpAboutView {

	private TextView versionText;	// 当前版本
	private RelativeLayout versionRL;	//最新版本
	private RelativeLayout versionAllRL;// 版本根布局
	private RelativeLayout versionCheckRL;	// 版本检测根布局
	private ImageView helpSplitLineImg;	// 分割线
	private RelativeLayout imgLogoRL;
	private RelativeLayout imgRl;
	private RelativeLayout relativelayout_helpabout_qrcode;

	public PT_MfrmHelpAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate(){
		super.setInflate();
	}

	@Override
	protected void initViews() {
		super.initViews();
		versionText = (TextView) findViewById(R.id.txt_helpabout_aboutus);	// 当前版本号
		versionRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_version);	// 最新版本布局
		versionAllRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_version_all); // 版本根布局
		versionCheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck_all);	// 版本检测根布局
		helpSplitLineImg = (ImageView) findViewById(R.id.img_helpabout_help_split_line);	// 分割线
        imgLogoRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_qrcode);
		imgRl = (RelativeLayout) findViewById(R.id.imgRl);
		// This uses the same id as imgLogoRL, so both fields refer to the one layout that later
		// receives the logo.
		relativelayout_helpabout_qrcode = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_qrcode);

		// These calls run after super.initViews() and the lookups above, so every field they touch
		// is already assigned. setImgLogo in particular needs imgLogoRL, imgRl and the qrcode
		// layout.
		hideVersionCheck();	// 隐藏版本检测
		addNewVersion();	// 添加用户使用的最新版本信息
		hideVersion();	//隐藏最新版本信息
		setImgLogo();
	}
	// 隐藏版本检测根布局
	public void hideVersionCheck(){
		versionCheckRL.setVisibility(View.GONE);
		helpSplitLineImg.setVisibility(View.GONE);
	}
	/**
	 * Picks a display prefix by comparing the running package name with two fixed names, then
	 * appends the version name. For any other package the text keeps whatever the layout gave it,
	 * and only the gravity changes.
	 */
	public void addNewVersion(){
		if("com.mobile.E7".equals(AppUtils.getPackageName(context))) {
			versionText.setText("E7   " +AppUtils.getVersionName(context));
		}else if("com.mobile.scpsproex".equals(AppUtils.getPackageName(context))){
			versionText.setText("警易通Pro   " +AppUtils.getVersionName(context));
		}
		versionText.setGravity(Gravity.CENTER);
	}

	// 隐藏版本信息
	public void hideVersion(){
		// Replaces the block's layout params with match-parent in both directions and a top margin
		// of 175 raw pixels, not dp. INVISIBLE then keeps the block's space while drawing nothing.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0,175,0,0);
		versionAllRL.setLayoutParams(params);
		versionAllRL.setVisibility(View.INVISIBLE);
	}

	public void setImgLogo(){
		// All three containers are cleared before adding, so a repeated call does not stack a
		// second logo. The inherited downloadQRCode view is reused as the logo image.
		imgLogoRL.removeAllViews();
		imgRl.removeAllViews();
		relativelayout_helpabout_qrcode.removeAllViews();
		imgLogoRL.setBackgroundColor(getResources().getColor(R.color.white));
		// The logo is a 60 dp square converted to pixels by DensityUtil, placed 200 pixels below
		// the top of the qrcode layout.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,60), DensityUtil.dip2px(context,60));
		params.setMargins(0,200,0,0);
		int resourceId = 0;
		if("com.mobile.E7".equals(AppUtils.getPackageName(context))) {
			resourceId = R.drawable.pt_logo;
		}else if("com.mobile.scpsproex".equals(AppUtils.getPackageName(context))) {
			resourceId = R.drawable.pt_scps_logo;
		}
		downloadQRCode.setImageResource(resourceId);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativelayout_helpabout_qrcode.addView(downloadQRCode,params);

	}

	/**
	 * Has no body, so calls leave the screen unchanged.
	 */
	public void changeRedPointState(boolean isShow){
	}

}
