/*
 * Hosts the landscape remote-playback controls and hides them on its own after a delay. The layout
 * is inflated into this RelativeLayout, and setAdapter fills the title, time-shaft and bottom
 * containers from a HorRemotePlayCtrlFrameAdapter. Showing the controls starts a java.util.Timer
 * whose task posts WHAT_HIDE_VIEW to LocalHandler after DELAY_TIME, and the handler then hides
 * them. Taps, slider touches from the attached TimeShaftView and presses on the date-pick box
 * restart or cancel that countdown, all through the shared timer, task and isLocked fields.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.widget.easy7.R;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 远程回放控制整体容器
 */
public class HorRemotePlayCtrlFrame extends RelativeLayout implements View.OnTouchListener, TimeShaftView.onTouchDownDelegate {

	private Context context;
	private View view;
	private LayoutInflater layoutInflater;
	private HorRemotePlayCtrlFrameAdapter adapter;

	private RelativeLayout horRemotePlayTitleRl;
	private RelativeLayout horRemotePlayLeftRl;
	private ImageView horRemotePlayLeftImg;
	private RelativeLayout horRemotePlayRightRl;
	private ImageView horRemotePlayRightImg;
	private LinearLayout horRemotePlayTimeShaftRl;
	private RelativeLayout horRemotePlayTimeShaftLeftRl;
	private RelativeLayout horRemotePlayTimeShaftRightRl;
	private RelativeLayout horRemotePlayDatePickBoxRl;
	private RelativeLayout horRemotePlayBottomRl;

	private OnVisibilityStatusChangeListener onVisibilityStatusChangeListener;

	/**
	 * Holds the pending auto-hide countdown. Hiding sets it back to null, so null means no hide is
	 * scheduled.
	 */
	private Timer timer;
	private LocalTimerTask task;
	/**
	 * Built with the no-argument Handler in the constructor, so it runs on the looper of the
	 * constructing thread. The view changes for the countdown therefore happen there and not on
	 * the Timer thread.
	 */
	private LocalHandler localHandler;

	public interface OnVisibilityStatusChangeListener {

		void onContentShow();

		void onContentHide();
	}

	private final int WHAT_HIDE_VIEW = 1;
	/**
	 * Set by setFrameLockOnHide and cleared by setFrameUnlock. While it is true, the tap toggle
	 * and the date-pick box touch handler leave visibility alone.
	 */
	private boolean isLocked = false;

	public void setOnVisibilityStatusChangeListener(OnVisibilityStatusChangeListener onVisibilityStatusChangeListener) {
		this.onVisibilityStatusChangeListener = onVisibilityStatusChangeListener;
	}

	public HorRemotePlayCtrlFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		addListener();
		// Created after the listeners are wired. No countdown can fire before a show, so the
		// handler exists before any task posts to it.
		localHandler = new LocalHandler();
	}

	/*
	 * 填充上，中，下三部分
	 */
	public void setAdapter(HorRemotePlayCtrlFrameAdapter adapter) {
		this.adapter = adapter;
		// title
		View titleView = adapter.getTitleView();
		horRemotePlayTitleRl.addView(titleView);
		// An empty click listener still makes the container clickable, so taps on the title bar
		// are consumed here instead of passing on to views under it.
		horRemotePlayTitleRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// time shaft
		View timeShaftView = adapter.getTimeShaftView();
		horRemotePlayTimeShaftRl.addView(timeShaftView);

		// bottom
		View bottomView = adapter.getBottomView();
		horRemotePlayBottomRl.addView(bottomView);
		// For the same reason as the title, the bottom bar swallows its own taps.
		horRemotePlayBottomRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/*
	 * 初始化view
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(context);
		// With this frame as root, the layout is attached as its child and inflate returns the
		// frame itself. The lookups below therefore search the inflated children.
		view = layoutInflater.inflate(R.layout.widget_hor_remoteplay_frame, this);
		horRemotePlayTitleRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_title);

		horRemotePlayLeftRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_left);
		horRemotePlayLeftImg = (ImageView) view.findViewById(R.id.img_widget_hor_play_frame_left);
		horRemotePlayRightRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_right);
		horRemotePlayRightImg = (ImageView) view.findViewById(R.id.img_widget_hor_play_frame_right);

		horRemotePlayTimeShaftRl = (LinearLayout) view.findViewById(R.id.layout_widget_hor_play_frame_bottom1);

		horRemotePlayTimeShaftLeftRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_left);
		horRemotePlayTimeShaftRightRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_right);
		horRemotePlayDatePickBoxRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_left_center_box);       // 大barView控件横屏
		horRemotePlayBottomRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_bottom2);
		// The frame as a whole starts GONE. This is separate from the six inner containers that
		// setVisibilityInSide toggles.
		setVisibility(View.GONE);
	}

	private void addListener() {

		view.setOnTouchListener(this);

		/*滑块处 对touch 事件的处理*/
		horRemotePlayDatePickBoxRl.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only to a press while unlocked and while the controls show. It then
				// resets the countdown to a full DELAY_TIME, but only if one is pending, so a
				// countdown cancelled by a slider press is not restarted here.
				if (isLocked == false) {//是否锁来调用 事件
					if (getVisibilityInSide() == View.VISIBLE) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							setVisibilityInSide(View.VISIBLE);

							if (timer != null) {
								timer.cancel();
								timer = null;

								timer = new Timer();
								task = new LocalTimerTask();

								timer.schedule(task, DELAY_TIME);
							}
						}
					}
				}
				// Returning false leaves the event unconsumed, so the box's own touch handling
				// still runs.
				return false;
			}

		});
	}

	/**
	 * Restarts the full countdown and shows the controls without checking isLocked, so it shows
	 * them even while locked.
	 */
	public void onUse() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);
		setVisibilityInSide(View.VISIBLE);
	}

	/**
	 * Applies one visibility to all six inner containers. The listener hears onContentHide only
	 * for GONE, so both VISIBLE and INVISIBLE report onContentShow.
	 */
	public void setVisibilityInSide(int visibility) {
		horRemotePlayTitleRl.setVisibility(visibility);
		horRemotePlayLeftRl.setVisibility(visibility);
		horRemotePlayRightRl.setVisibility(visibility);
		horRemotePlayTimeShaftRl.setVisibility(visibility);
		horRemotePlayBottomRl.setVisibility(visibility);

		horRemotePlayDatePickBoxRl.setVisibility(visibility);//设置时间提示 框是否显示

		if (onVisibilityStatusChangeListener != null) {
			if (visibility == View.GONE) {
				onVisibilityStatusChangeListener.onContentHide();
			} else {
				onVisibilityStatusChangeListener.onContentShow();
			}
		}
	}

	public int getVisibilityInSide() {
		// The bottom container stands for all six, since setVisibilityInSide sets them together.
		return horRemotePlayBottomRl.getVisibility();
	}

	public ImageView getLeftSuspendView() {
		return horRemotePlayLeftImg;
	}

	public ImageView getRightSuspendView() {
		return horRemotePlayRightImg;
	}

	public boolean isLocked() {
		return isLocked;
	}

	/**
	 * Hides the controls and drops any pending countdown. setFrameUnlock only clears the flag and
	 * shows nothing again.
	 */
	public void setFrameLockOnHide() {
		isLocked = true;
		setVisibilityInSide(View.GONE);
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	public void setFrameUnlock() {
		isLocked = false;
	}

	public void resetTimeShaftLeftView(View view) {
		horRemotePlayTimeShaftLeftRl.addView(view);
	}

	public void clearTimeShaftLeftView() {
		horRemotePlayTimeShaftLeftRl.removeAllViews();
	}

	public void resetTimeShaftRightView(View view) {
		// The view must be a TimeShaftView. It is added first, then registered so that its slider
		// press, release and cancel drive the countdown through onTouchDown, onTouchUp and
		// onTouchCancel.
		horRemotePlayTimeShaftRightRl.addView(view);
		timeShaftView = ((TimeShaftView) view);
		timeShaftView.setOnDownDelegate(this);
	}

	public void clearTimeShaftRightView() {
		horRemotePlayTimeShaftRightRl.removeAllViews();
	}

	public void resetDatePickLeftView(View view) {
		horRemotePlayDatePickBoxRl.addView(view);
	}

	public void clearDatePickLeftView() {
		horRemotePlayDatePickBoxRl.removeAllViews();
	}

	TimeShaftView timeShaftView;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the root view are observed but never consumed.
		return false;

	}

	//滑块触摸down
	@Override
	public void onTouchDown() {
		// Stops the countdown while the slider is held so the controls stay up during a drag.
		// Visibility itself is not changed.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	//滑块触摸up
	@Override
	public void onTouchUp() {
		// On release, the old countdown is dropped, the controls are shown and a fresh countdown
		// is started, so the hide counts from the end of the drag.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		setVisibilityInSide(View.VISIBLE);
		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);

	}

	//滑块触摸cancel
	@Override
	public void onTouchCancel() {
		// A cancelled gesture is handled like a release.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		setVisibilityInSide(View.VISIBLE);//强制显示ui
		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);
	}

	/**
	 * 切换远程回放的ui显示,显示时计时器在10s后隐藏上下ui
	 */
	public void onClickChangeLevitationView() {

		if (isLocked == true) { //是否锁住上下ui
			return;
		}

		// INVISIBLE counts as hidden, as well as GONE. For example, a tap while the controls are
		// hidden shows them and schedules a hide 10000 ms later; a second tap within that time
		// hides them at once and cancels the countdown.
		if (getVisibilityInSide() == View.GONE || getVisibilityInSide() == View.INVISIBLE) {
			setVisibilityInSide(View.VISIBLE);
			timer = new Timer();
			task = new LocalTimerTask();
			timer.schedule(task, DELAY_TIME);
		} else {
			setVisibilityInSide(View.GONE);
			if (timer != null) {
				timer.cancel();
				timer = null;
				task = null;
			}

		}
	}

	/**
	 * Auto-hide delay in milliseconds: 10000 ms is 10 s.
	 */
	private final int DELAY_TIME = 10000;

	private class LocalTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message and leaves the
			// view changes to LocalHandler.
			localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
		}

	}

	private class LocalHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_HIDE_VIEW:
				// Hides the controls and releases the finished timer. timer is then null again,
				// which the date-pick box checks before restarting.
				setVisibilityInSide(View.GONE);
				if (timer != null) {
					timer.cancel();
					timer = null;
					task = null;
				}
				break;
			default:
				break;
			}
		}

	}

}
