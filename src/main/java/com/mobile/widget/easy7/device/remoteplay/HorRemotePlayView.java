/*
 * Supplies the landscape remote-playback title, time-shaft and bottom views to
 * HorRemotePlayCtrlFrame and turns their button taps into HorRemotePlayViewDelegate calls. Each
 * getter inflates a fresh layout with no parent and looks up its buttons, storing them in fields
 * that the state setters later restyle. getTitleView must run before setCloudImageStatus or
 * setTitleTextView, and getBottomView must run before the play, sound and button-status setters,
 * since those fields are null until then. onClick picks the action by view id, and a one-shot
 * isUpdate flag lets a title relayout trigger updateChannelLayout.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class HorRemotePlayView extends HorRemotePlayCtrlFrameAdapter implements View.OnClickListener {

	/**
	 * Receives every button action. It may be null, in which case onClick ignores taps.
	 */
	protected HorRemotePlayViewDelegate horRemotePlayViewDelegate;
	public interface HorRemotePlayViewDelegate {

		void updateChannelLayout();

		void remotePlayHorBack();

		void remotePlayHorSetpartScreen(int num);

		void showRemotePlayHorStep();

		void showRemotePlayHorFastQuick();

		void showRemotePlayHorFastForward();

		void showRomotePlayHorRightMenu();

		void showRemotePlayHorRecord();

		void showRemotePlayHorSound();

		void showRemotePlayHorHardwarDecode();
		
		void OnClickSetStream();

		void showRemotePlayVideoPlay();

		void onClickCloudStatus();
	}

	private ImageView horBackImg;
	protected ImageButton horFullSceen;
	protected ImageButton horOnePartScreenImgBtn;
	protected ImageButton horFourPartScreenImgBtn;
	protected LinearLayout horHostChannelListBtnLl;
	protected ImageButton horHostChannelListImgBtn;
	protected ImageButton horSoundImgBtn;
	protected ImageButton horStepImgBtn;
	protected ImageButton horFastQuickImgBtn;
	protected ImageButton horFastForwardImgBtn;
	protected ImageButton hotPlayImgBtn;
	protected ImageButton horDefintionImgBtn;
	protected ImageButton horCloudImgBtn;
	/**
	 * Set through setUpdate(true) and cleared once the next title layout pass has called
	 * updateChannelLayout, so each set requests one update.
	 */
	protected boolean isUpdate = false;

	private LayoutInflater inflater;
	private Context context;
	private TextView titleTextView;

	public HorRemotePlayView(Context context) {
		super();
		this.context = context;
		// The context is kept for string lookups in setCloudImageStatus, and the inflater serves
		// the three getters.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getTitleView() {
		// Inflated with a null root, so the frame's setAdapter attaches it to the title container
		// itself. Each call builds a new view and rebinds the title fields to it.
		View titleView = inflater.inflate(R.layout.dlg_remoteplay_hor_titleview, null);
		// The listener fires on every layout pass of the title view but acts only while isUpdate
		// is true. For example, setUpdate(true) followed by one layout pass calls
		// updateChannelLayout once and clears the flag, so later passes do nothing.
		titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (isUpdate == true) {
					horRemotePlayViewDelegate.updateChannelLayout();
					isUpdate = false;
				}
			}
		});

		horBackImg = (ImageView) titleView.findViewById(R.id.img_hor_remoteplay_title_menu);
		horOnePartScreenImgBtn = (ImageButton) titleView.findViewById(R.id.img_hor_remoteplay_title_onepartscreen);
		horFourPartScreenImgBtn = (ImageButton) titleView.findViewById(R.id.img_hor_remoteplay_title_fourpartscreen);
		horCloudImgBtn = (ImageButton) titleView.findViewById(R.id.img_hor_remoteplay_title_cloud);
		titleTextView = (TextView) titleView.findViewById(R.id.txt_hor_remoteplay_title_menu);
		horBackImg.setOnClickListener(this);
		horOnePartScreenImgBtn.setOnClickListener(this);
		horFourPartScreenImgBtn.setOnClickListener(this);
		horCloudImgBtn.setOnClickListener(this);
		return titleView;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public View getTimeShaftView() {
		// No buttons or listeners are bound on the time-shaft layout.
		return inflater.inflate(R.layout.dlg_remoteplay_hor_timeshaft_view, null);
	}

	@Override
	public View getBottomView() {
		View bottomView = inflater.inflate(R.layout.dlg_remoteplay_hor_bottom_view, null);
		// The buttons must be found before addListener binds them, or the listener calls would hit
		// null fields.
		initBottomViews(bottomView);
		addListener();
		return bottomView;
	}

	private void initBottomViews(View bottomView) {
		horHostChannelListBtnLl = (LinearLayout) bottomView.findViewById(R.id.ll_hor_bottom_devicelist_rew);
		horHostChannelListImgBtn = (ImageButton) bottomView.findViewById(R.id.img_hor_bottom_devicelist_rew);
		horSoundImgBtn = (ImageButton) bottomView.findViewById(R.id.img_hor_bottom_remoteplay_sound);
		horStepImgBtn = (ImageButton) bottomView.findViewById(R.id.img_hor_remoteplay_singleframeremoteplay);
		horFastQuickImgBtn = (ImageButton) bottomView.findViewById(R.id.img_hor_remoteplay_rew);
		horFastForwardImgBtn = (ImageButton) bottomView.findViewById(R.id.img_hor_remoteplay_speed);
		hotPlayImgBtn = (ImageButton) bottomView.findViewById(R.id.img_hor_remoteplay_videoplay);
		horDefintionImgBtn = (ImageButton) bottomView.findViewById(R.id.img_remoteplay_setstream);
		horFullSceen = (ImageButton) bottomView.findViewById(R.id.img_hor_remoteplay_fullscreen);

	}

	/**
	 * Binds only the bottom-bar buttons; the title buttons are bound in getTitleView. It is
	 * protected, so a subclass can change which buttons are wired.
	 */
	protected void addListener() {

		horHostChannelListImgBtn.setOnClickListener(this);
		horSoundImgBtn.setOnClickListener(this);
		horStepImgBtn.setOnClickListener(this);
		horFastQuickImgBtn.setOnClickListener(this);
		horFastForwardImgBtn.setOnClickListener(this);
		hotPlayImgBtn.setOnClickListener(this);
		horDefintionImgBtn.setOnClickListener(this);
		horFullSceen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The action is chosen by the tapped view's id, and each branch returns early when there
		// is no delegate.
		int id = v.getId();
		if (id == R.id.img_hor_remoteplay_title_menu) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}
			horRemotePlayViewDelegate.remotePlayHorBack();

		} else if (id == R.id.img_hor_remoteplay_title_onepartscreen) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}
			// The number passed is the split count: 1 here and 4 for the four-part button below.
			horRemotePlayViewDelegate.remotePlayHorSetpartScreen(1);
		} else if (id == R.id.img_hor_remoteplay_title_fourpartscreen) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}
			horRemotePlayViewDelegate.remotePlayHorSetpartScreen(4);
		} else if (id == R.id.img_hor_bottom_devicelist_rew) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}
			horRemotePlayViewDelegate.showRomotePlayHorRightMenu();

		} else if (id == R.id.img_hor_bottom_remoteplay_sound) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}
			horRemotePlayViewDelegate.showRemotePlayHorSound();

		} else if (id == R.id.img_hor_remoteplay_singleframeremoteplay) {

			if (horRemotePlayViewDelegate == null) {
				return;
			}
			horRemotePlayViewDelegate.showRemotePlayHorStep();

		} else if (id == R.id.img_hor_remoteplay_rew) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}

			horRemotePlayViewDelegate.showRemotePlayHorFastQuick();

		} else if (id == R.id.img_hor_remoteplay_speed) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}

			horRemotePlayViewDelegate.showRemotePlayHorFastForward();

		} else if (id == R.id.img_hor_remoteplay_videoplay) {

			if (horRemotePlayViewDelegate == null) {
				return;
			}

			horRemotePlayViewDelegate.showRemotePlayVideoPlay();

		} else if (id == R.id.img_remoteplay_setstream) {

			if (horRemotePlayViewDelegate == null) {
				return;
			}

			horRemotePlayViewDelegate.OnClickSetStream();

		} else if (id == R.id.img_hor_remoteplay_fullscreen) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}
			// The full-screen button leads to the same remotePlayHorBack call as the title back
			// image.
			horRemotePlayViewDelegate.remotePlayHorBack();
		} else if (id == R.id.img_hor_remoteplay_title_cloud) {
			if (horRemotePlayViewDelegate == null) {
				return;
			}

			horRemotePlayViewDelegate.onClickCloudStatus();
			
		}

	}

	public void setRecordState(boolean isRecord) {

	}

	/**
	 * Enables step, fast reverse and fast forward with their normal drawables. The play button
	 * only changes its background, and its enabled state is never touched by these setters.
	 */
	public void setButtonBackgroundStatusOpen() {
		horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_normal);
		horStepImgBtn.setEnabled(true);

		horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_normal);
		horFastQuickImgBtn.setEnabled(true);

		horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_normal);
		horFastForwardImgBtn.setEnabled(true);
		hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);
	}

	/**
	 * Mirror of the open state: the three buttons are disabled and all four take their unable
	 * drawables.
	 */
	public void setButtonBackgroundStatusClose() {
		horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);
		horStepImgBtn.setEnabled(false);

		horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
		horFastQuickImgBtn.setEnabled(false);

		horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
		horFastForwardImgBtn.setEnabled(false);
		hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_unable);

	}

	public void setVideoPlayState(boolean isPlay) {

		// While playing, step, fast reverse and fast forward are all enabled. While paused, only
		// step stays enabled, so single-frame stepping works while the fast buttons are greyed
		// out. The fast-button drawables differ from those used in setButtonBackgroundStatusOpen.
		if (isPlay) {

			hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);

			horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_normal);
			horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);
			horFastQuickImgBtn.setEnabled(true);

			horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);
			horFastForwardImgBtn.setEnabled(true);
			horStepImgBtn.setEnabled(true);
		} else {

			hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);

			horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
			horFastQuickImgBtn.setEnabled(false);

			horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
			horFastForwardImgBtn.setEnabled(false);
			horStepImgBtn.setEnabled(true);
			horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);
		}
	}

	public void setSoundState(boolean isSound) {
		// Only the sound button background changes; the button stays enabled.
		if (isSound) {
			horSoundImgBtn.setBackgroundResource(R.drawable.video_img_sound_press);
		} else {
			horSoundImgBtn.setBackgroundResource(R.drawable.video_img_hor_sound_normal);
		}
	}

	public void setHorRemotePlayViewDelegate(HorRemotePlayViewDelegate horRemotePlayViewDelegate) {
		this.horRemotePlayViewDelegate = horRemotePlayViewDelegate;
	}

	public void setCloudImageStatus(boolean haveCloudStatus) {
		// true shows the cloud-playback title and icon, and false the local-playback ones. It
		// needs getTitleView to have run first.
		if (haveCloudStatus) {
			titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
			horCloudImgBtn.setBackgroundResource(R.drawable.video_cloud_playback);
		}else {
			titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_title));
			horCloudImgBtn.setBackgroundResource(R.drawable.video_local_playback);
		}
	}

	public void setTitleTextView(int resId) {
		// Replaces whatever setCloudImageStatus wrote until either method is called again.
		titleTextView.setText(resId);
	}

}
