/*
 * Feeds a RecyclerView with HelpAlarmInfo rows showing the help type, alarm level, event and time,
 * with the level badge tinted by the alarm's colour string. When the list is empty, getItemCount
 * reports one item and getItemViewType returns TYPE_EMPTY, so onCreateViewHolder inflates the
 * empty-state layout for that single slot. setData replaces the list and ignores null, getDatas
 * returns that same list, and taps go to the listener set through
 * setRecyclerViewOnItemClickListener.
 */
package com.mobile.smartkit.helpalarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class HelpAlarmInfoAdapter extends RecyclerView.Adapter<HelpAlarmInfoAdapter.MyViewHolder> {
    private ArrayList<HelpAlarmInfo> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The two view types that getItemViewType returns and onCreateViewHolder checks to choose a
     * layout.
     */
    private int TYPE_EMPTY =0;
    private int TYPE_ITEM =1;
    public HelpAlarmInfoAdapter(Context context){
        mDatas = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<HelpAlarmInfo> datas){
        if(datas == null)
            return;

        mDatas = datas;
    }

    /**
     * Returns the held list itself, so edits made by the caller change what the adapter shows
     * after the next notify.
     */
    public ArrayList<HelpAlarmInfo> getDatas(){
        return mDatas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        View view;
        if(viewType == TYPE_EMPTY){
            view=mInflater.inflate(R.layout.smartkit_list_empty_layout,parent,false);
            // The empty-state holder is still a MyViewHolder. onBindViewHolder never sets its
            // fields, because with an empty list position 0 is not less than size 0, so binding
            // stops at the range check.
            holder=new MyViewHolder(view){

            };
        }else{
            view = mInflater.inflate(R.layout.smartkit_helpalarm_list_item,parent,false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For the empty-state slot, position 0 with size 0, this check returns and leaves the
        // placeholder layout as inflated.
        if(mDatas == null || position >= mDatas.size()){
            L.e("position >= mDatas.size()");
            return;
        }

        final HelpAlarmInfo alarmInfo = mDatas.get(position);
        if(alarmInfo == null)
            return;

        holder.alarmCaption.setText(alarmInfo.getHelpTypeName());
        holder.alarmLevel.setText(alarmInfo.getAlarmLevelName());
        holder.alarmDesc.setText(alarmInfo.getHelpEvent());
        holder.alarmTime.setText(alarmInfo.getHelpTime());

        // mutate() gives this badge its own drawable state, so the tint does not spread to other
        // badges that share the same background.
        GradientDrawable gradientDrawable = (GradientDrawable)holder.alarmLevel.getBackground().mutate();
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        gradientDrawable.setColor(Color.parseColor(alarmInfo.getAlarmLevelColor()));

        // The listener captures this row's alarm, so a tap reports the item bound most recently to
        // the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    mListener.onItemClick(alarmInfo);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets TYPE_ITEM once there is at least one alarm; only a null or empty
        // list yields TYPE_EMPTY.
        if(mDatas==null ||mDatas.size() ==0){
            return TYPE_EMPTY;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Returning 1 for a null or empty list reserves the single placeholder slot: size 0 gives
        // a count of 1, and size 3 gives 3.
        if(mDatas == null)
            return 1;

        if(mDatas.size()==0)
            return 1;

        return mDatas.size();
    }

    /**
     * 使用内部类，定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        protected TextView alarmCaption;
        protected TextView alarmLevel;
        protected TextView alarmDesc;
        protected TextView alarmTime;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            alarmCaption = itemView.findViewById(R.id.smartkit_alarm_caption_txt);
            alarmLevel = itemView.findViewById(R.id.smartkit_alarm_level_txt);
            alarmDesc = itemView.findViewById(R.id.smartkit_alarm_desc_txt);
            alarmTime = itemView.findViewById(R.id.smartkit_alarm_time_txt);
        }
    }

    /**
     * 设置接口回调
     */
    public interface ItemClickListener {
        /**
         * 点击事件
         */
        void onItemClick(HelpAlarmInfo alarmInfo);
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
