/*
 * Plays a locally saved recording through the BusinessController SDK wrapper and drives
 * MfrmLocalPlayView from the user's clicks. Opening a file is deferred: startPlay schedules a 100
 * ms timer that posts MESS_START_PLAY to MyHandler. The handler opens the file, starts playback,
 * turns audio on, builds the time axis and starts a one-second timer. That timer's
 * MESS_UPDATE_PLAY_TIME messages refresh pos and iCurTime on the UI thread. playFd is the shared
 * handle (-1 means no open file); stopPlay closes it and resets it. onPause and onResume pause and
 * restart playback based on isRestart, and SDK notifications lead to the decryption dialog.
 */
package com.mobile.widget.easy7.album.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.AppMacro;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地视频播放控制器
 */
public class MfrmLocalPlayController extends BaseController implements MfrmLocalPlayView.MfrmLocalPlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
	/**
	 * Receives state updates and sends clicks back to this controller through the delegate set in
	 * onCreateFunc.
	 */
	private MfrmLocalPlayView mfrmLoaclPlayView;
	private Handler handler;
	/**
	 * One-shot 100 ms timer that posts a start message; every scheduling cancels a pending one
	 * first, and the task nulls the field after it fires.
	 */
	private Timer startPlayTimer;
	/**
	 * Repeating progress timer created in startUpdateProgressTimer and cancelled in stopPlay.
	 */
	private Timer timer;

	private static final int TIMER_SECOND = 1000;

	MediaPlayer mediaAudioPlayer = null;											// 拍照声音（保存图片时播放的声音）
	/**
	 * -1 means no file is open; playPause, onClickSound, onClickCatchPicture and MyHandler all
	 * branch on this value.
	 */
	private int playFd = -1; 														// 播放句柄

	/**
	 * Fast-forward step index; the toast shows 2 to this power, so 2 shows X4.0. Play, pause, seek
	 * and the first step reset it to 0.
	 */
	private int playSpeed = 0;														// 播放速度
	private boolean isPlayBackward = false; 										// 是否快退

	/**
	 * onPause sets it to 1 or 2 from isPlayPause, and startPlayVideo only opens the file while it
	 * is still 0.
	 */
	private int isRestart = 0;														// 0 未暂停过; 1 暂停前正在播放; 2 暂停前未播放
	/**
	 * Value 0 makes onResume reopen the file and caps fast forward at one step; other values
	 * resume the handle and allow three steps.
	 */
	private int decoderType = 1; 													// 控制硬解码、软硬解

	private MdlgVideoEncryptController mdlgVideoDecrypt; 							// 视频解密弹出框控制器
	private boolean isDecryptDialog; 												// 是否已经弹出输入密码弹出框

	private Calendar currentStartTime; 												// 记录当前的播放时间
	int iCurTime ; 																	// 单位：当前通道播放时间，毫秒
	/**
	 * Position on a 0 to 100 scale; a value at or above 100 counts as the end of the file.
	 */
	private float pos; 																// 滑动条的位置
	/**
	 * Span from file start to file end, computed in MESS_START_PLAY and passed to updatePlayTime;
	 * 0 until the first open.
	 */
	private long timeLength = 0; 													// 滑动条时间(范围)

	private RecodeFile recodeFile; 													// 本地播放的录像文件
	private String capturetime; 													// 截取图片的当前时间，用于图片文件名

	/**
	 * True once a step has paused playback and reset the speed; play, startPlay and stopPlay clear
	 * it, so the next step pauses again.
	 */
	private boolean stepState = false; 												// stepping是否点击的控制
	private boolean isPlayPause = false; 											// 是否正在播放

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filemanage_localplay_controller);
		mfrmLoaclPlayView = (MfrmLocalPlayView) this.findViewById(R.id.filemanage_localplay_view);
		mfrmLoaclPlayView.setDelegate(this);
		// SDK notifications then arrive in MainNotifyFun; onDestroy and onClickBack unregister
		// this listener.
		BusinessController.getInstance().setMainNotifyListener(this);

		if(StatusBarUtil.StatusBarLightMode(this)!=0){
			StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
		}

		// 截取图片时 播放的声音
		mediaAudioPlayer = MediaPlayer.create(getApplicationContext(),
				R.raw.zhuatu);

		// The handler is created on the UI thread, so the timer tasks that post to it have their
		// work done there.
		handler = new MyHandler();
		decoderType = HwDecoderUtils.getCurrentDecoderType(this);

		try {
			mfrmLoaclPlayView.setTitleInfo(recodeFile);
		} catch (ParseException e) {
			// A ParseException from the title is only printed, and the screen still opens.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("本地播放");
		MobclickAgent.onResume(this);

		// 暂停后重启，部分手机会出现实时数据播放画面(先重新播放，然后暂停)
		if (isRestart == 1 && mfrmLoaclPlayView != null) {
			if (mfrmLoaclPlayView.isPlayState()) {
				// For decoder type 0 the file is closed and reopened instead of resumed, and the
				// visibility toggle below comes before the delayed reopen.
				if (decoderType == 0) {
					stopPlay();
					// 需要修改view的visbly，回放时候surfaceview才能显示画面
					mfrmLoaclPlayView.getSurfaceView().setVisibility(View.GONE);  // gone
					mfrmLoaclPlayView.getSurfaceView().setVisibility(View.VISIBLE);

					// 映射完成以后要使用，延时一些时间
					if (startPlayTimer != null) {
						startPlayTimer.cancel();
						startPlayTimer = null;
					}
					startPlayTimer = new Timer();
					startPlayTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (handler != null) {
								Message message = new Message();
								// 1 equals MESS_START_PLAY, so MyHandler reopens the file and
								// seeks back to the last pos when it is nonzero.
								message.what = 1;
								handler.sendMessage(message);
							}
							if (startPlayTimer != null) {
								startPlayTimer.cancel();
								startPlayTimer = null;
							}
						}
					}, 100);
				} else {
					// Other decoder types resume the handle that is still open.
					playPause(true);
				}
				mfrmLoaclPlayView.setVideoPlayState(true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("本地播放");
		MobclickAgent.onPause(this);

		// Records whether playback was running so onResume knows whether to restart; any value
		// here also stops startPlayVideo from opening the file again.
		isRestart = isPlayPause ? 1 : 2;

		if (mfrmLoaclPlayView != null) {
			// When playFd is -1, playPause calls startPlay instead of pausing.
			playPause(false);
			mfrmLoaclPlayView.setVideoPlayState(false);
		}
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		// A missing extra leaves recodeFile null; videoIsEncrypted and onClickDialogConfirm check
		// for that case.
		recodeFile = (RecodeFile) (intent.getSerializableExtra("bundleRecord"));
		if (null == recodeFile) {
			L.e("listRecodeFile == null");
		}
	}

	@Override
	public void MessageNotify(int superId, String devId, int fd, int connectType) {
		
	}
	
	@Override
	public void MainNotifyFun(int serviceType, int wParam, String lpData,
			int lpSize, Object userData) {

		// Only wParam is read: 26 goes to videoIsEncrypted and 27 to videoDecryptFailed. Other
		// values and all other arguments are ignored.
		switch (wParam) {
		case 26: {
			videoIsEncrypted();
			break;
		}
		case 27: {
			videoDecryptFailed();
			break;
		}
		}

	}


	/**
	 * 对视频进行解密处理
	 */
	public void videoIsEncrypted() {
		if (null == recodeFile) {
			return;
		}

		// isDecryptDialog prevents a second dialog while one is open; onClickDialogConfirm clears
		// it.
		if (!isDecryptDialog) {

			String chanel = recodeFile.getStrChannelId();
			// A password stored earlier for this channel under type 1, the same type
			// onClickDialogConfirm saves with, is tried first. Only a null or empty result opens
			// the dialog.
			String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(1, chanel);
			if (null == devVideoPwd || "".equals(devVideoPwd)) {
				isDecryptDialog = true;
				mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
				mdlgVideoDecrypt.setDecryptDelegate(this);
				mdlgVideoDecrypt.showDialog();
			} else {
				int pwd = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, devVideoPwd);
				// A nonzero result is only logged, and no dialog is shown in that case.
				if (pwd != 0){
					L.e("devVideoPwd !=0");
				}
			}
		}

	}

	public void videoDecryptFailed() {
		// Opens the password dialog unless one is already showing.
		if (!isDecryptDialog) {
			isDecryptDialog = true;
			mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
			mdlgVideoDecrypt.setDecryptDelegate(this);
			mdlgVideoDecrypt.showDialog();
		}
	}


	@Override
	public void onClickStepping() { 
		int iRet = 0;
		// The first step after normal play pauses, calls sdkPlayPlay and resets playSpeed. Later
		// steps skip this block until play or stop clears stepState.
		if (!stepState) {
			playPause(false);
			BusinessController.getInstance().sdkPlayPlay(playFd);
			playSpeed = 0;
			stepState = !stepState;
		}

		// The step is sent both as a PLAYER_STEP control and through sdkPlayStep below.
		BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null);

		if (playFd != -1) {
			L.e("playFd != -1");
		}
		iRet = BusinessController.getInstance().sdkPlayStep(playFd);
		if (iRet == -1) {
			L.e("iRet == -1");
		}
	}

	@Override
	public void onClickFastBackward() { 

		if (playFd != -1) {
			L.e("playFd != -1");
		}

		// Fast backward is one mode: a repeated press only shows a toast until a sped-up fast
		// forward, playPause or a seek clears isPlayBackward.
		if (isPlayBackward) {
			T.showShort(this,getResources().getString(R.string.filemanage_localplay_backward_already));
			return;
		}

		isPlayBackward = true;

		if (BusinessController.getInstance().sdkPlayFastbackward(playFd) == -1) {
			L.e("iRet == -1");
		}

		// playSpeed is reset so the next fast-forward press starts again from the first step.
		playSpeed = 0;
	}

	@Override
	public void onClickFastForward() { 
		if (playFd != -1) {
			L.e("playFd != -1");
		}

		int iRet = 0;

		// Each press moves one step. Type 0 goes X2.0 and then back to normal; other types go
		// X2.0, X4.0, X8.0 and then normal. Returning to normal calls sdkPlayPlay and returns
		// before isPlayBackward is touched.
		if (decoderType == 0) {
			playSpeed++;
			if (playSpeed > 1) {
				playSpeed = 0;
				
				BusinessController.getInstance().sdkPlayPlay(playFd);// 恢复正常速度
				
				Resources res = getResources();
				T.showToast(this, res.getString(R.string.device_remoteplay_player_normal), 500L);
				return;
			}
		} else {
			playSpeed++;
			if (playSpeed > 3) {
				playSpeed = 0;
				BusinessController.getInstance().sdkPlayPlay(playFd);// 恢复正常速度
				Resources res = getResources();
				T.showToast(this, 
						res.getString(R.string.device_remoteplay_player_normal), 500L);
				return;
			}
		}

		// Math.pow returns a double, so the toast reads X2.0, X4.0 or X8.0.
		T.showToast(this, "X" + Math.pow(2.0, playSpeed), 500L);
		iRet = BusinessController.getInstance().sdkPlayFast(playFd, playSpeed);
		if (iRet == -1) {
			L.e("iRet == -1");
		}

		isPlayBackward = false;
	}

	@Override
	public void onClickPlayPause(boolean isPlay) {
		// At the end of the file, position and time are zeroed and the file is closed. playPause
		// then sees playFd -1 and reopens from the start, with no seek because pos is 0.
		if (pos >= 100) {
			pos = 0;
			iCurTime = 0;
			stopPlay();
		}
		
		playPause(isPlay);
	}

	private void playPause(boolean isPlay) {
		int iRet = 0;

		// With no open handle, either request becomes a fresh start, and the state fields below
		// are left to MESS_START_PLAY.
		if (playFd == -1) {
			L.d("playFd == -1");
			startPlay(decoderType);
			return;
		} else {
			if (isPlay) {
				stepState = false;
				iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
				mfrmLoaclPlayView.setVideoPlayState(true);
			} else {
				iRet = BusinessController.getInstance().sdkPlayPause(playFd);
				mfrmLoaclPlayView.setVideoPlayState(false);
			}
		}

		if (iRet != 0) {
			L.d("iRet != 0");
		}

		// Any play or pause returns to normal speed and clears fast backward.
		isPlayPause = isPlay;
		playSpeed = 0;
		isPlayBackward = false;
	}

	/**
	 * 开始播放通道视频
	 * 
	 * @return 返回值
	 */
	private int sdkStartPlay(SurfaceView surfaceView, RecodeFile f,  final int decoderType) {

		// The render area is the whole SurfaceView, using its width and height as read when the
		// file is opened.
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(surfaceView);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(surfaceView.getWidth());
		surfaceViewEx.setHeight(surfaceView.getHeight());

		// 设置每次重新初始化的，一些默认值
		surfaceViewEx.setIllegalAreaLine(false);
		surfaceViewEx.setOpenSmartLine(false);

		// Registered under the view id, which onClickCatchPicture later uses to look it up.
		BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);

		PlayInfo playInfo = new PlayInfo();
		playInfo.Hwnd = surfaceView.getId();

		String picName = f.getStrSavePath();
		playFd = BusinessController.getInstance().sdkPlayOpenFile(decoderType,playInfo, picName);
		// The method returns sdkPlayPlay's result, not playFd, and MESS_START_PLAY treats -1 as
		// failure.
		int iRet = BusinessController.getInstance().sdkPlayPlay(playFd);

		// Audio is switched on with every new open. skipStartCheck false means the call shows the
		// "not started" toast when no file is open.
		onClickSound(true, false);
		return iRet;
	}

	private boolean startPlay(int decoderType) {
		stepState = false;
		// Any open file is closed first, so the old handle is released before a new one is opened.
		if (playFd != -1) {
			L.e("playFd != -1");
			stopPlay();
		}

		// Returns false without scheduling when there is no SurfaceView; true only means the open
		// was scheduled, and no caller in this class reads the result.
		if (null == mfrmLoaclPlayView.getSurfaceView()) {
			L.e("mfrmLoaclPlayView.getSurfaceView() == null");
			return false;
		}

		if (startPlayTimer != null) {
			startPlayTimer.cancel();
			startPlayTimer = null;
		}
		// The file is opened 100 ms later on the UI thread when MyHandler handles MESS_START_PLAY.
		startPlayTimer = new Timer();
		startPlayTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (null != handler) {
					Message message = new Message();
					message.what = MESS_START_PLAY;
					handler.sendMessage(message);
				}
				if (startPlayTimer != null) {
					startPlayTimer.cancel();
					startPlayTimer = null;
				}
			}
		}, 100);
		return true;

	}

	/**
	 * 定时更新播放进度
	 */
	private void startUpdateProgressTimer() {
		// Any previous timer is cancelled so only one progress tick runs.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread and only posts. pos, iCurTime and currentStartTime are
				// read and written in the handler on the UI thread.
				Message message = new Message();
				message.what = MESS_UPDATE_PLAY_TIME;
				if (null != handler) {
					handler.sendMessage(message);
				} else {
					L.e("handler = null");
				}
			}
		};
		// The first tick comes after one second, then one every second.
		timer.schedule(timerTask, TIMER_SECOND, TIMER_SECOND);
	}

	/**
	 * 停止播放通道视频
	 */
	private void stopPlay() {
		if (playFd != -1) {
			L.e("playFd != -1");
		} 
		// Stop, audio close and file close are all issued on the current handle, so they must come
		// before playFd is reset.
		int iRet = BusinessController.getInstance().sdkPlayStop(playFd);
		// skipStartCheck true skips the not-started check. playFd is still the open handle here
		// because it is only reset after the file is closed.
		onClickSound(false, true);
		if (iRet == -1) {
			L.e("iRet == -1");
		}
		
		if (BusinessController.getInstance().sdkPlayCloseFile(playFd) != 0 ) {
			L.e("iRet != 0 ");
		}
		
		// From here on, playPause, onClickSound and MyHandler treat the file as closed.
		playFd = -1;

		// Stops the ticks; a MESS_UPDATE_PLAY_TIME message already queued returns early because
		// playFd is -1.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		mfrmLoaclPlayView.setVideoPlayState(false);
		stepState = false;
	}

	@Override
	protected void onDestroy() {
		BusinessController.getInstance().setMainNotifyListener(null);
		if (playFd != -1) {
			stopPlay();
		}
		if (startPlayTimer != null) {
			startPlayTimer.cancel();
			startPlayTimer = null;
		}
		// Both timer tasks check handler for null before posting, so nulling it after clearing the
		// queue stops any later posts.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (null != mediaAudioPlayer) {
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClickCatchPicture() {
		if (playFd == -1) {
			L.e("playFd == -1");
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}

		// Needs the SurfaceViewEx that sdkStartPlay registered under this view id.
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(mfrmLoaclPlayView.getSurfaceView().getId());
		if (null == surfaceViewEx) {
			L.e("surfaceViewEx == null");
			return;
		}

		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if (null != sysConfig) {
			// Screenshots_number sets how many captures one press makes; a value of 3 writes three
			// files, each named from its own millisecond timestamp. The sound and vibration happen
			// once per press.
			int cnt = sysConfig.getScreenshots_number();
			// 根据配置的次数，重复抓拍
			for (int i = 0; i < cnt; i++) {
				catchPicture();
			}
			playCatchPictureSound();
			FileUtils.setVibrator(this);
		} else {
			L.e("sysConfig == null");
		}
	}

	/**
	 * 抓拍时 截图到本地，并保存到数据库
	 */
	public void catchPicture() {
		// 抓拍图片
		Client_DVR_TIME currentTime = getCurrentTime();

		String picPath = getPictureName();
		// Display name is the recording's base name plus the capture time in two-digit fields,
		// such as name(09:05:07).
		String name = getFileName() + "(" + intFormat(currentTime.hour) + ":" + intFormat(currentTime.minute) + ":" + intFormat(currentTime.second) + ")";

		// On capture failure nothing is broadcast or stored.
		int iRet = BusinessController.getInstance().sdkPlayCapturePic(playFd, 0, picPath);
		if (iRet != 0) {
			L.e("catch picture failed");
			return;
		}
		Intent intent = new Intent();
		intent.setAction(MfrmLocalPlayController.class.getSimpleName());
		intent.putExtra("isNeedRefresh", true);
		// Local broadcast whose action is this class's simple name, with isNeedRefresh true; it is
		// sent before the file-existence check.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		if (!FileUtils.isFileExists(picPath)) {
			L.e("!isFileExists(pic_path)");
			return;
		}
		int file_size = FileUtils.getFileSize(picPath);

		// 将抓拍的图片 添加到本地数据库中
		BusinessController.getInstance().addRecordFile(name, picPath,
				currentTime, currentTime/* end_time */, file_size /* file_size */,
				recodeFile.getStrChannelId(),
				1 /* file_kind */,
				picPath/* full_path */);

		// 最后通知图库更新
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(picPath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		// The media scanner broadcast lets the system gallery pick up the new JPEG.
		sendBroadcast(mediaScanIntent);
	}

	private String intFormat(int time) {
		// Pads single digits to two: 7 gives 07 and 12 stays 12.
		return time > 9 ? "" + time : "0" + time;
	}

	/**
	 * 获得截图保存路径（包括文件名称）
	 */
	private String getPictureName() {
		String name = getFileName();
		String homepath = AppMacro.PICTURE_PATH;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The timestamp has millisecond resolution, so repeated captures within the same second
		// get paths of their own.
		capturetime = dateFormat.format(date);

		// 文件全名
		String newpath = homepath + name + "-" + capturetime + "-l.jpg";
		// Path is PICTURE_PATH, the base name, a dash, the 17-digit timestamp and -l.jpg;
		// splitFileName type 1 takes this shape apart.
		return newpath;
	}

	/**
	 * 获得文件名称（不包括后缀）
	 */
	private String getFileName() {
		String fullName = recodeFile.getStrSavePath();
		// Type 0 expects the save path to begin with RECORDFILE_PATH.
		String name = splitFileName(0, fullName);

		return name;
	}

	private String splitFileName(int type, String filename) {

		// Null or empty input returns an empty string before any splitting.
		if (null == filename || filename.equals("")) {
			L.e("filename == null || filename.equals");
			return "";
		}

		String name = "";

		// Type 1 removes PICTURE_PATH and drops the last two dash parts, which are the timestamp
		// and l.jpg in getPictureName's pattern.
		if (type == 1) {
			filename = filename.substring(AppMacro.PICTURE_PATH.length(),
					filename.length());
			String[] nameList = filename.split("\\-");
			for (int i = 0; i < nameList.length - 2; i++) {
				name += nameList[i].toString() + "-";
			}
		} else if (type == 0) {
			filename = filename.substring(AppMacro.RECORDFILE_PATH.length(),
					filename.length());
			String[] nameList = filename.split("\\-");
			for (int i = 0; i < nameList.length - 1; i++) {
				name += nameList[i].toString() + "-";
			}
		}

		// Removes the trailing dash the loop adds. When no part was kept, name is empty and
		// substring(0, -1) throws StringIndexOutOfBoundsException.
		name = name.substring(0, name.length() - 1);

		return name;
	}

	/**
	 * 抓拍时 播放拍摄的声音
	 */
	private void playCatchPictureSound() {
		// 根据音量，播放声音
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume_player = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

		if (null != mediaAudioPlayer) {
			// Plays only when the system stream volume is above zero; a sound still playing is
			// rewound instead of started again.
			if (volume_player > 0) {
				if (mediaAudioPlayer.isPlaying()) {
					mediaAudioPlayer.seekTo(0);
				} else {
					mediaAudioPlayer.start();
				}
			}
		}
	}

	private Client_DVR_TIME getCurrentTime() {
		TimeShow timeShow = new TimeShow();
		Client_DVR_TIME time = new Client_DVR_TIME();
		time.day = timeShow.getDay();
		// The month read from TimeShow is increased by one before it is stored.
		time.month = timeShow.getMonth() + 1;
		time.year = timeShow.getYear();
		time.hour = timeShow.getHour();
		time.minute = timeShow.getMinute();
		time.second = timeShow.getSecond();
		return time;
	}

	@Override
	public void onMoveTimeShaftChange(int value) {
		int iRet = -1;

		pos = value;

		// Clamps to 0 to 100, so 130 becomes 100 and -5 becomes 0.
		if (pos <= 0) {
			pos = 0;
		} else if (pos >= 100) {
			pos = 100f;
		}

		// With no open file the clamped pos is kept, and MESS_START_PLAY seeks to it after the
		// next open.
		if (playFd != -1) {
			iRet = BusinessController.getInstance().sdkPlaySetPos(playFd, (int) pos);
			if (iRet != 0) {
				L.e("iRet != 0");
			}
		}
		playSpeed = 0;
		isPlayBackward = false;
		mfrmLoaclPlayView.setVideoPlayBtnState(true);
	}
	
	/**
	 * Message codes for MyHandler; timer threads post them, and the handler runs them on the UI
	 * thread.
	 */
	public final static int MESS_UPDATE_PLAY_TIME = 0;
	public final static int MESS_START_PLAY = 1;
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 更新播放进度
			if (msg.what == MESS_UPDATE_PLAY_TIME) {
				// Ticks that arrive after stopPlay are ignored.
				if (playFd == -1) {
					return;
				}
				pos = BusinessController.getInstance().sdkPlayGetPos(playFd);
				// 获取当前的播放时间，加上文件起始时间得到当前播放时间点
				iCurTime = BusinessController.getInstance().sdkPlayGetPlayTime(playFd);

				// The file's start date and time plus iCurTime milliseconds give the absolute
				// time; a 10:00:00 start with iCurTime 90000 gives 10:01:30.
				String currentTime = recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime();
				Calendar calendar = CommonUtil.calendarFromString(currentTime);
				long millis = calendar.getTimeInMillis() + iCurTime;
				Calendar cal = Calendar.getInstance();
				Date date = new Date();
				date.setTime(millis);
				cal.setTime(date);
				currentStartTime = cal;
				L.i("currentStartTime=" + CommonUtil.CalendarToString(currentStartTime)
						+ " pos=" + pos);
				Calendar stopTime = CommonUtil.calendarFromString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
				// 一旦监测到当前播放进度已满，立刻停止播放(判断播放是否到头处理)
				if (pos >= 100f) {
					playPause(false);
					mfrmLoaclPlayView.setVideoPlayState(false);
				}


				if(isPlayBackward && pos == 0){
					playPause(false);
					mfrmLoaclPlayView.setVideoPlayState(false);
				}

				// 到达文件结束时间 或超出，停止播放
				if (currentStartTime.equals(stopTime) || currentStartTime.after(stopTime)) {
					playPause(false);
					mfrmLoaclPlayView.setVideoPlayState(false);
				} else {
					try {
						mfrmLoaclPlayView.updatePlayTime(timeLength, pos, iCurTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == MESS_START_PLAY) {
				// pos is saved before sdkStartPlay, so a reopen, such as after onResume or a seek
				// with no file open, resumes at the earlier position.
				int pos2 = (int) pos;
				int iRet = sdkStartPlay(mfrmLoaclPlayView.getSurfaceView(),
						recodeFile, decoderType);
				if (pos2 != 0) {
					BusinessController.getInstance().sdkPlaySetPos(playFd, pos2);
				}

				// On failure the method returns here, with no progress timer and no time-axis
				// setup.
				if (-1 != iRet) {
					isPlayPause = true;

					startUpdateProgressTimer();
					mfrmLoaclPlayView.setVideoPlayState(true);
				}else {
					return;
				}

				String currentTime = recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime();
				Calendar calendar = CommonUtil.calendarFromString(currentTime);
				// The time axis gets one segment that spans the whole file.
				List<HardPlayFile> fileList = new ArrayList<HardPlayFile>();
				HardPlayFile file = new HardPlayFile();
				file.m_strStartDate = recodeFile.getStrStartDate();
				file.m_strStartTime = recodeFile.getStrStartTime();
				file.m_strStopDate = recodeFile.getStrEndDate();
				file.m_strStopTime = recodeFile.getStrEndTime();
				fileList.add(file);

				try {
					//算出时间差
					long start = CommonUtil.dateToString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
					long end = CommonUtil.dateToString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
					// The progress ticks also pass this value to updatePlayTime.
					timeLength = end-start;
					mfrmLoaclPlayView.refreshTimeShaft(fileList, timeLength);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void startPlayVideo() {
		// Opens the file only on first entry; after any pause, isRestart is nonzero and onResume
		// handles the restart instead.
		if (0 == isRestart) {
			startPlay(decoderType);
		}
	}

	@Override
	public void onClickSound(boolean status, boolean skipStartCheck) {
		// With skipStartCheck false and no open file, only the toast is shown.
		if (playFd == -1 && !skipStartCheck) {
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}

		// 开启声音
		if (status) {
			// The button image follows the actual result: a failed open shows audio off, and a
			// failed close shows audio on.
			int iRet = BusinessController.getInstance().sdkPlayOpenAudio(playFd);
			if (iRet == 0) {
				mfrmLoaclPlayView.setVoiceBtnImg(true);
			} else {
				L.e("audio open failed");
				mfrmLoaclPlayView.setVoiceBtnImg(false);
			}
		} else {
			int iRet = BusinessController.getInstance().sdkPlayCloseAudio(playFd);

			if (iRet == 0) {
				mfrmLoaclPlayView.setVoiceBtnImg(false);
			} else {
				L.e("audio close failed");
				mfrmLoaclPlayView.setVoiceBtnImg(true);
			}
		}
	}

	@Override
	public void onClickDialogCancel() {
		// isDecryptDialog stays true here, so later encryption or failure notifications open no
		// new dialog.
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}

	@Override
	public void onClickDialogConfirm(String password) {

		if (null == recodeFile){
			return;
		}

		// The password is saved for this channel only when decryption returns 0, so
		// videoIsEncrypted can use it next time without a dialog.
		int iRet = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, password);
		if (0 == iRet) {
			BusinessController.getInstance().setVideoDecrypt(1, recodeFile.getStrChannelId(), password);
		}else {
			L.e("devVideoPwd != 0");
		}

		// Cleared whatever the result, so a later failure notification can open the dialog again.
		isDecryptDialog = false;
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onClickBack, so the file is closed before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onClickBack() {
		// Stops playback before finish; onDestroy later skips stopPlay because playFd is already
		// -1.
		BusinessController.getInstance().setMainNotifyListener(null);
		if (playFd != -1) 
			stopPlay();
		
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		finish();
	}
}
