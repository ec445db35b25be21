/*
 * Shows the channels of one favourite group as a flat list. In check mode, a check image appears
 * on each selected channel. The adapter keeps the group's own channel list, so toggleCheckItem and
 * clearAllCheck change the group's Channel objects directly. getAllCheckItemList gathers the
 * channels whose select flag is set into a new list.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道列表
 */
public class FavoriteChannelListAdapter extends BaseAdapter {

    private List<Channel> channelList = new ArrayList<Channel>();
    private LayoutInflater layoutInflater;
    private Context context;

    public FavoriteChannelListAdapter(FavouriteGroup fallsGroid, Context context) {
        // If the group is null, channelList stays the empty ArrayList and both context and the
        // inflater stay null, so the list shows no rows.
        if (fallsGroid == null) {
            return;
        }
        this.channelList = fallsGroid.getChannels();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    /**
     * Replacing the list does not notify, so rows change only after notifyDataSetChanged is
     * called.
     */
    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int i) {
        return channelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(
                    R.layout.item_favorite_channel_list, null);
            viewHolder = new ViewHolder();
            viewHolder.txtChannelName = (TextView) view
                    .findViewById(R.id.txt_item_favorite_channel_list_name);
            viewHolder.imgChannelCheck = (ImageView) view.findViewById(R.id.img_item_favorite_channel_list_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Channel device = channelList.get(i);
        if (device != null) {
            viewHolder.txtChannelName.setText(device.getStrCaption().toString());
        }
        // The check image is visible only when check mode is on and the channel is selected; in
        // every other case it is GONE, which resets recycled rows.
        if (checkIsOpen) {
            if (channelList.get(i).isSelect()) {
                viewHolder.imgChannelCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgChannelCheck.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imgChannelCheck.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        public TextView txtChannelName;
        public ImageView imgChannelCheck;
    }


    private boolean checkIsOpen = false;

    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;
    }


    /**
     * Flips one channel's flag and then redraws, so the check image updates straight away.
     */
    public void toggleCheckItem(int position) {
        channelList.get(position).setSelect(!channelList.get(position).isSelect());
        notifyDataSetChanged();
    }

    /**
     * Returns a new list that holds the same Channel objects, not copies of them.
     */
    public List<Channel> getAllCheckItemList() {
        List<Channel> deviceList = new ArrayList<Channel>();
        for (Channel device : channelList) {
            if (device.isSelect()) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * 清除选择状态
     */
    public void clearAllCheck() {
        // Clears every flag but does not notify, so rows already on screen keep their check image
        // until the next redraw.
        for (Channel device : channelList) {
            if (device.isSelect()) {
                device.setSelect(false);
            }
        }
    }

}
