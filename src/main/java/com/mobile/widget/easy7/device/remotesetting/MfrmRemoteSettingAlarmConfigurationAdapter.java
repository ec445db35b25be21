/*
 * Binds channels as groups, and their alarm-enable entries as children, in an expandable list;
 * each child shows an alarm name and an on/off switch image. Tapping a switch flips the entry's
 * enable flag in the shared channel list and updates the image at once. It then sends a
 * ConfigAlarmEnable to the delegate method that matches the entry's alarm type. The list given to
 * the constructor is returned by getChannelList and replaced by update, and the click handler
 * changes that same list, so callers reading it later see the toggled values. Children come from
 * Channel.getLists, so each channel needs its list set, for example by AlarmEnableDecodeUtils,
 * before the adapter is shown.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.widget.easy7.R;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationAdapter extends
        BaseExpandableListAdapter {

    private Context context;
    private List<Channel> groupArray; // 父项
    private MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate;
    /**
     * These match the type codes set by AlarmEnableDecodeUtils from the bit index: 0 motion, 1
     * loss, 2 cover, 3 intelligent.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;

    public MfrmRemoteSettingAlarmConfigurationAdapter(Context context,
                                                      List<Channel> groupArray) {
        super();
        this.context = context;
        this.groupArray = groupArray;
    }

    @Override
    public int getGroupCount() {
        if (groupArray.size() == 0) {
            return 0;
        }
        if (groupArray == null) {
            return 0;
        }
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each channel's list must be non-null; a channel that never had setLists called throws
        // here.
        return groupArray.get(groupPosition).getLists().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return groupArray.get(groupPosition).getLists().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are positions, so they stay stable only while the channel list and its child lists
        // keep their order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new holder is built on each call, but it is replaced by the tagged one when a row is
        // recycled.
        GroupHolder holder = new GroupHolder();

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_remotesetting_alarmtype_groupitem, null);
            holder.groupImg = (ImageView) convertView
                    .findViewById(R.id.img_indicator);
            holder.groupText = (TextView) convertView
                    .findViewById(R.id.tv_group_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The arrow image is set on every bind, because a recycled group row may still show the
        // other state.
        if (isExpanded) {//展开
            holder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
        } else {
            holder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
        }

        Channel channel = groupArray.get(groupPosition);

        holder.groupText.setText(channel.getStrCaption());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final Channel channel = groupArray.get(groupPosition);
        ChildHolder holder = new ChildHolder();
        if (channel != null) {
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.activity_remotesetting_alarmtype_childitem,
                                null);

                holder.childAlarmTypeText = (TextView) convertView
                        .findViewById(R.id.txt_child_movealarm);
                holder.childSwitchImg = (ImageView) convertView
                        .findViewById(R.id.img_child_movealarm);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // A new listener on each bind ties the click to this row's channel and positions,
            // since child rows are recycled across groups.
            holder.childSwitchImg.setOnClickListener(new SwitchClick(channel,
                    groupPosition, childPosition));

            // An enable value of 0 shows the off image; any other value shows on.
            if (channel.getLists().get(childPosition).getEnable() == 0) {
                holder.childSwitchImg.setBackgroundResource(R.drawable.turn_off);
            } else {
                holder.childSwitchImg.setBackgroundResource(R.drawable.turn_on);
            }

            try {
                // The child position is stored as the switch's tag, while the row's own tag still
                // holds the holder.
                holder.childSwitchImg.setTag(childPosition);
                // Appending an empty string turns a null alarm name, which unknown type codes
                // produce, into the text "null" instead of throwing.
                holder.childAlarmTypeText.setText(groupArray.get(groupPosition)
                        .getLists().get(childPosition).getAlarmType() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e("channel", "channel = " + null);
        }

        return convertView;
    }

    class SwitchClick implements View.OnClickListener {
        Channel channel;
        int groupPosition;
        int childPosition;

        public SwitchClick(Channel channel, int groupPosition, int childPosition) {
            this.channel = channel;
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // Enable keeps its default when the view is not the switch image, though only the
            // switch image gets this listener.
            ConfigAlarmEnable config = new ConfigAlarmEnable();

            if (v.getId() == R.id.img_child_movealarm) {
                // Any enable value other than 1 is switched to 1, so the toggle also normalizes
                // stray values.
                if (groupArray.get(groupPosition).getLists()
                        .get(childPosition).getEnable() == 1) {
                    groupArray.get(groupPosition).getLists()
                            .get(childPosition).setEnable(0); // enable 0 --> off
                    v.setBackgroundResource(R.drawable.turn_off);
                    config.setEnable(0);
                } else {
                    groupArray.get(groupPosition).getLists()
                            .get(childPosition).setEnable(1); // enable 1 --> on
                    v.setBackgroundResource(R.drawable.turn_on);
                    config.setEnable(1);
                }
            }

            // Alarm types are sent one higher than the stored codes: motion 0 becomes 1, loss 2,
            // cover 3, intelligent 4. A type outside 0 to 3 toggles the local state without
            // notifying the delegate. For known types, setDelegate must have been called before
            // any switch is tapped.
            if (groupArray.get(groupPosition).getLists()
                    .get(childPosition).getType() == TYPE_MOTION_ALARM) {
                config.setType(1);
                delegate.changeMoveAlarmEnabled(config, groupPosition,
                        childPosition);
            } else if (groupArray.get(groupPosition).getLists()
                    .get(childPosition).getType() == TYPE_LOST_ALARM) {
                config.setType(2);
                delegate.changeLoseAlarmEnabled(config, groupPosition,
                        childPosition);
            } else if (groupArray.get(groupPosition).getLists()
                    .get(childPosition).getType() == TYPE_COVER_ALARM) {
                config.setType(3);
                delegate.shelterAlarmEnabled(config, groupPosition,
                        childPosition);
            } else if (groupArray.get(groupPosition).getLists()
                    .get(childPosition).getType() == TYPE_INTEL_ALARM) {
                config.setType(4);
                delegate.intelligentAnalysis(config, groupPosition,
                        childPosition);
            }
        }
    }

    private class ChildHolder {
        TextView childAlarmTypeText;
        ImageView childSwitchImg;
    }

    private class GroupHolder {
        ImageView groupImg;
        TextView groupText;
    }

    /**
     * Returns the live list, including any toggles made by taps.
     */
    public List<Channel> getChannelList() {
        return groupArray;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    public void setDelegate(
            MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MfrmRemoteSettingAlarmConfigurationAdapterDelegate {
        public void onClickAlarmSelectImg(int position);

        public void changeMoveAlarmEnabled(ConfigAlarmEnable config,
                                           int groupPosition, int childPosition);


        public void changeLoseAlarmEnabled(ConfigAlarmEnable config,
                                           int groupPosition, int childPosition);

        public void shelterAlarmEnabled(ConfigAlarmEnable config,
                                        int groupPosition, int childPosition);

        public void intelligentAnalysis(ConfigAlarmEnable config,
                                        int groupPosition, int childPosition);
    }

    /**
     * Only replaces the reference; callers must notify the adapter to redraw, and later taps then
     * change the new list.
     */
    public void update(List<Channel> groupArray) {
        this.groupArray = groupArray;
    }
}
