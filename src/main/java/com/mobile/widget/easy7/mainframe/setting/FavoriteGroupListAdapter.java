package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite group list: each row shows the group name and its channel count.
 */
public class FavoriteGroupListAdapter extends BaseAdapter {

    private final Context context;
    private List<FavouriteGroup> favouriteGroups = new ArrayList<FavouriteGroup>();

    public FavoriteGroupListAdapter(Context context, List<FavouriteGroup> favouriteGroups) {
        this.context = context;
        setFavouriteGroups(favouriteGroups);
    }

    public void setFavouriteGroups(List<FavouriteGroup> favouriteGroups) {
        this.favouriteGroups = favouriteGroups == null ? new ArrayList<FavouriteGroup>() : favouriteGroups;
    }

    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroups) {
        setFavouriteGroups(favouriteGroups);
    }

    @Override
    public int getCount() {
        return favouriteGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_group_easy7, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_item_favorite_group_name);
        TextView count = (TextView) convertView.findViewById(R.id.txt_item_favorite_group_count);
        FavouriteGroup group = favouriteGroups.get(position);
        name.setText(group.getGroupName());
        int channels = group.getChannels() != null ? group.getChannels().size() : group.getChannelCount();
        count.setText("(" + channels + context.getResources().getString(R.string.video_favorite_channel_count) + ")");
        return convertView;
    }
}
