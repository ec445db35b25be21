/*
 * Shows a popup where the user picks one of two talk rows or cancels, and reports a pick to a
 * delegate as an integer type. The layout is inflated once in the constructor. Its two rows and
 * its cancel icon all use this object as click listener, and one PopupWindow wraps the layout for
 * every show. showTalkTypeView sizes and places the window, each of the three taps dismisses it,
 * and hidePopupWindow dismisses it only while it is showing.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.widget.easy7.R;

public class MdlgTalkTypeView implements View.OnClickListener {
	private Context context;
	private PopupWindow talkTypePopupWindow;
	private LinearLayout talkTypeLL;
	private LinearLayout talkNVRLL;
	private LinearLayout talkIPCLL;
	private ImageView cancelImg;
	private MdlgTalkTypeViewDelegate delegate;
	/**
	 * type is 1 for the row with id videoplay_talk_type_nvr and 2 for the row with id
	 * videoplay_talk_type_ipc.
	 */
	public interface MdlgTalkTypeViewDelegate{
		void onClickTalkType(int type);
}
public MdlgTalkTypeView(Context context) {
	this.context = context;
	initViews();
}
private void initViews() {
	
	talkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view, null);
	talkNVRLL = (LinearLayout)talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
	talkIPCLL = (LinearLayout) talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
	cancelImg = (ImageView) talkTypeLL.findViewById(R.id.img_talk_type_cancel);
	talkIPCLL.setOnClickListener(this);
	talkNVRLL.setOnClickListener(this);
	cancelImg.setOnClickListener(this);
	talkTypePopupWindow = new PopupWindow(talkTypeLL);
	
}
/**
 * Height is applied to both the content and the window. The given width is set only on the window,
 * while the content params keep a match-parent width. The offsets go straight to showAsDropDown,
 * measured from inView's bottom-left corner.
 */
public void showTalkTypeView(View inView,int height,int width,int xOffset,int yOffset){
	ViewGroup.LayoutParams para = talkTypeLL.getLayoutParams();
	// Only on the first show, because inflation used a null root.
	if(para == null){
		para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	para.height = height;
	para.width = ViewGroup.LayoutParams.MATCH_PARENT;
	talkTypeLL.setLayoutParams(para);
	talkTypePopupWindow.setHeight(height);
	talkTypePopupWindow.setWidth(width);
	talkTypePopupWindow.setFocusable(true);
	Drawable drawable = new BitmapDrawable(null,"");
	talkTypePopupWindow.setBackgroundDrawable(drawable);
	talkTypePopupWindow.showAsDropDown(inView, xOffset, yOffset);
}
public void hidePopupWindow(){
	if (talkTypePopupWindow.isShowing()) {
		talkTypePopupWindow.dismiss();
	}
}
public void setDelegate(MdlgTalkTypeViewDelegate delegate) {
	this.delegate = delegate;
}
/**
 * A missing delegate is tolerated here: a row tap still closes the popup, just with no callback.
 * Cancel only dismisses.
 */
@Override
public void onClick(View view) {
	int id = view.getId();
	if (id == R.id.videoplay_talk_type_nvr) {
		if(delegate != null){
			delegate.onClickTalkType(1);
		}
		talkTypePopupWindow.dismiss();
	} else if (id == R.id.videoplay_talk_type_ipc) {
		if(delegate != null){
			delegate.onClickTalkType(2);
		}
		talkTypePopupWindow.dismiss();
	} else if (id == R.id.img_talk_type_cancel) {
		talkTypePopupWindow.dismiss();
	}
}

}
