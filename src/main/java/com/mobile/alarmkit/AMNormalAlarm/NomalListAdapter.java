/*
 * Binds AMNormalAlarmInfo items to list rows that show device name, event name and time, and
 * reports row taps to a delegate by position. The adapter keeps the list reference it is given, so
 * it shares one list object with its caller. updateList only swaps that reference, so the caller
 * must notify the change itself to redraw rows.
 */
package com.mobile.alarmkit.AMNormalAlarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.AMWebService.bean.AMNormalAlarmInfo;
import com.mobile.alarmkit.R;
import com.mobile.support.common.util.TextUtil;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class NomalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private InspectionListViewAdapterDelegate delegate;
    /**
     * This empty list is replaced by the constructor's argument.
     */
    private List<AMNormalAlarmInfo> amNormalAlarmInfos = new ArrayList<>();
    public NomalListAdapter(Context context, List<AMNormalAlarmInfo> list) {
        this.mContext = context;
        this.amNormalAlarmInfos = list;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Returns the item at position; a position outside the list throws, as List.get does.
     */
    public Object getItem(int position) {
        if (amNormalAlarmInfos == null) {
            return null;
        }

        return amNormalAlarmInfos.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.alarm_list_tiem, parent, false);
        return new NomalListHolderChild(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof NomalListHolderChild) {
            NomalListHolderChild childItem = (NomalListHolderChild) viewHolder;
            // The tag and listener are set on every bind because a recycled row still carries its
            // previous position.
            childItem.item.setTag(position);
            if (amNormalAlarmInfos == null ||amNormalAlarmInfos.size()<=0) {
                return;
            }

            // The listener captures this bind's position, so a row that moves without being
            // rebound reports its old position.
            childItem.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickItem(position);
                    }
                }
            });

            // Each text field is set when its value is non-empty and cleared otherwise.
            if(!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getSDeviceName()))
            {
                childItem.channel.setText(amNormalAlarmInfos.get(position).getSDeviceName());
            }
            else
            {
                childItem.channel.setText("");
            }

            if(!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getSAlarmEventName()))
            {
                childItem.type.setText(amNormalAlarmInfos.get(position).getSAlarmEventName());
            }
            else
            {
                childItem.type.setText("");
            }

            // The time string is shown exactly as received, without formatting.
            if(!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getExcelTime()))
            {
                childItem.time.setText(amNormalAlarmInfos.get(position).getExcelTime());
            }
            else
            {
                childItem.time.setText("");
            }

        }
    }

    @Override
    public long getItemId(int position) {
        if (amNormalAlarmInfos == null) {
            return 0;
        }

        return position;
    }

    @Override
    public int getItemCount() {
        if (amNormalAlarmInfos == null) {
            return 0;
        }
        return amNormalAlarmInfos.size();
    }

    /**
     * A null list is logged and ignored, keeping the current one; rows change only after the
     * caller calls notifyDataSetChanged.
     */
    public void updateList(List<AMNormalAlarmInfo> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }

        this.amNormalAlarmInfos = list;
    }

    public void setDelegate(InspectionListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof NomalListHolderChild) {
            NomalListHolderChild childItem = (NomalListHolderChild) holder;
        }
        super.onViewRecycled(holder);
    }

    /**
     * Looks up the row's views once per holder, so binding only has to set text and listeners.
     */
    private class NomalListHolderChild extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView type;
        private TextView channel;
        public TextView time;
        private RelativeLayout item;

        public NomalListHolderChild(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.alarm_list_item_picture);
            type = itemView.findViewById(R.id.alarm_list_item_alarmtype);
            channel = itemView.findViewById(R.id.alarm_list_item_alarmsource);
            time = itemView.findViewById(R.id.alarm_list_item_alarmdate);
            item = itemView.findViewById(R.id.alarm_item);
        }
    }

    /**
     * Implemented by the screen that hosts the list, which receives the tapped row's position.
     */
    public interface InspectionListViewAdapterDelegate {
        void onClickItem(int pos);
    }
}
