package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's channels in remote settings: one row per channel caption; tapping a row tells the
 * delegate which channel it was.
 */
public class RemoteSettingChannelListAdapter extends BaseAdapter {

    public interface RemoteSettingChannelListAdapterDelegate {
        void onClickChannellist(Channel channel, int position);
    }

    private final Context context;
    private List<Channel> channels = new ArrayList<Channel>();
    private RemoteSettingChannelListAdapterDelegate delegate;

    public RemoteSettingChannelListAdapter(Context context, List<Channel> channels) {
        this.context = context;
        updataList(channels);
    }

    public void setDelegate(RemoteSettingChannelListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void updataList(List<Channel> channels) {
        this.channels = channels == null ? new ArrayList<Channel>() : channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final Channel channel = channels.get(position);
        ((TextView) convertView).setText(channel.getStrCaption());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickChannellist(channel, position);
                }
            }
        });
        return convertView;
    }
}
