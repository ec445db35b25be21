package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;

import java.io.UnsupportedEncodingException;

/**
 * View for the channel settings screen. User actions are forwarded to the delegate, and the
 * controller drives the progress bar directly.
 */
public class MfrmRemoteSettingChannelConfigurationView extends BaseView
{

	private TextView channelNameTxt;
	private RelativeLayout rl;
	private Button channelFilpBtn;
	private Channel channel;
	private Host host;
	private ImageButton modifyChannelNameImgBtn;
	private ImageView backImg;
	private TextView channelTitleText;
	/**
	 * Public so the controller can show and hide it around each request.
	 */
	public CircleProgressBarView circleProgressBarView;

	public class TextWatcherLintener implements TextWatcher
	{

		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}
	};

	public MfrmRemoteSettingChannelConfigurationView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void setInflate()
	{
		view = LayoutInflater
				.from(context).inflate(R
						.layout.activity_remote_setting_channel_configuration_view,
						this);
	}

	@Override
	public void initData(Object... params)
	{
		// params[0] is the Channel and params[1] the Host. A null channel leaves every field
		// empty.
		if (params[0] == null)
		{
			return;
		}
		channel = (Channel) params[0];

		host = (Host) params[1];
		channelNameTxt.setText(channel.getStrCaption());

		if (host != null && channel != null)
		{
			// The title reads "host caption - channel caption".
			channelTitleText.setText(host.getStrCaption() + " - " + channel
					.getStrCaption());
		}
	}

	@Override
	protected void initViews()
	{
		channelNameTxt = (TextView) findViewById(R
				.id.txt_channel_name);
		rl = (RelativeLayout) findViewById(R
				.id.rl_modify_channel_name);
		channelFilpBtn = (Button) findViewById(R
				.id.btn_channel_video_filp);
		backImg = (ImageView) findViewById(R.id
				.img_remote_setting_channel_configuration_back);

		circleProgressBarView = (CircleProgressBarView) findViewById(R
				.id.circleProgressBarView);
		channelTitleText = (TextView) findViewById(R.id
				.txt_remote_setting_channel_configuration_title);
	}

	@Override
	protected void addListener()
	{
		rl.setOnClickListener(this);
		channelFilpBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v)
	{
		int id = v.getId();
		if (id == R.id.rl_modify_channel_name)
		{
			showDialog();
		}
		else if (id == R.id.btn_channel_video_filp)
		{
			if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
			{
				((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate)
						.onClickChannelFilp();
			}
		}
		else if (id == R.id.img_remote_setting_channel_configuration_back)
		{
			if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
			{
				((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate)
						.onClickBack();
			}
		}
	}

	private void showDialog()
	{
		final EditText inputText = new EditText(context);
		inputText.setSingleLine(true);

		// host must have been set by initData before the rename row is clicked.
		if (host.getiConnType() == com.mobile.widget.easy7.common.macro.Enum.ConnType.P2P.getValue())
		{
			// P2P hosts limit the name by UTF-8 bytes, not characters.
			inputText.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count)
				{

					String newText = inputText.getText().toString().trim();

					int utf8Length = 0;

					try
					{
						utf8Length = newText.getBytes("utf-8").length;
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();

					}
					if (utf8Length > 32)
					{

						// setText fires onTextChanged again, but the cut text is at most 32 bytes,
						// so the second pass changes nothing.
						inputText.setText(getStringCaption(newText));
						inputText.setSelection(getStringCaption(newText)
								.length());

					}
				}

				// Longest prefix whose UTF-8 encoding fits in 32 bytes
				private String getStringCaption(String newText)
				{

					int temputf8_length = 0;

					String str = "";

					String str1 = "";

					for (int i = 0; i < newText.length(); i++)
					{

						str = str + newText.substring(i, i + 1);

						try
						{

							temputf8_length = str.getBytes("utf-8").length;

						}
						catch (UnsupportedEncodingException e)
						{

							e.printStackTrace();

						}

						if (temputf8_length > 32)
						{

							return str1;

						}

						str1 = str;

					}

					return "";

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});

		}
		else
		{

			// Other connection types cap the name at 32 characters, whatever its byte length.
			inputText.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(32)});
		}

		AlertDialog.Builder builder = new AlertDialog
				.Builder(context);
		builder.setTitle(context
				.getResources().getString(R
						.string
						.remote_setting_channel_configuration_modify_channel_name))
				.setView(inputText);
		builder.setPositiveButton(context
				.getResources().getString(R.string
						.normal_sure)
				, new DialogInterface
						.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String channelName = inputText
								.getText().toString().trim();
						// Empty names, and names rejected by CheckInput.CheckSpecAsc, are not sent
						// and only show the wrong-name message.
						if (!TextUtils
								.isEmpty(channelName)
								&& CheckInput
										.CheckSpecAsc(channelName))
						{
							onClickModifyChannelName(channelName.trim());
							dialog.dismiss();
						}
						else
						{
							T
									.showShort(context
											, context
													.getResources()
													.getString(R
															.string
															.remote_setting_channel_configuration_channel_name_wrong));

						}
					}
				});
		builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * The argument is only checked for emptiness. The text comes from channel, which the
	 * controller has already updated.
	 */
	public void updateChannelNameView(String channelName)
	{
		if (TextUtils.isEmpty(channelName))
		{
			return;
		}
		channelNameTxt.setText(channel.getStrCaption());
	}

	/***
	 * 修改通道名称
	 */

	private void onClickModifyChannelName(String channelName)
	{
		if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
		{
			((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate)
					.onClickModifyChannelName(channelName);
		}
	}

	public interface MfrmRemoteSettingChannelConfigurationViewDelegate
	{
		public void onClickModifyChannelName(String channelName);

		public void onClickChannelFilp();

		public void onClickBack();

	}

}
