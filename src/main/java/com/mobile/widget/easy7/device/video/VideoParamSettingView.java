/*
 * Shows four seek bars for brightness, chroma, saturability and contrast, each mirrored into a
 * text view, and reports a VideoParam or a close request to a VideoParamSettingViewDelegate.
 * initViews finds the views and puts every bar at 5 on a 0 to 10 scale. onProgressChanged keeps
 * each text in step with its bar, and the save button builds its VideoParam from those texts, not
 * from the bars. setVideoParam loads stored values into both bar and text, and the default button
 * resets both to 5.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.po.VideoParam;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class VideoParamSettingView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Holds every control except circleProgressBarView, which is looked up from the whole inflated
     * view.
     */
    private RelativeLayout videoParamsetRl;
    protected SeekBar brightness;
    protected SeekBar chroma;
    protected SeekBar saturability;
    protected SeekBar contrast;

    protected TextView brightnessTxt;
    protected TextView chromaTxt;
    protected TextView saturabilityTxt;
    protected TextView contrastTxt;

    private TextView saveBtn;
    private TextView acquiesceBtn;
    private ImageView portCancelImg;

    private VideoScreenView videoScreen;
    private Context context;
    protected View view;

    protected PopupWindow videoParamPopupWindow;

    protected VideoParamSettingViewDelegate delegate;

    public CircleProgressBarView circleProgressBarView;

    public VideoParamSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // inflate with this as root attaches the layout and returns this same view, so view and
        // this refer to one object and lookups through either find the same children.
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_settingparamscreen_view, this);
        initViews(view);
    }


    public void showStreamView(View contentView, int viewWidth, int viewHeight, int offsetY, int offsetX) {

    }

    public void hideVideoParamSettingView() {

    }

    protected void initViews(View view) {

        videoParamsetRl = (RelativeLayout) findViewById(R.id.rtv_center_vidoparamsetting);
        brightness = (SeekBar) videoParamsetRl.findViewById(R.id.brightness);
        // Set before the listener is attached, so it fires no callback; the setProgress(5) calls
        // further down replace it.
        brightness.setProgress(50);
        brightness.setOnSeekBarChangeListener(this);
        chroma = (SeekBar) videoParamsetRl.findViewById(R.id.chroma);
        chroma.setProgress(50);
        chroma.setOnSeekBarChangeListener(this);
        saturability = (SeekBar) videoParamsetRl.findViewById(R.id.saturability);
        saturability.setProgress(50);
        saturability.setOnSeekBarChangeListener(this);
        contrast = (SeekBar) videoParamsetRl.findViewById(R.id.contrast);
        contrast.setProgress(50);
        contrast.setOnSeekBarChangeListener(this);

        // The text views must be found before the setProgress(5) calls below, because those calls
        // fire onProgressChanged, which writes into them; that is what first puts "5" into each
        // text.
        brightnessTxt = (TextView) videoParamsetRl.findViewById(R.id.brightnesstext);
        chromaTxt = (TextView) videoParamsetRl.findViewById(R.id.chromatext);
        saturabilityTxt = (TextView) videoParamsetRl.findViewById(R.id.saturabilitytext);
        contrastTxt = (TextView) videoParamsetRl.findViewById(R.id.contrasttext);

        saveBtn = (TextView) videoParamsetRl.findViewById(R.id.btn_videopaly_right_setting_save);
        saveBtn.setOnClickListener(this);
        acquiesceBtn = (TextView) videoParamsetRl.findViewById(R.id.btn_videopaly_right_setting_default);
        acquiesceBtn.setOnClickListener(this);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        portCancelImg = (ImageView) videoParamsetRl.findViewById(R.id.port_iv_cancel);
        portCancelImg.setOnClickListener(this);

        // Progress 5 is set before the max becomes 10; 5 lies within 0 to 10, so setMax keeps it
        // and each bar starts in the middle of its scale.
        brightness.setProgress(5);
        brightness.setMax(10);

        saturability.setProgress(5);
        saturability.setMax(10);

        contrast.setProgress(5);
        contrast.setMax(10);

        chroma.setProgress(5);
        chroma.setMax(10);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Values are parsed from the text views, so a bar dragged to 0 is saved as 1 because its
        // text shows 1. delegate is used without a null check here and in the cancel branch, so
        // setDelegate must be called before either can be clicked.
        if (id == R.id.btn_videopaly_right_setting_save) {
            VideoParam videoParam = new VideoParam();
            videoParam.setiVideoBrightness(Integer.parseInt(brightnessTxt.getText().toString().trim()));
            videoParam.setiVideoChroma(Integer.parseInt(chromaTxt.getText().toString().trim()));
            videoParam.setiVideoSaturability(Integer.parseInt(saturabilityTxt.getText().toString().trim()));
            videoParam.setiVideoConrtas(Integer.parseInt(contrastTxt.getText().toString().trim()));

            delegate.onClickSaveVideoParamSetting(videoParam);

        } else if (id == R.id.btn_videopaly_right_setting_default) {
            //修改画面显示的值，并没有保存到本地
            brightness.setProgress(5);
            // setProgress updates the text only when the progress actually changes, so setting the
            // text directly keeps it at 5 even when the bar was already at 5.
            brightnessTxt.setText("5");
            chroma.setProgress(5);
            chromaTxt.setText("5");
            saturability.setProgress(5);
            saturabilityTxt.setText("5");
            contrast.setProgress(5);
            contrastTxt.setText("5");

        } else if (id == R.id.port_iv_cancel) {
            hideVideoParamSettingView();
            delegate.onClickCloseParamSettingView();

        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.brightness) {
            // A 0 is shown as 1, so text driven by the bar stays within 1 to 10 while the bar
            // itself can rest at 0; for example, dragging contrast to 0 leaves the bar at 0 and
            // contrastTxt at "1".
            if (progress == 0) progress = 1;
            brightnessTxt.setText(progress + "");
        } else if (id == R.id.chroma) {
            if (progress == 0) progress = 1;
            chromaTxt.setText(progress + "");
        } else if (id == R.id.saturability) {
            if (progress == 0) progress = 1;
            saturabilityTxt.setText(progress + "");
        } else if (id == R.id.contrast) {
            if (progress == 0) progress = 1;
            contrastTxt.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setDelegate(VideoParamSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface VideoParamSettingViewDelegate {
        /*** 视频参数设置页面关闭回调*/
        void onClickCloseParamSettingView();

        /**
         * 保存视频参数
         *
         * @param videoParam
         */
        void onClickSaveVideoParamSetting(VideoParam videoParam);
    }

    /**
     * videoParam must be non-null. Each setProgress can fire onProgressChanged, which shows a 0 as
     * 1; the setText after it then writes the value exactly as given, so a stored 0 displays and
     * saves as 0. A value above 10 is clamped on the bar but not in the text.
     */
    public void setVideoParam(VideoParam videoParam) {
        brightness.setProgress(videoParam.getiVideoBrightness());
        brightnessTxt.setText(videoParam.getiVideoBrightness() + "");

        chroma.setProgress(videoParam.getiVideoChroma());
        chromaTxt.setText(videoParam.getiVideoChroma() + "");

        saturability.setProgress(videoParam.getiVideoSaturability());
        saturabilityTxt.setText(videoParam.getiVideoSaturability() + "");

        contrast.setProgress(videoParam.getiVideoConrtas());
        contrastTxt.setText(videoParam.getiVideoConrtas() + "");
    }

}
