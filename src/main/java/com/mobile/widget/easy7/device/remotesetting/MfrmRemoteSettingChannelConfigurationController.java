/*
 * Drives the remote settings screen for one channel of a host. It reads the host, the channel
 * index and the login handle from the launching intent and hands the channel to the view. It
 * answers the view's rename and flip clicks by building a config object and starting an SDK
 * set-config task. Each task handle is kept in a field, with -1 meaning none, so MessageNotify can
 * match replies by msgid and the back and destroy paths can stop any task still running. A
 * successful rename updates the shared Channel, the local store and the view, and is returned to
 * the caller as the activity result on back.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MfrmRemoteSettingChannelConfigurationController extends BaseController
		implements
			MfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate
{
	private MfrmRemoteSettingChannelConfigurationView mfrmRemoteSettingChannelConfigurationView;
	private Channel channel;
	private Host host;
	private int position;
	private Handler handler;
	/**
	 * Handle of the pending rename task, compared against msgid in MessageNotify; it is -1 when no
	 * task is running.
	 */
	private int modifyChannelCaptionfd = -1;
	/**
	 * Login handle looked up in getBundleData; while it is -1, both rename and flip show a
	 * cannot-set toast and stop.
	 */
	private int logonHostfd = -1;// 获取用户登录文件描述符
	private int setVideoFlipfd = -1;// 设置反转
	/**
	 * Holds the name between sending the rename and its reply, so the reply applies the name that
	 * was actually sent.
	 */
	private String channelCaption;
	/**
	 * Set only by a successful rename reply; it decides whether onClickBack returns the new
	 * caption.
	 */
	private boolean isChannelNameChange = false;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_remote_setting_channel_configuration_controller);

		mfrmRemoteSettingChannelConfigurationView = (MfrmRemoteSettingChannelConfigurationView) findViewById(R.id.remote_setting_channel_configuration_view);
		mfrmRemoteSettingChannelConfigurationView
				.setDelegate(this);

		handler = new MyHandler();
		// channel stays null when the intent carried no extras, and then the view gets no data.
		if (channel != null)
		{
			mfrmRemoteSettingChannelConfigurationView.initData(channel
					, host);
		}
	}

	@Override
	public void MessageNotify(int msgid, String buf, int arg1, int arg2)
	{
		try
		{
			// Replies are routed by comparing msgid with the stored task handles; a msgid that
			// matches neither is ignored.
			if (modifyChannelCaptionfd == msgid)// 修改通道名称
			{
				if (null != mfrmRemoteSettingChannelConfigurationView.circleProgressBarView)
				{
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (buf != null && !"".equals(buf))
				{
					JSONObject json = new JSONObject(buf);

					// A reply body without an integer "ret" throws, and the outer catch only
					// prints it, so nothing changes beyond the hidden progress bar.
					if (json.getInt("ret") == 0)
					{
						// The view holds this same Channel object, so updating it here is what
						// updateChannelNameView then displays.
						channel.setStrCaption(channelCaption);// 更新channel
						// A failure to save the caption locally is only logged; the rename still
						// counts as done.
						if (BusinessController.getInstance()
								.modifyChannelCaption(channel.getStrId()
										, channelCaption) != 0)
						{
							L.e("modifyChannelCaption fail");
						}
						isChannelNameChange = true;// 通道名称修改成功
						mfrmRemoteSettingChannelConfigurationView
								.updateChannelNameView(channelCaption);
						// Posted to MyHandler rather than handled here; what = 1 is the only value
						// MyHandler acts on.
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
					else
					{
						T.showShort(MfrmRemoteSettingChannelConfigurationController.this
								, MfrmRemoteSettingChannelConfigurationController.this
										.getResources()
										.getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail));
					}
				}
				else
				{
					L.e("MessageNotify buf == null");
				}
			}
			else if (setVideoFlipfd == msgid)
			{

				if (null != mfrmRemoteSettingChannelConfigurationView.circleProgressBarView)
				{
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (buf != null && !"".equals(buf))
				{
					JSONObject json = new JSONObject(buf);
					if (json.getInt("ret") == 0)
					{
						T.showShort(MfrmRemoteSettingChannelConfigurationController.this
								, MfrmRemoteSettingChannelConfigurationController.this
										.getResources()
										.getString(R.string.remote_setting_channel_configuration_filp_success));
					}
					else
					{
						T.showShort(MfrmRemoteSettingChannelConfigurationController.this
								, MfrmRemoteSettingChannelConfigurationController.this
										.getResources()
										.getString(R.string.remote_setting_channel_configuration_filp_fail));

					}
				}
				else
				{
					L.e("MessageNotify buf == null");
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void MainNotifyFun(int nSessionId, int nMsgId, String arrMsg,
			int nErrorId, Object obj)
	{
	}

	@Override
	protected void getBundleData()
	{
		Bundle bundle = getIntent().getExtras();
		if (null == bundle)
		{
			return;
		}

		position = bundle.getInt("position");
		host = (Host) bundle.getSerializable("Host");
		// position indexes the host's channel list, and the same position is returned to the
		// caller on back.
		channel = host.getChannels().get(position);
		logonHostfd = LogonController.getInstance().getLogonFd(host.getStrId());
	}

	@Override
	public void onClickModifyChannelName(String channelName)
	{
		if (TextUtils.isEmpty(channelName) || channel == null)
		{
			L.e("name == null || channel == null");
			return;
		}

		if (logonHostfd == -1)
		{
			T.showShort(MfrmRemoteSettingChannelConfigurationController.this
					, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// Stops an earlier rename still in flight, so only one rename task and handle exist at a
		// time.
		if (modifyChannelCaptionfd != -1)
		{
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}

		mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
				.showProgressBar();

		// Saved before sending so MessageNotify can apply it when ret is 0.
		channelCaption = channelName;

		ConfigOsdInfo osdInfo = new ConfigOsdInfo();
		try
		{
			byte[] caption_byte1 = null;

			// DDNS hosts get the name encoded as GB2312, and every other connection type gets
			// UTF-8.
			if (host.getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.DDNS.getValue())
			{
				caption_byte1 = channelName.getBytes("gb2312");
			}
			else
			{
				caption_byte1 = channelName.getBytes("UTF-8");
			}

			osdInfo.caption_byte = caption_byte1;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// The channel number sent is one above iNum, e.g. iNum 0 is sent as 1; messageCallBack
		// delivers the reply to MessageNotify.
		modifyChannelCaptionfd = BusinessController.getInstance()
				.sdkSetconfigEx(logonHostfd, channel.getiNum() + 1
						, 8, osdInfo, messageCallBack);
		// A -1 handle means no task was created, so the spinner is hidden and nothing more
		// happens.
		if (modifyChannelCaptionfd == -1)
		{
			if (null != mfrmRemoteSettingChannelConfigurationView.circleProgressBarView)
			{
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
						.hideProgressBar();
			}
			return;
		}
		// A nonzero start result leaves the handle set, so a later click, back or destroy still
		// stops it.
		if (0 != BusinessController.getInstance().startTask(modifyChannelCaptionfd))
		{
			if (null != mfrmRemoteSettingChannelConfigurationView.circleProgressBarView)
			{
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
						.hideProgressBar();
			}
			L.e("!startTask");
		}
	}

	@Override
	public void onClickChannelFilp()
	{
		if (channel == null)
		{
			L.e("channel == null");
			return;
		}

		if (logonHostfd == -1)
		{
			T.showShort(MfrmRemoteSettingChannelConfigurationController.this
					, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (setVideoFlipfd != -1)
		{
			BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
			setVideoFlipfd = -1;
		}

		mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
				.showProgressBar();

		ConfigVideoFlip configVideoFlip = new ConfigVideoFlip();
		// Every click sends the same flip value; the outcome is shown only as a success or failure
		// toast.
		configVideoFlip.setFlip(2L);
		int channelId = channel.getiNum() + 1;
		if (setVideoFlipfd != -1)
		{
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}

		setVideoFlipfd = BusinessController.getInstance()
				.sdkSetconfigEx(logonHostfd, channelId
						, 4, configVideoFlip, messageCallBack);
		if (setVideoFlipfd == -1)
		{
			if (null != mfrmRemoteSettingChannelConfigurationView.circleProgressBarView)
			{
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
						.hideProgressBar();
			}
			return;
		}
		if (0 != BusinessController.getInstance().startTask(setVideoFlipfd))
		{
			if (null != mfrmRemoteSettingChannelConfigurationView.circleProgressBarView)
			{
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
						.hideProgressBar();
			}
			L.e("!startTask");
		}
	}

	@Override
	public void onClickBack()
	{
		// -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED; the caller gets the new caption
		// and position only after a successful rename.
		if (isChannelNameChange)
		{
			Intent intent = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putString("strCaption", channel.getStrCaption());
			bundle2.putInt("position", position);
			intent.putExtras(bundle2);
			setResult(-1, intent);
		}
		else
		{
			setResult(0);
		}

		// Pending tasks are stopped before finish so their replies no longer reach this screen.
		if (modifyChannelCaptionfd != -1)
		{
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
		if (setVideoFlipfd != -1)
		{
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Repeats the task cleanup for exits that do not go through onClickBack.
		if (setVideoFlipfd != -1)
		{
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		if (modifyChannelCaptionfd != -1)
		{
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
	}

	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Runs on the handler's thread after a successful rename reply.
			if (msg.what == 1)
			{

				LogonController.getInstance().setThreadLoopType(1);

			}
		}
	}
}
