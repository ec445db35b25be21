/*
 * Shows a popup with four buttons that switch the video layout to 1, 4, 9 or 16 split panes. The
 * constructor inflates the layout and wires the buttons once. showHorPartScreen sizes the content
 * and the window on each call and drops the window below an anchor. Each button calls the matching
 * delegate method and then closes the popup.
 */
package com.mobile.widget.easy7.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;

public class MdlgHorSplitScreenView implements View.OnClickListener{
    private Context context;
    /**
     * One button per pane count; onClick maps each button's view id to a delegate method.
     */
    private ImageView oneSplitScreenImg,fourSplitScreenImg,nineSplitScreenImg,sixteenSplitScreenImg;
    private PopupWindow partScreenPopupWindow;
    private LinearLayout partScreenParentLl,partScreenLl;
    private HorMdlgSplitScreenViewDelegate delegate;

    public MdlgHorSplitScreenView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_splittscreen_view, null);
        partScreenParentLl = (LinearLayout) partScreenLl.findViewById(R.id.ltv_hor_bottom_partscreenitem);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);

        // Created without a size; showHorPartScreen supplies the height and width.
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    public void showHorPartScreen(View view, int height, int width){
        // The horizontal offset is three times the width argument, e.g. a width of 120 puts the
        // popup 360 px right of the anchor's left edge.
        int offset = 3 * width;

        ViewGroup.LayoutParams layoutParams = partScreenLl.getLayoutParams();
        // A root inflated with a null parent has no layout params yet, so a fallback is made here
        // before the fields are overwritten.
        if (layoutParams == null){
            layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        }
        // The content wraps its height, and its width is taken from the height argument, while the
        // window itself uses height and width as given.
        layoutParams.height = ActionBar.LayoutParams.WRAP_CONTENT;
        layoutParams.width = height;
        partScreenLl.setLayoutParams(layoutParams);
        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        partScreenPopupWindow.setFocusable(true);
        partScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        // A y offset of -45 dp lifts the popup up over the anchor, e.g. -135 px at a density of 3.
        partScreenPopupWindow.showAsDropDown(view, offset, DensityUtil.dip2px(context, -45));
    }

    public void hideHorPartScreen(){
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The delegate is called before dismissal and is not null-checked here, so setDelegate
        // must run before the popup is shown.
        if (id == R.id.btn_hor_videoplay_onesplitscreen) {
            delegate.onClick1SplitScreen();
            partScreenPopupWindow.dismiss();
        } else if (id == R.id.btn_hor_videoplay_foursplitscreen) {
            delegate.onClick4SplitScreen();
            partScreenPopupWindow.dismiss();
        } else if (id == R.id.btn_hor_videoplay_ninesplitscreen) {
            delegate.onClick9SplitScreen();
            partScreenPopupWindow.dismiss();
        } else if (id == R.id.btn_hor_videoplay_sixteensplitscreen) {
            delegate.onClick16SplitScreen();
            partScreenPopupWindow.dismiss();
        }
    }

    public void setDelegate(HorMdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }


    public interface HorMdlgSplitScreenViewDelegate{
        void onClick1SplitScreen();
        void onClick4SplitScreen();
        void onClick9SplitScreen();
        void onClick16SplitScreen();
    }
}
