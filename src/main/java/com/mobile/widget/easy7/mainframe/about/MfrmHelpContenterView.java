/*
 * Shows one help topic as a title and a vertical stack of screenshot images. The topic is a number
 * from 1 to 7, and the locale's country picks between the Chinese and English image sets. initData
 * takes the number from its first argument and hands it to one of the two display methods. Each
 * display method sets the title and passes a list of drawable ids to setDisplayImgs, which appends
 * one full-screen ImageView per id to the linear container. The display methods use both view
 * fields, so initViews must have bound them before initData runs.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.BitmapZipUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;

public class MfrmHelpContenterView  extends BaseView	{

	private LinearLayout disPlayImgsLL;

	private TextView helpContentTetile;
	private int helpType;
	public MfrmHelpContenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_helpcontent, this);
		
	}

	@Override
	public void initData(Object...data) {
		// A null array shows nothing. Otherwise data[0] must exist and be an Integer, because
		// anything else makes the cast fail.
		if(data==null)
			return;
		helpType = (Integer) data[0];
		// Only the country code "CN" selects the Chinese images. Every other country, and an empty
		// country code, falls through to the English set.
		if(getResources().getConfiguration().locale.getCountry().equals("CN"))
			disPlayHelp(helpType);
		else
			disPlayEnglishHelp(helpType);
	}

	@Override
	protected void initViews() {
		helpContentTetile = (TextView) findViewById(R.id.txt_helpcontent_title);
		disPlayImgsLL =(LinearLayout) findViewById(R.id.linearlayout_helpcontent_imgs);
	}

	@Override
	protected void addListener() {
		
	}

	@Override
	protected void onClickListener(View v) {
		
	}
	/**
	 * Maps topic numbers 1 to 7 to a title resource and a list of Chinese screenshots. Any other
	 * number leaves both the title and the container unchanged.
	 */
	private void disPlayHelp(int helpType){
		switch (helpType) {
		//  视频预览 
		case 1:
			helpContentTetile.setText(R.string.mainframe_main_livePreview);
			
			setDisplayImgs(new int[]{R.drawable.img_help_videohelp_1,R.drawable.img_help_videohelp_2,R.drawable.img_help_videohelp_3});
			break;
		//  远程回放
		case 2:	
			helpContentTetile.setText(R.string.device_remoteplay_title);
			setDisplayImgs(new int[]{R.drawable.img_help_remoteplay_1});
			break;
		//  设备管理
		case 3:
			helpContentTetile.setText(R.string.mainframe_main_deviceManager);
			setDisplayImgs(new int[]{R.drawable.img_help_devicemanage_1});
			break;
		//  文件管理
		case 4:
			helpContentTetile.setText(R.string.mainframe_main_fileManager);
			setDisplayImgs(new int[]{R.drawable.img_help_filemanage_1});
			break;
		//  远程设置
		case 5:
			helpContentTetile.setText(R.string.mainframe_main_remoteConfiguration);
			setDisplayImgs(new int[]{R.drawable.img_help_remotesetting_1,R.drawable.img_help_remotesetting_2,R.drawable.img_help_remotesetting_3,R.drawable.img_help_remotesetting_4,R.drawable.img_help_remotesetting_5});
			break;
		//  本地设置
		case 6:
			helpContentTetile.setText(R.string.mainframe_main_localConfiguration);
			setDisplayImgs(new int[]{R.drawable.img_help_localsetting_1,R.drawable.img_help_localsetting_2});
			break;
			//报警管理
		case 7:
			helpContentTetile.setText(R.string.device_alarm_title);
			setDisplayImgs(new int[]{R.drawable.img_help_alarmmanage_1});
			break;
		default:
			break;
		}
		
	}
	/**
	 * Uses the same numbering and the same title string resources as disPlayHelp, so the titles
	 * are still localized through Android resources. Only the drawables switch to the _en
	 * variants.
	 */
	private void disPlayEnglishHelp(int helpType){
		switch (helpType) {
		//  视频预览 
		case 1:
			helpContentTetile.setText(R.string.mainframe_main_livePreview);
			
			setDisplayImgs(new int[]{R.drawable.img_help_videohelp_1_en,R.drawable.img_help_videohelp_2_en,R.drawable.img_help_videohelp_3_en});
			break;
		//  远程回放
		case 2:	
			helpContentTetile.setText(R.string.device_remoteplay_title);
			setDisplayImgs(new int[]{R.drawable.img_help_remoteplay_1_en});
			break;
		//  设备管理
		case 3:
			helpContentTetile.setText(R.string.mainframe_main_deviceManager);
			setDisplayImgs(new int[]{R.drawable.img_help_devicemanage_1_en});
			break;
		//  文件管理
		case 4:
			helpContentTetile.setText(R.string.mainframe_main_fileManager);
			setDisplayImgs(new int[]{R.drawable.img_help_filemanage_1_en});
			break;
		//  远程设置
		case 5:
			helpContentTetile.setText(R.string.mainframe_main_remoteConfiguration);
			setDisplayImgs(new int[]{R.drawable.img_help_remotesetting_1_en,R.drawable.img_help_remotesetting_2_en,R.drawable.img_help_remotesetting_3_en,R.drawable.img_help_remotesetting_4_en,R.drawable.img_help_remotesetting_5_en});
			break;
		//  本地设置
		case 6:
			helpContentTetile.setText(R.string.mainframe_main_localConfiguration);
			setDisplayImgs(new int[]{R.drawable.img_help_localsetting_1_en,R.drawable.img_help_localsetting_2_en});
			break;
			//报警管理
		case 7:
			helpContentTetile.setText(R.string.device_alarm_title);
			setDisplayImgs(new int[]{R.drawable.img_help_alarmmanage_1_en});
			break;
		default:
			break;
		}
		
	}
	/**
	 * Appends to the container without clearing it, so a second call adds its images below the
	 * ones already there. Each image is as wide and as tall as the screen and has 5dp margins
	 * above and below it. For topic 5, five images give a column of five screen heights plus 50dp
	 * of margins.
	 */
	private void setDisplayImgs(int[] ids){
		for(int index =0;index<ids.length;index ++){
			ImageView imgView = new ImageView(context);
			imgView.setImageBitmap(BitmapZipUtils.zip(context,ids[index]));
	        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
	    		ScreenUtils.getScreenWidth(context), 
	    		ScreenUtils.getScreenHeight(context));
		    params.setMargins(0, DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));
		    imgView.setLayoutParams(params);	  
		    // FIT_XY stretches each bitmap to fill the screen-sized box whatever its aspect ratio.
		    imgView.setScaleType(ImageView.ScaleType.FIT_XY ); 
		    disPlayImgsLL.addView(imgView);
		    
		}
	}
	

}
