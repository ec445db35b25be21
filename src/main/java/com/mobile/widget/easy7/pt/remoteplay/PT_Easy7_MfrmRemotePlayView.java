/*
 * Playback screen that reuses the parent playback view but swaps the parent's bottom device-list
 * button for a PT one, adds a storage-type button, and routes both to PT delegate callbacks.
 * initViews finds the extra controls and the storage-type selector, addListener registers this
 * view on them, and onClickListener dispatches on their ids. initHorRemotePlayCtrlFrame builds a
 * PT_HorRemotePlayView as the landscape control adapter, with this view as its delegate. In
 * landscape the selector goes into the right-hand panel while the video shrinks to two thirds of
 * the width; hideStorageTypeListView undoes that.
 */
package com.mobile.widget.easy7.pt.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.Easy7MfrmRemotePlayView;
import com.mobile.widget.easy7.device.remoteplay.HorRemotePlayCtrlFrame;
import com.mobile.widget.easy7.device.remoteplay.StorageTypeSelectView;
import com.mobile.widget.easy7.device.remoteplay.vermenu.RemotePlayVerMenu;

/**
 * 回放界面
 */
public class PT_Easy7_MfrmRemotePlayView extends Easy7MfrmRemotePlayView implements PT_HorRemotePlayView.PT_HorRemotePlayViewDelegate, StorageTypeSelectView.StorageTypeSelectViewDelegate {

    private LinearLayout hostPtChannelListBtnLl;
    /**
     * Created in initHorRemotePlayCtrlFrame and also assigned to the parent's horRemotePlayView
     * field, so parent code using that field works on this same instance.
     */
    private PT_HorRemotePlayView ptHorRemotePlayView;
    private LinearLayout storageTypeBtnLL;
    private ImageButton storageTypeImgBtn;
    private ImageButton hostPtChannelListImgBtn;
    private RemotePlayVerMenu verMenu;

    public PT_Easy7_MfrmRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callbacks beyond the parent delegate's that the hosting screen provides for storage-type
     * choice and PT device selection.
     */
    public interface PT_MfrmRemotePlayViewDelegate {
        public void setStorageType(int storageType);

        public void onClickSelectTreeChannel();
    }

    @Override
    protected void setInflate() {
        super.setInflate();
    }

    @Override
    protected void initViews() {

        // The parent's views must exist first, because hostChannelListBtnLl is hidden below.
        super.initViews();
        storageTypeSelectView = (StorageTypeSelectView) this.findViewById(R.id.remoteplay_storagetype_view);
        // Registers this view as the selector's delegate, so the selector's callbacks come back to
        // this class.
        storageTypeSelectView.setDelegate(this);

        storageTypeBtnLL = (LinearLayout) this.findViewById(R.id.ll_bottom_remoteplay_storagetype);
        hostPtChannelListBtnLl = (LinearLayout) this.findViewById(R.id.ll_bottom_pt_remoteplay_devicelist);
        hostPtChannelListImgBtn = (ImageButton) this.findViewById(R.id.img_bottom_pt_remoteplay_devicelist);
        // The PT device-list button is shown and the parent's is hidden, so device-list taps in
        // portrait go to the PT callback.
        hostPtChannelListBtnLl.setVisibility(View.VISIBLE);
        hostChannelListBtnLl.setVisibility(View.GONE);
        storageTypeBtnLL.setVisibility(View.VISIBLE);
        storageTypeImgBtn = (ImageButton) this.findViewById(R.id.img_bottom_remoteplay_storagetype);
        verMenu = (RemotePlayVerMenu) this.findViewById(R.id.play_back_ver_menu);
    }

    protected void addListener() {
        // super runs first so the parent's listeners stay in place; each image button and its
        // enclosing layout are both registered, so a tap on either reaches the same branch in
        // onClickListener.
        super.addListener();
        hostPtChannelListBtnLl.setOnClickListener(this);
        hostPtChannelListImgBtn.setOnClickListener(this);
        storageTypeImgBtn.setOnClickListener(this);
        storageTypeBtnLL.setOnClickListener(this);


    }

    @Override
    protected void initHorRemotePlayCtrlFrame() {

        // Does not call super; it assigns horCtrlFrame, replayDeviceListLL, remotePlayHorRightLL,
        // imageView and remotePlayHorButtoLayout itself.
        horCtrlFrame = (HorRemotePlayCtrlFrame) this
                .findViewById(R.id.layout_hor_frame);
        replayDeviceListLL = (LinearLayout) this
                .findViewById(R.id.linearLayout_remoteplay_deviceview);

        // The PT landscape view serves both as the frame's adapter and as the source of PT
        // callbacks into this class.
        ptHorRemotePlayView = new PT_HorRemotePlayView(context);
        horCtrlFrame.setAdapter(ptHorRemotePlayView);
        ptHorRemotePlayView
                .setPtHorRemotePlayViewDelegate(PT_Easy7_MfrmRemotePlayView.this);

        // Raises the control frame above its sibling views so it draws on top of them.
        horCtrlFrame.bringToFront();

        remotePlayHorRightLL = (LinearLayout) this
                .findViewById(R.id.linear_remoteplay_hor_right);

        // 右滑的view
        imageView = horCtrlFrame.getRightSuspendView();
        imageView.setId(R.id.remote_play_imgview_id);
        imageView
                .setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);

