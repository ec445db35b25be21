package com.mobile.widget.easy7.album.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.TDShareManager;

/**
 * 分享到其他应用模块 对话框
 */
public class MDlgShareToOtherApplicationView extends Dialog implements
		View.OnClickListener {

	/* ************************UI************************ */
	private Context context;

	private LinearLayout

	wechatLL,wechatFriendLL,qqLL,otherLL;


	/* ************************控件End************************ */

	private TDShareManager tdShareManager;

	 private String mImgPath;

	 private String imgFormat = "image/*";

	/**
	 * The share path stays null until setShareFilePath is called, so that call must come before
	 * any row is tapped.
	 */
	public MDlgShareToOtherApplicationView(Context context) {
		super(context, R.style.shareDialogTheme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = getContext();
		setContentView(R.layout.dlg_share_to_other);

		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);

		initView();
		addListener();
		// Created after the listeners are set; onClick still creates one if this has not happened
		// yet.
		tdShareManager = new TDShareManager(context);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {

		wechatLL=(LinearLayout) findViewById(R.id.ll_share_wechat);
		wechatFriendLL=(LinearLayout) findViewById(R.id.ll_share_wechat_friend);
		qqLL=(LinearLayout) findViewById(R.id.ll_share_qq);
		otherLL=(LinearLayout) findViewById(R.id.ll_share_other);

		// Runs only on the first show, so setShareFilePath must be called before that for the
		// friend row's visibility to follow the format. Later calls update the visibility in
		// setShareFilePath.
		if(imgFormat.equals("image/*")){
			wechatFriendLL.setVisibility(View.VISIBLE);
		}else{
			wechatFriendLL.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置监听事件
	 */
	private void addListener() {
		wechatLL.setOnClickListener(this);
		wechatFriendLL.setOnClickListener(this);
		qqLL.setOnClickListener(this);
		otherLL.setOnClickListener(this);
	}

	/**
	 * 设置要分享的图片路径
	 * @param savePath
	 * @param isGifOrVideo
	 */
	public void setShareFilePath(String savePath,boolean isGifOrVideo){
		 this.mImgPath=savePath;
		imgFormat = isGifOrVideo?"video/*": "image/*";
		// Before the first show the rows do not exist yet, so only the format is saved here and
		// initView applies the visibility later.
		if(wechatFriendLL!=null){
			wechatFriendLL.setVisibility(isGifOrVideo?View.GONE:View.VISIBLE);
		}
	}


	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Creates the manager here if onCreate has not done so yet, so a tap never reaches it as
		// null.
		if(tdShareManager==null){
			tdShareManager=new TDShareManager(context);
		}
		int id=v.getId();
		if (id == R.id.ll_share_wechat) {
			tdShareManager.shareImage(0,mImgPath,imgFormat);
		}else if (id == R.id.ll_share_wechat_friend) {
			tdShareManager.shareImage(1,mImgPath,imgFormat);
		}else if (id == R.id.ll_share_qq) {
			tdShareManager.shareImage(2,mImgPath,imgFormat);
		}else if (id == R.id.ll_share_other) {
			tdShareManager.showSystemShareBord(mImgPath,imgFormat);
		}

		// The dialog is hidden rather than dismissed, so onCreate does not run again and a later
		// show keeps the same rows and manager.
		this.hide();
	}
}
