/*
 * Adds three operations to the inherited help screen, each of which collapses one settings row.
 * Each removes the row's children and gives it match-parent width with zero height, so it takes no
 * space without being marked GONE. The rows are fields assigned by the superclass, so these must
 * run after it has set them up.
 */
package com.mobile.widget.easy7.pt.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.mainframe.about.MfrmHelpView;

public class PT_MfrmHelpView extends MfrmHelpView {

	public PT_MfrmHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate(){
		super.setInflate();

	}

	// 隐藏设备管理框
	public void hideDeviceManageRl(){
		// These are LinearLayout params, which fit a row whose parent is a LinearLayout.
		devicemanageRL.removeAllViews();
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		devicemanageRL.setLayoutParams(layoutParams);
	}

	// 隐藏远程设置框
	public void hideRemoteSettingRl(){
		remotesettingRL.removeAllViews();
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		remotesettingRL.setLayoutParams(layoutParams);
	}

	// 隐藏本地设置框
	public void hideLocalSettingRl(){
		localsettingRL.removeAllViews();
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		localsettingRL.setLayoutParams(layoutParams);
	}
}
