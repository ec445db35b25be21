/*
 * Shows a full-width popup, dropped below an anchor view, with four split-screen buttons, and
 * reports which one was tapped to a delegate. The constructor inflates the layout once, makes this
 * object the click listener of all four buttons, and wraps the layout in one PopupWindow that
 * every show reuses. showPartScreen sizes and opens that window. A button tap calls the matching
 * delegate method and then dismisses the window, and hidePartScreen dismisses it from outside.
 */
package com.mobile.widget.easy7.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;

public class MdlgSplitScreenView implements View.OnClickListener {

	private Context context;
	private PopupWindow partScreenPopupWindow;
	private LinearLayout partScreenLl;
	private LinearLayout partScreenParentLl;
	private ImageView oneSplitScreenImg,fourSplitScreenImg;
	private ImageView nineSplitScreenImg,sixteenSplitScreenImg;
	private MdlgSplitScreenViewDelegate delegate;
	/**
	 * Gets one callback per split choice; each one is called before the popup closes.
	 */
	public interface MdlgSplitScreenViewDelegate{
		void onClick1SplitScreen();
		void onClick4SplitScreen();
		void onClick9SplitScreen();
		void onClick16SplitScreen();
	}
	public MdlgSplitScreenView(Context context) {
		this.context = context;
		initViews();
		
	}
	/**
	 * The layout is inflated with a null root, so it has no LayoutParams until showPartScreen
	 * creates them.
	 */
	private void initViews() {
		
		partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_splittscreen_view, null);
		
		partScreenParentLl = (LinearLayout)partScreenLl.findViewById(R.id.ltv_bottom_partscreenitem);
		oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
		fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
		nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
		sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);
		oneSplitScreenImg.setOnClickListener(this);
		fourSplitScreenImg.setOnClickListener(this);
		nineSplitScreenImg.setOnClickListener(this);
		sixteenSplitScreenImg.setOnClickListener(this);
		
		// The inflated layout is the popup's content, and the window has no size until
		// showPartScreen sets one.
		partScreenPopupWindow = new PopupWindow(partScreenLl);

		
	}
	/**
	 * Sets the given pixel height, and a match-parent width, on both the content layout and the
	 * window, makes the window focusable, then shows it below inView. Calling it again reuses the
	 * same window and layout.
	 */
	public void showPartScreen(View inView,int height){
		ViewGroup.LayoutParams para = partScreenLl.getLayoutParams();
		// Only true on the first show, because of the null-root inflate; later calls reuse the
		// params set here.
		if(para == null){
			para = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		}
		para.height = height;
		para.width = ActionBar.LayoutParams.MATCH_PARENT;
		partScreenLl.setLayoutParams(para);
		partScreenPopupWindow.setHeight(height);
		partScreenPopupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
		// A focusable PopupWindow with a background drawable can be closed by the back key or a
		// touch outside it.
		partScreenPopupWindow.setFocusable(true);
		Drawable drawable = new BitmapDrawable(null,"");
		partScreenPopupWindow.setBackgroundDrawable(drawable);
		partScreenPopupWindow.showAsDropDown(inView, DensityUtil.dip2px(context, 0), 0);
	}
	public void hidePartScreen(){
		partScreenPopupWindow.dismiss();
	}
	/**
	 * Maps the tapped view id to one delegate call and then dismisses the popup; any other id does
	 * nothing. The delegate is called with no null check, so setDelegate is expected to have run
	 * before the popup is shown.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_videoplay_onesplitscreen) {
			delegate.onClick1SplitScreen();
			partScreenPopupWindow.dismiss();
		} else if (id == R.id.btn_videoplay_foursplitscreen) {
			delegate.onClick4SplitScreen();
			partScreenPopupWindow.dismiss();
		} else if (id == R.id.btn_videoplay_ninesplitscreen) {
			delegate.onClick9SplitScreen();
			partScreenPopupWindow.dismiss();
		} else if (id == R.id.btn_videoplay_sixteensplitscreen) {
			delegate.onClick16SplitScreen();
			partScreenPopupWindow.dismiss();
		}
	}
	public void setDelegate(MdlgSplitScreenViewDelegate delegate) {
		this.delegate = delegate;
	}
	
	
}
