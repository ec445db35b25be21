/*
 * Shows one pushed alarm on screen. An alarm id from the launching intent, or from a later intent,
 * is sent to BusinessController as an asynchronous task whose handle is kept in alarmFd.
 * MessageNotify receives every reply and tells them apart by comparing the callback handle with
 * alarmFd and imageDownloadfd. An alarm reply fills an Alarm, updates the text views, starts a
 * picture download and looks up the host and channel. A picture reply loads the saved file, or a
 * default drawable, into the image view. The host, alarm and channel found this way are what the
 * playback click hands to AMRemotePlayViewController, and onDestroy stops whichever tasks are
 * still open.
 */
package com.mobile.widget.easy7.device.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.widget.ImageLoader;
import com.mobile.support.common.util.T;
import com.mobile.support.common.alarm.util.AlarmTypeUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class MfrmPushMessageController extends BaseController
		implements View.OnClickListener
{
	private final String TAG = "MfrmPushMessageController";
	private ImageView img_push_message;
	private TextView text_push_message_type;// 报警类型
	private TextView text_push_message_time;// 报警时间
	private TextView text_push_message_device_name;// 设备名称
	private TextView text_push_message_channel;// 通道名称
	private TextView text_push_message_desc;// 描述内容
	private RelativeLayout layout_push_hardplay;// 远程回放
	private RelativeLayout layout_push_liveplay;// 实时浏览
	private RelativeLayout alarmPictureRL;// 画面区域
	private ImageButton pushMessageBackBtn;
	private Alarm alarm;
	private Channel channel;
	private Host host;
	private String picturePath;// 下载的报警图片路径
	/**
	 * Handle of the pending alarm-info request, or -1 when none is open; MessageNotify matches
	 * replies against it.
	 */
	private int alarmFd = -1;
	/**
	 * Handle of the pending picture download, or -1; reset to -1 whenever the task is stopped or
	 * fails to start.
	 */
	private int imageDownloadfd = -1;// 下载报警图片ID

	@Override
	protected void onCreateFunc(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_pushmessage);
		init();
		addListener();
		initData();
	}

	/**
	 * Repeats the request steps of initData for a new intent; when the request or its start fails,
	 * it returns before super.onNewIntent is reached.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		if (intent != null)
		{
			String id = intent.getStringExtra("id");
			if (id != null && !"".equals(id))
			{
				// The old request is stopped before its handle is replaced; once alarmFd holds the
				// new handle, a late reply carrying the old one no longer matches in MessageNotify
				// and is ignored.
				if (alarmFd != -1)
				{
					BusinessController.getInstance().stopTask(alarmFd);
				}
				alarmFd = -1;
				// A return of -1 means the request could not be created; otherwise the task must
				// still be started before any reply arrives.
				alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(id, messageCallBack);
				if (alarmFd == -1)
				{
					T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail),
							Toast.LENGTH_SHORT);
					return;
				} else
				{
					int task_ret = BusinessController.getInstance().startTask(alarmFd);
					if (task_ret != 0)
					{
						L.e(TAG, "startTask ! 0");
						return;
					}
				}
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * 初始化相关view
	 */
	private void init()
	{
		img_push_message = (ImageView) this.findViewById(R.id.img_push_message);
		text_push_message_type = (TextView) this.findViewById(R.id.text_push_message_type);
		text_push_message_time = (TextView) this.findViewById(R.id.text_push_message_time);
		text_push_message_device_name = (TextView) this.findViewById(R.id.text_push_message_device_name);
		text_push_message_channel = (TextView) this.findViewById(R.id.text_push_message_channel);
		text_push_message_desc = (TextView) this.findViewById(R.id.text_push_message_desc);
		layout_push_hardplay = (RelativeLayout) this.findViewById(R.id.layout_push_hardplay);
		layout_push_liveplay = (RelativeLayout) this.findViewById(R.id.layout_push_liveplay);
		alarmPictureRL = (RelativeLayout) this.findViewById(R.id.relativeLayout_alarmpicture);
		pushMessageBackBtn = (ImageButton) this.findViewById(R.id.btn_pushmessage_alarmpicture_top_return);

		setAlarmPictureSize();
	}

	/**
	 * 添加监听
	 */
	private void addListener()
	{
		layout_push_hardplay.setOnClickListener(this);
		layout_push_liveplay.setOnClickListener(this);
		img_push_message.setOnClickListener(this);

		pushMessageBackBtn.setOnClickListener(this);
	}

	/**
	 * 设置报警画面区域的size
	 */
	private void setAlarmPictureSize()
	{
		// The cast assumes the picture area sits inside a LinearLayout; any other parent type
		// would throw ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alarmPictureRL.getLayoutParams();
		int iScreenWidth = ScreenUtils.getScreenWidth(this);
		// The height is four fifths of the screen width, multiplied before dividing so integer
		// division loses less; for example, a width of 1080 gives 4 * 1080 / 5 = 864.
		int iHeight = 4 * iScreenWidth / 5;
		params.height = iHeight;
		alarmPictureRL.setLayoutParams(params);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			String id = intent.getStringExtra("id");
			if (id != null && !"".equals(id))
			{
				// alarmFd is still -1 on first creation, so this stop only matters if a handle was
				// already set.
				if (alarmFd != -1)
				{
					BusinessController.getInstance().stopTask(alarmFd);
				}
				alarmFd = -1;
				alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(id, messageCallBack);
				if (alarmFd == -1)
				{
					T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail),
							Toast.LENGTH_SHORT);
				} else
				{
					int task_ret = BusinessController.getInstance().startTask(alarmFd);
					if (task_ret != 0)
					{
						L.e(TAG, "startTask ! 0");
					}
				}
			}
		}
	}

	@Override
	protected void getBundleData()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back finishes the screen, yet the event is still passed to super.onKeyDown afterwards.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void MessageNotify(int cbfd, String buf, int wParam, int lParam)
	{
		try
		{
			// One callback serves both tasks, so the handle decides whether buf is alarm details
			// or a download result; any other handle is ignored.
			if (alarmFd == cbfd)
			{
				if (buf != null && !buf.equals(""))
				{
					// JSONException from a missing key, or an invalid body, is caught below; in
					// that case alarm may be left partly filled and neither resetView nor
					// getHostAndChannel runs.
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0)
					{
						JSONObject json = jsonObject.getJSONObject("content");
						alarm = new Alarm();
						alarm.setiAlarmStatus(json.getInt("alarmStatus"));
						alarm.setStrId(json.getString("id"));
						alarm.setStrHostId(json.getString("hostId"));
						alarm.setiHaveRead(json.getInt("haveRead"));
						alarm.setStrAlarmType(json.getString("alarmType"));// 报警类型
						alarm.setiAlarmTypeId(json.getInt("alarmTypeId"));
						alarm.setStrDescription(json.getString("description"));
						alarm.setStrParam(json.getString("param"));
						alarm.setiChannelNum(json.getInt("channel"));
						alarm.setRetryTime(json.getInt("retryTime"));
						String dtTime = json.getString("dtTime");
						alarm.setDtTime(dtTime);
						alarm.setChannelCaption(json.getString("channelCaption"));
						alarm.setChannelId(json.getString("channelId"));
						alarm.setHostCaption(json.getString("hostCaption"));
						// resetView runs first because it reads the new alarm and starts its
						// picture download; getHostAndChannel then fills the fields the playback
						// click requires.
						resetView();
						getHostAndChannel();
					} else
					{
						T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail));
					}
				} else
				{
					L.e(TAG, "MessageNotify buf == null");
					return;
				}
			} else if (imageDownloadfd == cbfd)
			{
				if (buf == null || buf.equals(""))
				{
					L.e("buf == null || buf.equals('')");
					return;
				}

				// Reached only after an alarm reply has set alarm, because the download that owns
				// this handle is started from that alarm.
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0)
				{// 成功
					JSONObject jsonObjectRc = jsonObject.getJSONObject("content");
					// The reply gives the actual saved path, which may differ from the target
					// built by getImagePathById; storing it on alarm is what lets refreshPictrue
					// find the file.
					picturePath = jsonObjectRc.getString("pic_path");
					alarm.setStrImage(picturePath);
					// refreshPictrue falls back to the default drawable when the file is absent,
					// so null here comes only from a decode failure or a caught exception.
					Bitmap bitmap = refreshPictrue();
					if (bitmap != null)
					{
						img_push_message.setImageBitmap(bitmap);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int eventType, int ID, String param1, int param2, Object param3)
	{
	}

	private String getImagePathById(String alarm_id)
	{
		// For an empty or null id no target path exists, and null is handed on to the download
		// call.
		if (null == alarm_id || "".equals(alarm_id))
		{
			return null;
		}
		// For example, an id of 123 gives CommonMacro.IMAGE_PATH followed by 123-a.jpg.
		return CommonMacro.IMAGE_PATH + alarm_id + "-a.jpg";
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.layout_push_hardplay)
		{// 远程回放
			// host and channel are set only after a successful alarm reply, so taps before that,
			// or when a lookup failed, do nothing.
			if (alarm == null || host == null || channel == null)
			{
				return;
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putSerializable("Alarm", alarm);
			bundle.putSerializable("Channel", channel);
			bundle.putInt("fromType", 1);
			intent.putExtras(bundle);
			intent.setClass(this, AMRemotePlayViewController.class);
			startActivity(intent);
		} else if (v.getId() == R.id.layout_push_liveplay)
		{// 实时监控
			if (alarm == null || host == null || channel == null)
			{
				return;
			}

			if (alarm == null || host == null || channel == null)
			{
				return;
			}
			if (alarm == null)
			{
				L.e(TAG + ">onClick>layout_push_liveplay>alarm == null");
				return;
			}
			// The live-view branch checks, in order, that the device is logged on, that the
			// logged-on host exists, that the channel index is in range and that its real-play
			// auth flag equals 1, showing a toast at the first failed check.
			int logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
			if (logonFd == -1)
			{
				T.showShort(this, R.string.device_alarm_device_not_online);
				return;
			} else
			{
				Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
				if (host == null)
				{
					T.showShort(this, R.string.device_remoteplay_no_auth);
					return;
				} else
				{
					// With four channels, only indices 0 to 3 pass; anything else would make the
					// get call below throw.
					if (alarm.getiChannelNum() < 0 || alarm.getiChannelNum() >= host.getChannels().size())
					{
						T.showShort(this, R.string.device_remoteplay_no_auth);
						return;
					}
					Channel mChannel = host.getChannels().get(alarm.getiChannelNum());
					if (host == null || mChannel == null || mChannel.getRmtRealplayAuth() != 1)
					{
						T.showShort(this, R.string.device_remoteplay_no_auth);
						return;
					}
					if (v.getId() == R.id.layout_push_hardplay)
					{
					}
				}
			}
		} else if (v.getId() == R.id.img_push_message)
		{// 报警图片
			// A tap on the picture requests it again, cancelling any download still running.
			downloadImage(alarm);
		} else if (v.getId() == R.id.btn_pushmessage_alarmpicture_top_return)
		{
			finish();
		}
	}

	@SuppressWarnings("static-access")
	private void downloadImage(Alarm alarm)
	{
		if (alarm == null)
		{
			L.e("alarm == null");
			return;
		}
		// Only one download is kept open; the earlier one is stopped so its reply can no longer
		// match imageDownloadfd.
		if (imageDownloadfd != -1)
		{
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
		}
		// Client_DVR_TIME is built from the alarm time, so without a time no request is made.
		if (alarm.getDtTime() == null)
		{
			return;
		}
		Client_DVR_TIME dt = new Client_DVR_TIME(alarm.getDtTime());
		String strsaveDir = getImagePathById(alarm.getStrId());
		// The alarm channel number is used elsewhere as a zero-based list index, and one is added
		// for this call, so index 0 is sent as 1.
		imageDownloadfd = BusinessController.getInstance().sdkGetPicture(strsaveDir, alarm.getStrHostId(), alarm.getiChannelNum() + 1,
				alarm.getiAlarmTypeId(), dt, 20, messageCallBack);

		if (imageDownloadfd == -1)
		{
			T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
			imageDownloadfd = -1;
		} else
		{
			int task_ret = BusinessController.getInstance().startTask(imageDownloadfd);
			if (task_ret != 0)
			{
				T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
				imageDownloadfd = -1;
			}
		}

	}

	/**
	 * Either lookup may return null, and the playback click then stays inactive.
	 */
	private void getHostAndChannel()
	{
		host = BusinessController.getInstance().getHostById(alarm.getStrHostId()); // 获取主机
		channel = BusinessController.getInstance().getChannelId(alarm.getStrHostId(), alarm.getChannelId());
	}

	@SuppressWarnings("deprecation")
	private void resetView()
	{
		text_push_message_type.setText(AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId()));
		text_push_message_time.setText(alarm.getDtTime() + "");
		Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());

		// The download starts before the host check, so the picture is requested even when the
		// host is unknown or the channel index is out of range.
		downloadImage(alarm);

		if (host != null)
		{
			text_push_message_device_name.setText(host.getStrCaption());
			// Channel name and description are filled only for an index inside the host's channel
			// list; a negative index returns and leaves them unchanged.
			if (alarm.getiChannelNum() < host.getChannels().size())
			{
				if (alarm.getiChannelNum() < 0)
				{
					return;
				}
				Channel channel = host.getChannels().get(alarm.getiChannelNum());

				text_push_message_channel.setText(channel.getStrCaption());
				text_push_message_desc.setText(AlarmTypeUtils.montageAlarmDescription(this, alarm, host));
			}
		}
	}

	/**
	 * 刷新图片
	 */
	private Bitmap refreshPictrue()
	{
		Bitmap bitmap = null;
		try
		{
			// The cache key for a file is its path, while the default drawable is cached under one
			// fixed key shared by both fallback branches.
			if (alarm.getStrImage() != null && !alarm.getStrImage().equals(""))
			{
				File file = new File(alarm.getStrImage());
				if (file.exists() && file.isFile())
				{
					bitmap = ImageLoader.getInstance().getBitmapFromMemCache(alarm.getStrImage());
					if (null == bitmap)
					{
						bitmap = MfrmPushMessageController.getLoacalBitmap(alarm.getStrImage());
						ImageLoader.getInstance().addBitmapToMemoryCache(alarm.getStrImage(), bitmap);
					}
				} else
				{
					bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");
					if (null == bitmap)
					{
						bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_defult_2)).getBitmap();
						ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
					}
				}
			} else
			{
				bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_defult_2");
				if (null == bitmap)
				{
					bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_defult_2)).getBitmap();
					ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_defult_2", bitmap);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns null when the file cannot be opened; BitmapFactory.decodeStream also returns null
	 * for data it cannot decode, and the stream is closed in finally on both paths.
	 */
	public static Bitmap getLoacalBitmap(String url)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		} finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The picture task is closed with stopTask and the alarm task with stopTaskEx; both
		// handles go back to -1 so any later callback matches neither branch of MessageNotify.
		if (imageDownloadfd != -1)
		{
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
		}
		if (alarmFd != -1)
		{
			BusinessController.getInstance().stopTaskEx(alarmFd);
			alarmFd = -1;
		}
	}

}
