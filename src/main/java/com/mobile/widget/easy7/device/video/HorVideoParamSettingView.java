/*
 * Shows a popup panel with four seek bars for brightness, chroma, saturation and contrast, each
 * mirrored by a text label, plus save, default and close controls. The popup library calls
 * onCreateContentView, which inflates the layout and runs initViews to find the widgets, give
 * every bar the range 0–10 starting at 5 and register this object as listener. Dragging a bar goes
 * through onProgressChanged, which rewrites that bar's label. On save, the labels rather than the
 * bars are parsed into a VideoParam that is handed to the delegate. setVideoParam pushes stored
 * values back into bars and labels, and needs the widgets found by initViews.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.po.VideoParam;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

import razerdp.basepopup.BasePopupWindow;

public class HorVideoParamSettingView extends BasePopupWindow implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private RelativeLayout videoplayFullSettingParamRL;

	protected SeekBar videoplaySettingLuminanceVSB;
	protected TextView videoplaySettingLuminanceTV;

	protected SeekBar videoplaySettingTonalVSB;
	protected TextView videoplaySettingTonalTV;

	protected SeekBar videoplaySettingSaturationVSB;
	protected TextView videoplaySettingSaturationTV;

	protected SeekBar videoplaySettingContrastVSB;
	protected TextView videoplaySettingContrastTV;

	private TextView videoplaySettingParamSaveBtn;
	private TextView videoplaySettingParamDefaultBtn;
	/**
	 * Public so callers can reach the circular progress widget in the layout; this class only
	 * looks it up.
	 */
	public CircleProgressBarView circleProgressBarView;
	
    private ImageView horCancelImg;
	
	private View view;

	/**
	 * Receives the saved parameters; it must be set through setDelegate before the save button is
	 * pressed, because onClick calls it with no null check.
	 */
	protected HorVideoParamSettingViewDelegate delegate;
	private Context context;

	public HorVideoParamSettingView(Context context) {
		super(context);
		this.context = context;
	}

	public HorVideoParamSettingView(Context context, int width, int height, boolean match_parent) {
		super(context, width, height, match_parent);
	}

	/**
	 * Runs from onCreateContentView and must come before setVideoParam, which uses the fields it
	 * fills. Sliders, labels and the two buttons are looked up inside the right-hand panel, while
	 * the progress view and the close icon are looked up in the whole content view.
	 */
	protected void initViews(View view) {
		videoplayFullSettingParamRL = (RelativeLayout) view.findViewById(R.id.rtv_right_vidoparamsetting);

		videoplaySettingLuminanceTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
		videoplaySettingLuminanceVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
		videoplaySettingLuminanceVSB.setProgress(50);
		videoplaySettingLuminanceTV.setText("50");
		videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);

		videoplaySettingTonalTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
		videoplaySettingTonalVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
		videoplaySettingTonalVSB.setProgress(50);
		videoplaySettingTonalTV.setText("50");
		videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);

		videoplaySettingSaturationVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
		videoplaySettingSaturationTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
		videoplaySettingSaturationVSB.setProgress(50);
		videoplaySettingSaturationTV.setText("50");
		videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);

		videoplaySettingContrastVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
		videoplaySettingContrastTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
		videoplaySettingContrastVSB.setProgress(50);
		videoplaySettingContrastTV.setText("50");
		videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

		videoplaySettingParamSaveBtn = (TextView) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
		videoplaySettingParamSaveBtn.setOnClickListener(this);
		videoplaySettingParamDefaultBtn = (TextView) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
		videoplaySettingParamDefaultBtn.setOnClickListener(this);
		circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
		horCancelImg = (ImageView)view.findViewById(R.id.hor_iv_cancel);
		horCancelImg.setOnClickListener(this);
		// Each listener is already attached, so setProgress(5) on a bar still at 50 of max 100
		// fires onProgressChanged and turns the "50" label into "5". The later setMax(10) leaves 5
		// unchanged because it lies inside 0–10.
		videoplaySettingLuminanceVSB.setProgress(5);
		videoplaySettingLuminanceVSB.setMax(10);
		videoplaySettingTonalVSB.setProgress(5);
		videoplaySettingTonalVSB.setMax(10);

		videoplaySettingContrastVSB.setProgress(5);
		videoplaySettingContrastVSB.setMax(10);

		videoplaySettingSaturationVSB.setProgress(5);
		videoplaySettingSaturationVSB.setMax(10);

	}

	/**
	 * View点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Values are read from the labels, which onProgressChanged keeps at 1 or more, so a bar
		// dragged to 0 is saved as 1. parseInt would throw on non-digits, but every path that
		// writes a label here writes only integers.
		if (id == R.id.btn_videopaly_right_setting_save) {
			VideoParam videoParam = new VideoParam();
			int brightness = Integer.parseInt(videoplaySettingLuminanceTV.getText().toString().trim());
			int chroma = Integer.parseInt(videoplaySettingTonalTV.getText().toString().trim());
			int contrast = Integer.parseInt(videoplaySettingContrastTV.getText().toString().trim());
			int saturability = Integer.parseInt(videoplaySettingSaturationTV.getText().toString().trim());
			videoParam.setiVideoBrightness(brightness);
			videoParam.setiVideoConrtas(contrast);
			videoParam.setiVideoSaturability(saturability);
			videoParam.setiVideoChroma(chroma);
			delegate.onClickHorSettingParamSave(videoParam);
		} else if (id == R.id.btn_videopaly_right_setting_default) {
			// Restores the midpoint 5 of the 0–10 range. The explicit setText matches what
			// onProgressChanged writes for a progress change.
			videoplaySettingLuminanceVSB.setProgress(5);
			videoplaySettingLuminanceTV.setText("5");
			videoplaySettingTonalVSB.setProgress(5);
			videoplaySettingTonalTV.setText("5");
			videoplaySettingContrastVSB.setProgress(5);
			videoplaySettingContrastTV.setText("5");
			videoplaySettingSaturationVSB.setProgress(5);
			videoplaySettingSaturationTV.setText("5");
		} else if (id == R.id.hor_iv_cancel) {
			if (isShowing()) {
				dismiss();
			}
		}
	}

	public void setDelegate(HorVideoParamSettingViewDelegate videoPlayRightViewDelegate) {
		this.delegate = videoPlayRightViewDelegate;
	}

	public interface HorVideoParamSettingViewDelegate {
		public void onClickHorSettingParamSave(VideoParam videoParam);
	}

	@Override
	public View onCreateContentView() {
		// A transparent, unblurred background leaves whatever lies behind the popup visible.
		View	view = createPopupById(R.layout.include_videoplay_hor_right_setting_view);
		setBlurBackgroundEnable(false);
		setBackgroundColor(Color.TRANSPARENT);
		initViews(view);
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if (id == R.id.vsb_videoplay_hor_brightnesstext) {
			if (progress == 0) {
				progress = 1;
			}
			videoplaySettingLuminanceTV.setText(progress + "");
		} else if (id == R.id.vsb_videoplay_hor_chroma) {
			if (progress == 0) {
				progress = 1;
			}
			videoplaySettingTonalTV.setText(progress + "");
		} else if (id == R.id.vsb_videoplay_hor_saturation) {
			if (progress == 0) {
				progress = 1;
			}
			videoplaySettingSaturationTV.setText(progress + "");
		} else if (id == R.id.vsb_videoplay_hor_contrast) {
			if (progress == 0) {
				progress = 1;
			}
			videoplaySettingContrastTV.setText(progress + "");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * Each value goes to the bar first and then to the label, so the label ends up showing the
	 * value as given. For example, with 0 the bar's callback first writes "1", then setText puts
	 * back "0". The bar clamps values above its max of 10, but the label does not.
	 */
	public void setVideoParam(VideoParam param){
		videoplaySettingLuminanceVSB.setProgress(param.getiVideoBrightness());
		videoplaySettingLuminanceTV.setText(param.getiVideoBrightness()+"");
		
		videoplaySettingTonalVSB.setProgress(param.getiVideoChroma());
		videoplaySettingTonalTV.setText(param.getiVideoChroma()+"");
		
		videoplaySettingSaturationVSB.setProgress(param.getiVideoSaturability());
		videoplaySettingSaturationTV.setText(param.getiVideoSaturability()+"");
		
		videoplaySettingContrastVSB.setProgress(param.getiVideoConrtas());
		videoplaySettingContrastTV.setText(param.getiVideoConrtas()+"");
	}

}