        remotePlayHorButtoLayout = (RelativeLayout) this
                .findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);

        // Points the parent's field at the PT instance, so parent calls such as setUpdate reach
        // it.
        horRemotePlayView = ptHorRemotePlayView;

    }

    public void changeRedPointState(boolean show) {

    }

    protected void onClickListener(View v) {

        // super handles the parent's ids first. The two PT device-list ids then forward to
        // onClickSelectTreeChannel only when the delegate implements the PT interface, and the two
        // storage-type ids toggle the portrait list.
        super.onClickListener(v);
        int id = v.getId();
        if (id == R.id.img_bottom_pt_remoteplay_devicelist
                || id == R.id.ll_bottom_pt_remoteplay_devicelist) {
            if (delegate instanceof PT_MfrmRemotePlayViewDelegate) {
                ((PT_MfrmRemotePlayViewDelegate) delegate).onClickSelectTreeChannel();
            }
        } else if (id == R.id.ll_bottom_remoteplay_storagetype
                || id == R.id.img_bottom_remoteplay_storagetype) {
            showStorageTypeListView();
        }
    }

    @Override
    public void toLandView() {
        super.toLandView();
        // After the parent's switch to landscape the storage-type flag is forced to false;
        // isDeviceLayoutState is left as the parent sets it.
        isStorageTypeLayoutState = false;
    }

    public void showStorageTypeListView() {
        replayDeviceListLL.setVisibility(View.VISIBLE);
        replayDeviceListLL.setVisibility(View.VISIBLE);
        // Both flags are flipped with no check of their current value, and only the portrait
        // branch of hideStorageTypeListView flips them back, so show and hide must stay paired.
        // For example, both false, then show, gives both true; hide in portrait returns both to
        // false.
        isStorageTypeLayoutState = !isStorageTypeLayoutState;
        isDeviceLayoutState = !isDeviceLayoutState;
    }

    @Override
    public void hideStorageTypeListView() {
        // Landscape is judged by width exceeding height. In that branch the right panel is emptied
        // and hidden, the frame is unlocked and the video returns to full-screen size, and neither
        // flag is touched.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            remotePlayHorRightLL.removeAllViews();
            remotePlayHorRightLL.setVisibility(View.GONE);
            horCtrlFrame.setFrameUnlock();
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else {
            replayDeviceListLL.setVisibility(View.GONE);
            isDeviceLayoutState = !isDeviceLayoutState;
            isStorageTypeLayoutState = !isStorageTypeLayoutState;
        }
    }

    @Override
    public void showRomotePlayHorRightStorageType() {
        // Locks the control frame and empties the right panel so repeated calls don't stack views,
        // then moves the selector into it.
        horCtrlFrame.setFrameLockOnHide();
        remotePlayHorRightLL.removeAllViews();

        storageTypeSelectView.setStorageTypeTitleStyle(true, remotePlayHorRightLL.getHeight());
        remotePlayHorRightLL.addView(storageTypeSelectView);
        remotePlayHorRightLL.setVisibility(View.VISIBLE);
        // Integer arithmetic gives two thirds of the width; on a 1920x1080 screen the video
        // becomes 1280x1080.
        playbackScreenView.setScreenViewLayout((ScreenUtils.getScreenWidth(context)) * 2 / 3, ScreenUtils.getScreenHeight(context));
        playbackScreenView.changeFullScreenLevitation(true);
        horRemotePlayView.setUpdate(false);
    }

    public void hideDateSelectBox() {
        // Acts only while the date wheel is visible: it hides the wheel and restores the fold icon
        // background, and otherwise does nothing.
        if (dateViewPickWheel.getVisibility() == View.VISIBLE) {
            dateViewPickWheel.setVisibility(View.GONE);
            foldImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_timeshaft_light_bg));
        }
    }

    @Override
    public void OnClickSetStream() {
        // 显示码流设置弹出框

        super.OnClickSetStream();

    }

    @Override
    public void setStorageType(int storageType) {
        ((PT_MfrmRemotePlayViewDelegate) delegate).setStorageType(storageType);
    }

    @Override
    public void onClickSelectTreeChannel() {
        // Landscape device-list taps from PT_HorRemotePlayView arrive here and take the same
        // instanceof-guarded path as the portrait button.
        if (delegate instanceof PT_MfrmRemotePlayViewDelegate) {
            ((PT_MfrmRemotePlayViewDelegate) delegate).onClickSelectTreeChannel();
        }
    }

    public void setIsPtVersion(boolean isPtVersion) {
        // Only forwards the flag to playbackScreenView; this class keeps no copy of it.
        playbackScreenView.setIsPtVersion(isPtVersion);
    }

}
