/*
 * Lists favourite groups as expandable rows with their channels as children, so the user can mark
 * groups and channels with check-style buttons. The flags live on the FavouriteGroup and Channel
 * objects themselves, which are shared with whoever passed in the list. Ticking a group sets the
 * same flag on all of its channels. Ticking a channel recalculates its group's flag. After either
 * tap the delegate is told the state changed, and the edit button passes the group's id to the
 * delegate.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<FavouriteGroup> favouriteGroups;
	private ExpandableListViewAdapterDelegate delegate;

	public ExpandableListViewAdapter(Context context, List<FavouriteGroup> favouriteGroupList){
		this.context = context;
		this.favouriteGroups = favouriteGroupList;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group must have a non-null channel list, because the child count is read from it
		// directly.
		return favouriteGroups.get(groupPosition).getChannels().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return favouriteGroups.get(groupPosition).getChannels().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild;
		// A recycled row already carries its holder as its tag, so the child views are looked up
		// only once, when the row is first inflated.
		if(convertView == null){
			viewHolderChild = new ViewHolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_favoritegroup_children_name, null);

			viewHolderChild.channelNameText = (TextView) convertView.findViewById(R.id.tv_channelname);

			viewHolderChild.deleteChannelNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_delete_channel_name);

			convertView.setTag(viewHolderChild);
		}else{
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}

		String channelName = favouriteGroups.get(groupPosition).getChannels().get(childPosition).getStrCaption();
		viewHolderChild.channelNameText.setText(channelName);

		// The icon is set again on every bind in both branches, because a recycled row still shows
		// the state of whatever channel it displayed before.
		if(favouriteGroups.get(groupPosition).getChannels().get(childPosition).isSelect()){
			viewHolderChild.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
		}else{
			viewHolderChild.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
		}

        FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);
		// A fresh listener is attached on each bind, so the positions it holds always match the
		// row as it is currently bound.
		viewHolderChild.deleteChannelNameImg.setOnClickListener(new OnDeleteChildChannel(favouriteGroup,groupPosition,childPosition));
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return favouriteGroups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return favouriteGroups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// If the list is null or the position is out of range, the method logs the problem and
		// returns null instead of a row.
		if(favouriteGroups == null || favouriteGroups.size() <= groupPosition){
			L.e("favouriteGroups == null || favouriteGroups.size() <= groupPosition");
			return null;
		}
		ViewHolderGroup viewHolderGroup;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.yl_item_setting_favoritegroup_parent_name, null);
			viewHolderGroup = new ViewHolderGroup();
			viewHolderGroup.groupNameText = (TextView) convertView.findViewById(R.id.tv_groupname);
			viewHolderGroup.modifyGroupNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_edit_group_name);
			viewHolderGroup.deleteGroupNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_delete_group_name);
			convertView.setTag(viewHolderGroup);
		}else{
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}
		FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);

		if(favouriteGroup == null){
			L.e("favouriteGroup == null");
			return null;
		}

		viewHolderGroup.groupNameText.setText(favouriteGroup.getGroupName());
		if(favouriteGroup.isSelect()){
			viewHolderGroup.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
		}else{
			viewHolderGroup.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
		}
		// The edit button and the group-select button each get a new listener that holds the group
		// currently bound to this row.
		viewHolderGroup.modifyGroupNameImg.setOnClickListener(new OnModifyGroupNameClick(favouriteGroup,groupPosition));
		viewHolderGroup.deleteGroupNameImg.setOnClickListener(new OnDeleteGroupNameClick(favouriteGroup,groupPosition));
		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * This only swaps the list reference and does not notify, so rows redraw only after
	 * notifyDataSetChanged is called.
	 */
	public void update(List<FavouriteGroup> favouriteGroupList){
		this.favouriteGroups = favouriteGroupList;
	}


	private class ViewHolderGroup{
		TextView groupNameText;
		ImageButton modifyGroupNameImg;
		ImageButton deleteGroupNameImg;
	}

	private class ViewHolderChild{
		TextView channelNameText;
		ImageButton deleteChannelNameImg;
	}

	

	

	private class OnModifyGroupNameClick implements View.OnClickListener{
		private FavouriteGroup favouriteGroup;
		private int position;
		
		public OnModifyGroupNameClick(FavouriteGroup gourp,int position){
			this.favouriteGroup = gourp;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			if(delegate != null){
				// The callback receives the group's id, not its position, so the receiver can find
				// the group even if positions change.
				delegate.onclickEditGroupName(favouriteGroup.getGroupId());
			}
		}
	}

	private class OnDeleteGroupNameClick implements View.OnClickListener{
		private FavouriteGroup favouriteGroup;
		private int position;
		
		public OnDeleteGroupNameClick(FavouriteGroup gourp,int position){
			this.favouriteGroup = gourp;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			// The channels follow the group's new state. For example, tapping a selected group of
			// three channels clears the group and all three; tapping it again sets all four flags.
			if(favouriteGroup.isSelect()){
				favouriteGroup.setSelect(false);
				button.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
				for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {
					favouriteGroup.getChannels().get(i).setSelect(false);
				}
			}else{
				favouriteGroup.setSelect(true);
				button.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
				for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {
					favouriteGroup.getChannels().get(i).setSelect(true);
				}
			}
			// delegate is called here without a null check, so setDelegate must have been called
			// before the first tap.
			delegate.onClickChangeStatue();
		}
	}

	private class OnDeleteChildChannel implements View.OnClickListener{
		int groupPosition;
		int childPosition;
		FavouriteGroup favouriteGroup;

		public OnDeleteChildChannel(FavouriteGroup favouriteGroup,int groupPosition,int childPosition){
			this.favouriteGroup = favouriteGroup;
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;

			// The channel is read from the adapter's current list using the saved positions, not
			// from the favouriteGroup field, so it reflects any list passed to update.
			Channel channel = favouriteGroups.get(groupPosition).getChannels().get(childPosition);
			if(channel.isSelect()){
				channel.setSelect(false);
				button.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
			}else{
				channel.setSelect(true);
				button.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
			}

			//判断子通道是否全选
			boolean isSelectChild = true;
			// The loop keeps going after it finds an unselected channel, but the outcome is the
			// same: the group is selected only if every channel is. For example, flags [true,
			// false, true] give false, and an empty channel list leaves the result true.
			for (int i = 0; i < favouriteGroups.get(groupPosition).getChannels().size(); i++) {
				if(!favouriteGroups.get(groupPosition).getChannels().get(i).isSelect()){
					isSelectChild = false;
				}
				
			}
			if(isSelectChild){
				favouriteGroups.get(groupPosition).setSelect(true);
			}else{
				favouriteGroups.get(groupPosition).setSelect(false);
			}
			delegate.onClickChangeStatue();
		}
	}

	public void setDelegate(ExpandableListViewAdapterDelegate delegate){
		this.delegate = delegate;
	}

	public interface ExpandableListViewAdapterDelegate {
		void onclickEditGroupName(String groupId);
		void onClickChangeStatue();
	}

}
