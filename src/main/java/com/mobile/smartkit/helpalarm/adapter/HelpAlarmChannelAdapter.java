/*
 * Feeds a RecyclerView with ChannelInfo rows, each showing the channel name and a playing label
 * while that channel plays. setData supplies the list and, in one overload, the island flag;
 * onBindViewHolder reads both and picks one of two colour schemes. Nothing here notifies the
 * RecyclerView, so the caller must do that after setData. Taps are forwarded, with the item and
 * its position, to the single listener registered through setRecyclerViewOnItemClickListener.
 */
package com.mobile.smartkit.helpalarm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.ChannelInfo;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class HelpAlarmChannelAdapter extends RecyclerView.Adapter<HelpAlarmChannelAdapter.MyViewHolder> {
    private ArrayList<ChannelInfo> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Selects the row styling in onBindViewHolder; it defaults to false, the white-background
     * style.
     */
    private boolean island;

    /**
     * Starts with an empty list so getItemCount works before any data is set.
     */
    public HelpAlarmChannelAdapter(Context context){
        mDatas = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<ChannelInfo> datas){
        if(datas == null)
            return;

        mDatas = datas;
    }

    /**
     * The flag is stored even when datas is null, so a null list still switches the styling while
     * the previous rows are kept.
     */
    public void setData(ArrayList<ChannelInfo> datas, boolean island){
        this.island = island;
        if(datas == null)
            return;

        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the item XML's layout params
        // apply, while the RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.smartkit_helpalarm_channel_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Also covers a position past the end of the list, which is logged and left unbound.
        if(mDatas == null || position >= mDatas.size()){
            L.e("position >= mDatas.size()");
            return;
        }

        final ChannelInfo info = mDatas.get(position);
        if(info == null)
            return;

        // Each branch sets every styled property, because a recycled holder may still carry the
        // other scheme's colours. With island true the icon is GONE, so the name takes its space.
        if(island){
            holder.itemViewRl.setBackgroundResource(R.color.smartkit_videoplay_bg);
            holder.channelLine.setBackgroundResource(R.color.smartkit_line_land);
            holder.channelIcon.setVisibility(View.GONE);
            holder.channelName.setTextColor(mContext.getResources().getColor(R.color.smartkit_white));
        }else{
            holder.itemViewRl.setBackgroundResource(R.color.smartkit_white);
            holder.channelLine.setBackgroundResource(R.color.smartkit_line_default);
            holder.channelIcon.setVisibility(View.VISIBLE);
            holder.channelName.setTextColor(mContext.getResources().getColor(R.color.smartkit_text_default_bg));
        }

        holder.channelName.setText(info.getVideoChannelName());
        // The empty string clears a label left over from a channel that was playing when this
        // holder was last bound.
        holder.channelState.setText(info.isPlaying() ? mContext.getResources().getString(R.string.smartkit_alarm_playing) : "");
        holder.channelState.setTextColor(info.isPlaying() ? mContext.getResources().getColor(R.color.smartkit_text_select_bg) : mContext.getResources().getColor(R.color.smartkit_text_default_bg));

        // A new listener is set on each bind and captures this item and position. The position
        // passed on is therefore the one from the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before any listener is registered are ignored.
                if(mListener != null){
                    mListener.onItemClick(info, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mDatas is never null here, because the constructor sets an empty list and setData
        // ignores null.
        return mDatas.size();
    }

    /**
     * 使用内部类，定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        protected RelativeLayout itemViewRl;
        protected ImageView channelIcon;
        protected TextView channelName;
        protected TextView channelState;
        protected View channelLine;

        /**
         * Looks up the child views once per holder, so binding does not repeat findViewById for
         * each row.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemViewRl = itemView.findViewById(R.id.smartkit_alarmchannel_item_rl);
            channelIcon = itemView.findViewById(R.id.smartkit_channel_icon);
            channelName = itemView.findViewById(R.id.smartkit_channel_name);
            channelState = itemView.findViewById(R.id.smartkit_channel_state);
            channelLine = itemView.findViewById(R.id.smartkit_channel_line);
        }
    }

    /**
     * 设置接口回调
     */
    public interface ItemClickListener {
        /**
         * 点击事件
         */
        void onItemClick(ChannelInfo info, int position);
    }

    /**
     * 定义接口对象，方便调用
     */
    private ItemClickListener mListener;

    /**
     * 点击事件注册接口
     */
    public void setRecyclerViewOnItemClickListener(ItemClickListener eventListener) {
       // Replaces any earlier listener; passing null stops tap forwarding.
       this.mListener  = eventListener;
    }
}
