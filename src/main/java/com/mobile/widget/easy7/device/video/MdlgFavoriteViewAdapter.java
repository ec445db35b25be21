/*
 * Binds FavouriteGroup entries to rows showing the group name, its channel count and a play
 * button, using a horizontal or vertical row layout chosen at construction. Each clickable view is
 * tagged with its row position. onClick reads that tag back as a list index, checks it against the
 * current list and then asks the delegate to play the group's channels or to add to the group.
 * updateFavouriteView swaps the list, after which the caller must notify the adapter.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

public class MdlgFavoriteViewAdapter extends BaseAdapter implements View.OnClickListener {

	private List<FavouriteGroup> list;
	private Context context;
	private ViewHolder viewHolder;
	private MdlgFavoriteViewAdapterDelegate delegate;

	/**
	 * Fixed for each instance, so a recycled row always uses the layout this adapter inflates.
	 */
	private boolean isHor;

	public MdlgFavoriteViewAdapter(Context context, List<FavouriteGroup> list, boolean isHor) {
		this.context = context;
		this.list = list;
		this.isHor = isHor;
	}

	@Override
	public int getCount() {
		if (list == null) {
			L.e("list == null");
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			L.e("list == null");
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount returns 0 for a null or empty list, so the list view normally requests no rows
		// in that case.
		if (list == null || list.size() <= 0) {
			L.e("list == null || list.size() <= 0");
			return null;
		}
		// On a recycled view this holder is replaced by the tagged one. In both cases every child
		// is looked up again and every tag is rewritten below, so the row carries its current
		// position.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			if (isHor) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dlg_hor_videoplay_favorite_item, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favorite_item, null);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.groupLl = (LinearLayout) convertView.findViewById(R.id.ll_add_favorite_name);
		viewHolder.groupLl.setOnClickListener(this);
		viewHolder.groupLl.setTag(position);
		viewHolder.groupName = (TextView) convertView.findViewById(R.id.txt_groupname);
		viewHolder.groupChannelCountTxt = (TextView) convertView.findViewById(R.id.txt_groupchannelcount);
		viewHolder.groupPlayImgBtn = (ImageView) convertView.findViewById(R.id.imgbtn_groupplay);
		viewHolder.groupPlayImgBtn.setOnClickListener(this);
		viewHolder.groupName.setText(list.get(position).getGroupName());
		// Example: a group with 3 channels shows "(3", then the resource text, then ")".
		viewHolder.groupChannelCountTxt.setText(
				"(" + list.get(position).getChannelCount() + context.getResources().getString(R.string.video_favorite_channel_count) + ")");
		viewHolder.groupPlayImgBtn.setTag(position);
		viewHolder.groupChannelCountTxt.setTag(position);
		return convertView;
	}

	public class ViewHolder {

		private TextView groupName;
		private TextView groupChannelCountTxt;
		private ImageView groupPlayImgBtn;
		private LinearLayout groupLl;

	}

	public void updateFavouriteView(List<FavouriteGroup> list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		if (list == null) {
			L.e("list == null");
			return;
		}
		// The tag is the row position set in getView. Comparing it with the current size catches a
		// list that updateFavouriteView shortened after the row was bound.
		if (list.size() <= 0 || (int) view.getTag() >= list.size()) {
			L.e("list.size<=0");
			return;
		}
		int id = view.getId();
		if (id == R.id.imgbtn_groupplay) {
			// A group with no channels starts no playback.
			if (list.get((int) view.getTag()).getChannelCount() <= 0) {
				return;
			}
			delegate.onClickStartPlayFavoutite(list.get((int) view.getTag()).getChannels());
		} else if (id == R.id.ll_add_favorite_name) {
			int channelCount = list.get((int) view.getTag()).getChannelCount();
			// The keep-open toast is only a notice: the add below still runs whatever keepOnLine
			// returns.
			if (!delegate.keepOnLine()) {
				T.showShort(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_keepopen));
			}
			// Caps a group at 16 channels: a group with 15 still allows an add, while 16 or more
			// shows the max-count toast instead.
			if (channelCount < 16) {
				delegate.onClickAddFavoriteGroupChannel(list.get((int) view.getTag()));
			} else {
				T.showShort(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_max_count));
			}
		}
	}

	/**
	 * Must be set before any click, since onClick calls it without a null check.
	 */
	public void setDelegate(MdlgFavoriteViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MdlgFavoriteViewAdapterDelegate {
		void onClickStartPlayFavoutite(List<Channel> list);

		void onClickAddFavoriteGroupChannel(FavouriteGroup favoriteGroup);

		public boolean keepOnLine();
	}
}
