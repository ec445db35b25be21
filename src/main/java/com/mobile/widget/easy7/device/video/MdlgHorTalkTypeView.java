/*
 * Shows a popup where the user picks a talk mode. The NVR and IPC options report a type code to
 * the delegate, and the cancel icon just closes the window. Every choice dismisses the popup,
 * whether or not a delegate is set. The layout is inflated once; showTalkTypeView resizes and
 * positions it on each call.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.widget.easy7.R;

public class MdlgHorTalkTypeView implements View.OnClickListener{
    private Context context;
    private RelativeLayout horTalkTypeLL;
    private LinearLayout talkNVRLL, talkIPCLL;
    private ImageView cancelImg;
    private PopupWindow talkTypePopupWindow;
    private MdlgHorTalkTypeViewDelegate delegate;

    public MdlgHorTalkTypeView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        horTalkTypeLL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_talk_type_view, null);
        talkNVRLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        cancelImg = (ImageView) horTalkTypeLL.findViewById(R.id.img_hor_talk_type_cancel);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        cancelImg.setOnClickListener(this);

        // Created without a size; showTalkTypeView sets the height and width before showing.
        talkTypePopupWindow = new PopupWindow(horTalkTypeLL);
    }

    public void showTalkTypeView(View view, int height, int width, int offsetX, int offsetY){
        ViewGroup.LayoutParams layoutParams = horTalkTypeLL.getLayoutParams();
        // A root inflated with a null parent has no layout params, so a fallback is made before
        // the height and width are overwritten.
        if (layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The content height matches the window height so the options fill the popup vertically,
        // and the content spans the full window width.
        layoutParams.height = height;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        horTalkTypeLL.setLayoutParams(layoutParams);
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        // Both offsets come from the caller and are relative to the anchor's bottom-left corner.
        talkTypePopupWindow.showAsDropDown(view,offsetX,offsetY);
    }


    public void setDelegate(MdlgHorTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Checks isShowing so calling this while the popup is hidden does nothing.
     */
    public void hidePopupWindow(){
        if (talkTypePopupWindow.isShowing()){
            talkTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoplay_talk_type_nvr) {
            // A missing delegate is tolerated: the choice is dropped, but the popup still closes.
            if (delegate != null) {
                // 1: talk through the NVR
                delegate.onClickHorTalkType(1);
            }
            talkTypePopupWindow.dismiss();
        } else if (id == R.id.videoplay_talk_type_ipc) {
            if (delegate != null) {
                // 2: talk through the IPC
                delegate.onClickHorTalkType(2);
            }
            talkTypePopupWindow.dismiss();
        } else if (id == R.id.img_hor_talk_type_cancel) {
            talkTypePopupWindow.dismiss();
        }
    }

    public interface MdlgHorTalkTypeViewDelegate{
        void onClickHorTalkType(int type);
    }
}
