/*
 * Landscape playback control bar that keeps the parent's bar but hides its cloud button, its
 * device-list button and the stream-setting row. It adds a storage-type button and a PT
 * device-list button. getBottomView finds and shows these buttons and registers this view as their
 * click listener; onClick then forwards taps to the PT delegate.
 */
package com.mobile.widget.easy7.pt.remoteplay;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.HorRemotePlayView;

public class PT_HorRemotePlayView extends HorRemotePlayView implements View.OnClickListener {

    private LinearLayout horStorageTypeBtnLL;
    private ImageButton horStorageTypeImgBtn;
    private LinearLayout horPtHostChannelListBtnLl;
    private ImageButton horPtHostChannelListImgBtn;
    private LinearLayout remoteplaySetstreamLl;
    protected PT_HorRemotePlayViewDelegate ptHorRemotePlayViewDelegate;

    public PT_HorRemotePlayView(Context context) {
        super(context);
    }

    public interface PT_HorRemotePlayViewDelegate {
        public void showRomotePlayHorRightStorageType();

        public void onClickSelectTreeChannel();
    }

    public View getTitleView() {
        // The cloud button is hidden only after super has built the title view.
        View titleView = super.getTitleView();
        horCloudImgBtn.setVisibility(View.GONE);
        return titleView;
    }

    public void setPtHorRemotePlayViewDelegate(PT_HorRemotePlayViewDelegate ptHorRemotePlayViewDelegate) {
        // The same object is cast to the parent's delegate interface, so it must implement both
        // interfaces or ClassCastException is thrown; passing null sets both fields to null.
        this.ptHorRemotePlayViewDelegate = ptHorRemotePlayViewDelegate;
        this.horRemotePlayViewDelegate = (HorRemotePlayView.HorRemotePlayViewDelegate) this.ptHorRemotePlayViewDelegate;
    }

    public View getBottomView() {
        View view = super.getBottomView();

        horStorageTypeBtnLL = (LinearLayout) view.findViewById(R.id.ll_hor_bottom_storagetype);
        horStorageTypeImgBtn = (ImageButton) view.findViewById(R.id.img_hor_bottom_storagetype);
        horPtHostChannelListBtnLl = (LinearLayout) view.findViewById(R.id.ll_hor_pt_bottom_devicelist_rew);
        horPtHostChannelListImgBtn = (ImageButton) view.findViewById(R.id.img_hor_pt_bottom_devicelist_rew);
        remoteplaySetstreamLl = (LinearLayout) view.findViewById(R.id.ll_remoteplay_setstream);

        horHostChannelListBtnLl.setVisibility(View.GONE);//隐藏父类的设备列表按钮
        remoteplaySetstreamLl.setVisibility(View.GONE);

        horStorageTypeBtnLL.setVisibility(View.VISIBLE);
        horPtHostChannelListBtnLl.setVisibility(View.VISIBLE);
        // Only the two image buttons are registered as listeners here; their enclosing layouts get
        // no listener in this method.
        horPtHostChannelListImgBtn.setOnClickListener(this);
        horStorageTypeImgBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // super handles the parent's ids first. The PT ids reach the delegate only if one is set,
        // so a tap before setPtHorRemotePlayViewDelegate does nothing here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_hor_bottom_storagetype) {
            if (ptHorRemotePlayViewDelegate != null) {
                ptHorRemotePlayViewDelegate.showRomotePlayHorRightStorageType();
            }
        } else if (id == R.id.img_hor_pt_bottom_devicelist_rew) {
            if(ptHorRemotePlayViewDelegate!=null){
                ptHorRemotePlayViewDelegate.onClickSelectTreeChannel();
            }
        }
    }

}
