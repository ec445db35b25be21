/*
 * Lists hosts with their channels as children so the user can pick channels to add to favourites.
 * No more than sixteen may be picked, counted in selectChannelNum, which starts at the value given
 * to the constructor. Channels that are already favourites are drawn as ticked and get no click
 * listener. A group tap selects that host's eligible channels until the cap is hit, or clears them
 * all. A child tap toggles one channel, then recalculates the host's flag. Both then notify the
 * delegate.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

public class HostChannelExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * This running count is raised and lowered only by the two click listeners, and both check it
	 * against 16 before selecting a channel.
	 */
	private int selectChannelNum = 0;
	private List<Host> hosts;
	private HostChannelExpandableListViewAdapterDelegate delegate;

	public HostChannelExpandableListViewAdapter(Context context, List<Host> hostList, int selectChannelNum){
		this.context = context;
		this.hosts = hostList;
		this.selectChannelNum = selectChannelNum;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return hosts.get(groupPosition).getChannels().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return hosts.get(groupPosition).getChannels().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild;
		if(convertView == null){
			viewHolderChild = new ViewHolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_settting_host_channel_children_name, null);

			viewHolderChild.channelNameText = (TextView) convertView.findViewById(R.id.txt_host_channel_channelname);

			viewHolderChild.selectChannelNameImg = (ImageView) convertView.findViewById(R.id.img_host_channel_select_children_channel_name);

			convertView.setTag(viewHolderChild);
		}else{
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}

		String channelName = hosts.get(groupPosition).getChannels().get(childPosition).getStrCaption();
		viewHolderChild.channelNameText.setText(channelName);

		Channel channel = hosts.get(groupPosition).getChannels().get(childPosition);
		//是否设置为通道收藏
		if(channel.isFavourite()){
			viewHolderChild.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
			viewHolderChild.selectChannelNameImg.setClickable(false);
		}else{
			if(channel.isSelect()){
				viewHolderChild.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
			}else{
				viewHolderChild.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
			}

			// Only channels that are not yet favourites get a listener, and it holds the host and
			// the child position.
			Host host = hosts.get(groupPosition);
			//设置为通道收藏
			viewHolderChild.selectChannelNameImg.setOnClickListener(new OnSelectChildChannel(host,childPosition));
		}
		
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return hosts.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return hosts.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(hosts == null || hosts.size() <= groupPosition){
			L.e("hosts == null || hosts.size() <= groupPosition");
			return null;
		}
		ViewHolderGroup viewHolderGroup;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_host_channel_parent_name, null);
			viewHolderGroup = new ViewHolderGroup();
			viewHolderGroup.groupNameText = (TextView) convertView.findViewById(R.id.txt_parent_group_name);

			viewHolderGroup.groupNameImg = (ImageView) convertView.findViewById(R.id.img_group_name);

			viewHolderGroup.selectGroupNameImg = (ImageView) convertView.findViewById(R.id.img_select_parent_group_name);

			convertView.setTag(viewHolderGroup);
		}else{
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}
		Host host = hosts.get(groupPosition);

		if(host == null){
			L.e("host == null");
			return null;
		}

		viewHolderGroup.groupNameText.setText(host.getStrCaption());
		if(host.isFavouriteChoose()){
			viewHolderGroup.selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
		}else{
			viewHolderGroup.selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
		}
		
		// The arrow image follows the group's expanded state each time the row is bound.
		if(isExpanded){
			viewHolderGroup.groupNameImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
		}else{
			viewHolderGroup.groupNameImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
		}

		// The select icon shows isFavouriteChoose, and a tap on it is handled by
		// OnSelectGroupNameClick.
		viewHolderGroup.selectGroupNameImg.setOnClickListener(new OnSelectGroupNameClick(host,groupPosition));
		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	private class ViewHolderGroup{
		TextView groupNameText;
		ImageView groupNameImg;
		ImageView selectGroupNameImg;
	}

	private class ViewHolderChild{
		TextView channelNameText;
		ImageView selectChannelNameImg;
	}

	private class OnSelectGroupNameClick implements View.OnClickListener{
		private Host host;
		private int position;
		
		public OnSelectGroupNameClick(Host host,int position){
			this.host = host;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ImageView button = (ImageView) v;
			if(host.isFavouriteChoose()){
				host.setFavouriteChoose(false);
				button.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
				// Deselecting lowers selectChannelNum by one for each non-favourite channel of
				// this host and clears its flag; favourite channels keep their flag.
				for (int i = 0; i < host.getChannels().size() ; i++) {
					Channel channel = host.getChannels().get(i);
					//判断是否为通道收藏
					if(!channel.isFavourite()){
						channel.setSelect(false);
						selectChannelNum--;
					}
				}
			}else{
				host.setFavouriteChoose(true);
				button.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
				for (int i = 0; i < host.getChannels().size() ; i++) {
					Channel channel = host.getChannels().get(i);
					//判断是否为通道收藏
					if(!channel.isFavourite() && selectChannelNum < 16 && !channel.isSelect()){
						channel.setSelect(true);
						selectChannelNum++;
					}else if(selectChannelNum >= 16){
						T.showShort(context, R.string.device_videoplay_favoritecolection_max_16);
						host.setFavouriteChoose(false);
						break;
					}
				}
			}
			// delegate is called without a null check, so setDelegate must have been called before
			// any tap.
			delegate.onClickChangeStatue();
		}
	}

	private class OnSelectChildChannel implements View.OnClickListener{
		Host host;
		int childPosition;

		public OnSelectChildChannel(Host host,int childPosition){
			this.host = host;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			ImageView button = (ImageView) v;

			Channel channel = host.getChannels().get(childPosition);
			if(channel.isSelect()){
				channel.setSelect(false);
				selectChannelNum--;
				button.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
			}else{
				// At the cap the method shows the limit message and returns early. For example,
				// with the count at 16, tapping an unselected channel changes nothing and the
				// delegate is not called.
				if(selectChannelNum < 16){
					channel.setSelect(true);
					selectChannelNum++;
					button.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
				}else{
					T.showShort(context, R.string.device_videoplay_favoritecolection_max_16);
					return;
				}
			}

			//判断子通道是否全选
			boolean isSelectChild = true;
			// The host is chosen only when every channel's select flag is set. An
			// already-favourite channel counts only if its select flag is true, and a host with no
			// channels is marked chosen.
			for (int i = 0; i < host.getChannels().size(); i++) {
				if(!host.getChannels().get(i).isSelect()){
					isSelectChild = false;
				}
			}
			if(isSelectChild){
				host.setFavouriteChoose(true);
			}else{
				host.setFavouriteChoose(false);
			}
			delegate.onClickChangeStatue();
		}
	}

	public void setDelegate(HostChannelExpandableListViewAdapterDelegate delegate){
		this.delegate = delegate;
	}

	public interface HostChannelExpandableListViewAdapterDelegate {
		void onClickChangeStatue();
	}

}
