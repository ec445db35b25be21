/*
 * Shows a channel list for remote settings. The title is set from the mode the caller passes, and
 * the list is filled through RemoteSettingChannelListAdapter. The back button and the adapter's
 * row clicks are relayed to a delegate implementing MfrmRemoteSettingChannelListViewDelegate.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingChannelListView extends BaseView
		implements
			RemoteSettingChannelListAdapter.RemoteSettingChannelListAdapterDelegate
{
	private ImageView channelListTopReturnImg;
	private ListView channelListView;
	private TextView titleNameText;
	private int fromType;
	private List<Channel> list = new ArrayList<>();
	/**
	 * Mode values compared with params[0] in initData to pick the title.
	 */
	private int PARAMETER_CONFIGURATION = 1;
	private int MODE_CONFIGURATION = 2;
	private int CHANNEL_MANAGEMENT = 3;
	private RemoteSettingChannelListAdapter adapter;

	public MfrmRemoteSettingChannelListView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void setInflate()
	{
		view = LayoutInflater
				.from(context).inflate(R
						.layout
						.activity_remotesetting_channellist_view, this);
	}

	@Override
	public void initData(Object... params)
	{
		if (params == null)
		{
			return;
		}

		// Modes 1 and 2 use fixed string titles, and mode 3 uses the caption of the Host in
		// params[1]; any other value leaves the title as laid out.
		fromType = (Integer) params[0];

		if (fromType == PARAMETER_CONFIGURATION)
		{
			titleNameText.setText(context
					.getResources().getString(R
							.string
							.mfrmremote_settingrecord_parameterconfiguration));
		}
		else if (fromType == MODE_CONFIGURATION)
		{
			titleNameText.setText(context
					.getResources().getString(R
							.string.mfrmremote_settingrecord_modeconfiguration));
		}

		else if (fromType == CHANNEL_MANAGEMENT)
		{
			Host host = (Host) params[1];
			titleNameText.setText(host.getStrCaption());
		}

	}

	/**
	 * The first call creates the adapter and registers this view as its delegate; later calls hand
	 * the new list to the existing adapter and refresh it.
	 */
	public void showUpdatelist(List<Channel> channelList)
	{
		// Keeps the caller's list reference itself, not a copy.
		list = channelList;

		if (adapter == null)
		{
			adapter = new RemoteSettingChannelListAdapter(context
					, list);
			channelListView.setAdapter(adapter);
			adapter.setDelegate(this);
		}
		else
		{
			adapter.updataList(channelList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initViews()
	{
		channelListTopReturnImg = (ImageView) findViewById(R.id.img_remotesetting_top_return);
		channelListView = (ListView) findViewById(R
				.id.lv_remotesetting_channel_list);
		titleNameText = (TextView) findViewById(R.id
				.tv_remotesetting_title_name);

	}

	@Override
	protected void addListener()
	{
		channelListTopReturnImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v)
	{
		if (v.getId() == R.id.img_remotesetting_top_return)
		{
			if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate)
			{
				((MfrmRemoteSettingChannelListViewDelegate) delegate)
						.onClickRemoteSettingTopReturn();
			}
		}
	}

	/**
	 * Receives the back click, and the tapped channel with its position in the list.
	 */
	public interface MfrmRemoteSettingChannelListViewDelegate
	{
		public void onClickRemoteSettingTopReturn();

		public void onClickChannelList(Channel channel, int position);

	}

	/**
	 * Row clicks from the adapter arrive here and are forwarded with the same channel and
	 * position; nothing happens if the delegate does not implement the interface.
	 */
	@Override
	public void onClickChannellist(Channel channel, int position)
	{
		if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate)
		{
			((MfrmRemoteSettingChannelListViewDelegate) delegate)
					.onClickChannelList(channel, position);
		}
	}

}
