/*
 * A LinearLayout that inflates the video-play middle menu into itself and turns taps on its rows
 * and buttons into calls on a MiddleMenuDelegate. The constructor inflates the layout, looks up
 * the child views and attaches a click handler to each; the handler forwards to the delegate and
 * does nothing while none is set. Callers push state back through setters that swap icons or
 * labels for sound, record, talk, split mode and stream quality. The stream type and split mode
 * sent to the delegate come from that displayed state: the stream label's text and the last value
 * passed to setSplitBtnState.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.ClickUtils;
import com.mobile.widget.easy7.pt.utils.PressEffectImageView;
import com.mobile.widget.easy7.pt.utils.PressEffectTextView;

public class MiddleMenuView extends LinearLayout {


    private Context context;

    private PressEffectImageView mIvPlay,mIvFullScreen,mIvScreens;

    private PressEffectTextView mTvStream;

    private RelativeLayout middleViewRL;

    private Host host;
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private boolean isUpdate = false;
    private static final int IS_ONLINE = 1;
    private Vibrator vibrator = null;
    /**
     * Pixel values converted from 43 dp and 70 dp in initViews.
     */
    float innerX= 0.0f,innerY= 0.0f;

    private MiddleMenuDelegate delegate;
    /**
     * Starts at 2 and is replaced by each setSplitBtnState call; the split button sends this value
     * to the delegate.
     */
    private int selectedScreen = 2;
    /**
     * Holds the last result of getSelectedStreanType: 0 for the super-definition label, 1
     * otherwise.
     */
    private int selectedStremType;
    private LinearLayout remoteplayLl,turnPreviousLl,nextPageLl,disconnectLl;
    private LinearLayout catchpictureLl,talkLl;
    private LinearLayout recordLl;
    private LinearLayout ptzControlLl;
    private LinearLayout favoriteLl;
    private LinearLayout colorAdjustmentLl; //视频参数调节
    private ImageView ptVideoRecorImg;
    private ImageView ptTalkImg;

    /**
     * onClickLeftRightScreen gets 0 for the previous page and 1 for the next, vm_onClickSplitBtn
     * gets the stored split mode, and vm_onClickStreamTypeBtn gets the type read from the stream
     * label.
     */
    public interface MiddleMenuDelegate{
        void onClickSound();

        void vm_onClickStreamTypeBtn(int streamType);

        void vm_onClickSplitBtn(int screens);

        void vm_onClickFullScreenBtn();

        void onClickLeftRightScreen(Host host, int i);

        void onClickRemotePlay();

        void onClickFavouriteBtn();

        void onClickPtzControl();

        void onClickDisconnection();

        void onClickRecord();

        void onClickTalk();

        void onClickCatchPicture();

        void onClickVideoParamSetting();
    }


    public MiddleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root adds the menu's views as children, so the findViewById
        // calls in initViews search them; an inflate failure is only printed and construction goes
        // on.
        try {
            inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order matters: addListener uses the views that initViews looks up.
        initViews();
        addListener();
    }

    public int getSelectedScreen() {
        return selectedScreen;
    }

    protected void initViews() {
        mIvPlay = (PressEffectImageView) findViewById(R.id.iv_sound);
        mIvScreens = (PressEffectImageView) findViewById(R.id.iv_screens);
        mTvStream = (PressEffectTextView) findViewById(R.id.tv_stream);
        mIvFullScreen = (PressEffectImageView) findViewById(R.id.iv_full_screen);
        middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);

        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        this.innerX = DensityUtil.dip2px(context, 43);
        this.innerY = DensityUtil.dip2px(context, 70);
        catchpictureLl = (LinearLayout) findViewById(R.id.ll_catchpicture);
        recordLl = (LinearLayout) findViewById(R.id.ll_record);
        talkLl = (LinearLayout) findViewById(R.id.ll_talk);
        ptzControlLl = (LinearLayout) findViewById(R.id.ll_ptz_control);
        remoteplayLl = (LinearLayout) findViewById(R.id.ll_video_remoteplay);
        turnPreviousLl = (LinearLayout) findViewById(R.id.ll_video_turn_previous);
        nextPageLl = (LinearLayout) findViewById(R.id.ll_video_next_page);
        disconnectLl = (LinearLayout) findViewById(R.id.ll_disconnectionall);
        favoriteLl = (LinearLayout) this.findViewById(R.id.ll_favorite_group);
        colorAdjustmentLl = (LinearLayout) this.findViewById(R.id.ll_color_adjustment);
        ptVideoRecorImg = (ImageView) findViewById(R.id.img_video_record);
        ptTalkImg = (ImageView) findViewById(R.id.pt_img_talk);
    }

    /**
     * Each view gets its own OnClickEvent, but the class has no fields, so all of them dispatch
     * through the same id checks.
     */
    protected void addListener() {
        remoteplayLl.setOnClickListener(new OnClickEvent());
        turnPreviousLl.setOnClickListener(new OnClickEvent());
        nextPageLl.setOnClickListener(new OnClickEvent());
        disconnectLl.setOnClickListener(new OnClickEvent());
        catchpictureLl.setOnClickListener(new OnClickEvent());
        recordLl.setOnClickListener(new OnClickEvent());
        talkLl.setOnClickListener(new OnClickEvent());
        ptzControlLl.setOnClickListener(new OnClickEvent());
        favoriteLl.setOnClickListener(new OnClickEvent());
        colorAdjustmentLl.setOnClickListener(new OnClickEvent());

        mIvPlay.setOnClickListener(new OnClickEvent());
        mIvScreens.setOnClickListener(new OnClickEvent());
        mTvStream.setOnClickListener(new OnClickEvent());
        mIvFullScreen.setOnClickListener(new OnClickEvent());
    }

    public ImageView getIvScreens() {
        return mIvScreens;
    }

    /**
     * 1 shows the middle-definition label and 0 the super-definition label; any other value leaves
     * the text as it is. getSelectedStreanType reads this label back.
     */
    public void setStreamTypeBtnState(int param){
    	if(param == 1){
    		mTvStream.setText(R.string.device_videoplay_middledefinition);
    	}else if(param == 0){
    		mTvStream.setText(R.string.device_videoplay_superdefinition);
    	}
    }

    /**
     * This setter, like those for record and talk, only swaps an icon; the view keeps no sound,
     * record or talk flag of its own.
     */
    public void setSoundState(boolean isOpen) {
        if (isOpen) {
            mIvPlay.setImageResource(R.mipmap.rm_volum_open);
        } else {
            mIvPlay.setImageResource(R.mipmap.rm_volum_muse);
        }
    }
    public void setRecordState(boolean isRecording){
    	if(isRecording){
    		ptVideoRecorImg.setImageResource(R.mipmap.video_record_ing);
    	}else{
    		ptVideoRecorImg.setImageResource(R.mipmap.video_record);
    	}
    }

    /**
     * The type comes from the text on screen, not from a stored value: 0 when the label equals the
     * super-definition string, else 1. After setStreamTypeBtnState(0) this returns 0; after
     * setStreamTypeBtnState(1) it returns 1.
     */
    public int getSelectedStreanType() {
        selectedStremType = mTvStream.getText().equals(context.getString(R.string.device_videoplay_superdefinition)) ? 0 : 1;

        return selectedStremType;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * The icon changes only for pane counts 1, 4, 9 or 16, but any value, such as 2, is still
     * stored as selectedScreen and later sent to the delegate by the split button.
     */
    public void setSplitBtnState(int allSplitScreenMode) {
        if (allSplitScreenMode == 1) {
            mIvScreens.setImageResource(R.mipmap.rm_single_screen);
        } else if (allSplitScreenMode == 4) {
            mIvScreens.setImageResource(R.mipmap.rm_four_screens);
        } else if (allSplitScreenMode == 9) {
            mIvScreens.setImageResource(R.mipmap.rm_nine_screens);
        } else if (allSplitScreenMode == 16) {
            mIvScreens.setImageResource(R.mipmap.rm_sixty_screen);
        }
        selectedScreen = allSplitScreenMode;
    }

    public void setDelegate(MiddleMenuDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Dispatches on the view id. Every branch checks for a delegate first, so taps before
     * setDelegate are ignored.
     */
    private class OnClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_video_remoteplay) {
                if (delegate!=null){
                    delegate.onClickRemotePlay();
                }
            } else if (id == R.id.ll_video_turn_previous) {
                if (delegate == null) {
                    return;
                }
                // 0 asks for the previous page and passes the current host field as it stands.
                delegate.onClickLeftRightScreen(host, 0);
            } else if (id == R.id.ll_video_next_page) {
                if (delegate == null) {
                    return;
                }
                delegate.onClickLeftRightScreen(host, 1);
            } else if (id == R.id.ll_talk) {
                if (delegate!=null){
                    delegate.onClickTalk();
                }
            } else if (id == R.id.ll_catchpicture) {
                if (delegate!=null){
                    delegate.onClickCatchPicture();
                }
            } else if(id == R.id.ll_record){
            	if(delegate!=null){
                	delegate.onClickRecord();
                }
            } else if(id == R.id.ll_disconnectionall){
            	if(delegate!=null){
                	delegate.onClickDisconnection();
                }
            }else if (id == R.id.ll_color_adjustment) { //视频参数调节
                if (delegate != null) {
                    delegate.onClickVideoParamSetting();
                }
            }else if (id == R.id.ll_favorite_group){
                if (delegate != null){
                    delegate.onClickFavouriteBtn();
                }
            }else if (id == R.id.iv_sound) {
                if (delegate != null) {
                    delegate.onClickSound();
                }
            } else if (id == R.id.iv_screens) {
                if (delegate != null) {
                    delegate.vm_onClickSplitBtn(getSelectedScreen());
                }
            } else if (id == R.id.tv_stream) {
                // The stream switch goes to the delegate only when ClickUtils.isFastClick returns
                // true.
                if (delegate != null && ClickUtils.isFastClick()) {
                    delegate.vm_onClickStreamTypeBtn(getSelectedStreanType());
                }
            } else if (id == R.id.iv_full_screen) {
                if (delegate != null) {
                    delegate.vm_onClickFullScreenBtn();
                }
            }else if (id == R.id.ll_ptz_control){
                if (delegate != null){
                    delegate.onClickPtzControl();
                }
            }
        }
    }

    public Host getHost() {
        return host;
    }

    public TextView getTvStream() {
        return mTvStream;
    }

    public void setPtTalkStateOPen(){
        ptTalkImg.setImageResource(R.mipmap.video_talking);
    }

    public void setPtTalkStateClose(){
        ptTalkImg.setImageResource(R.mipmap.video_talk);
    }

    /**
     * A disabled view fires no click, so this also stops the stream branch of the click handler.
     */
    public void setStreamTypeBtnEnable(boolean enable) {
        mTvStream.setEnabled(enable);
    }

    /**
     * Hides the remote-play row when the screen is wider than it is tall, and shows it otherwise.
     * Nothing re-runs this on its own, so it reflects the screen size at the time of the call.
     */
    public void setQRandPBViewState() {
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
            remoteplayLl.setVisibility(View.GONE);
        }else{
            remoteplayLl.setVisibility(View.VISIBLE);
        }
    }
}
