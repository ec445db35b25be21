/*
 * Adapter that shows electronic-fence alarm records in a RecyclerView, one row per record, with
 * every row built from the same item layout. Each bound row shows a fixed type label plus the
 * record's tollgate name and creation time. A tap on a row is passed to an optional delegate as
 * the row's position. The adapter keeps the list it is handed rather than a copy. `updateList`
 * swaps in a new list but does not notify the RecyclerView, so the caller must call
 * `notifyDataSetChanged` afterwards.
 */
package com.mobile.alarmkit.AMEleFenceAlarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.AMWebService.bean.AMEleFenceAlarmInfo;
import com.mobile.alarmkit.R;
import com.mobile.support.common.util.TextUtil;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class EleFenceAlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds the caller's list by reference. The constructor and `updateList` replace it, and
     * changes the caller makes to that list show up after a notify.
     */
    private List<AMEleFenceAlarmInfo> amNormalAlarmInfos = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays null until `setDelegate` is called. Until then, row taps are ignored.
     */
    private InspectionListViewAdapterDelegate delegate;

    public EleFenceAlarmListAdapter(Context context,List<AMEleFenceAlarmInfo> amNormalAlarmInfos)
    {
        mContext = context;
        this.amNormalAlarmInfos = amNormalAlarmInfos;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null only when there is no list. An out-of-range position is passed straight to
     * `List.get`.
     */
    public Object getItem(int position) {
        if (amNormalAlarmInfos == null) {
            return null;
        }
        return amNormalAlarmInfos.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        // Every view type inflates the same row. `attachToRoot` is false because the RecyclerView
        // attaches the view itself.
        View view = mInflater.inflate(R.layout.alarm_list_tiem,parent,false);
        return new NomalListHolderChild(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NomalListHolderChild)
        {
            NomalListHolderChild child = (NomalListHolderChild) holder;
            // The tag is set before the null and empty checks, so even a row that returns early
            // carries its position.
            child.item.setTag(position);
            if (amNormalAlarmInfos == null) return;

            if (amNormalAlarmInfos.size() <= 0) return;
            // The listener captures the position at bind time and reports that value to the
            // delegate.
            child.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickItem(position);
                    }
                }
            });
            if (amNormalAlarmInfos.get(position) != null) {
                child.type.setText("电围报警");
                // Name and time are only written when non-empty. Otherwise the TextView is cleared.
                if (!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getTollgatename())) {
                    child.channel.setText(amNormalAlarmInfos.get(position).getTollgatename());
                } else {
                    child.channel.setText("");
                }
                if (!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getCreatetime())) {
                    child.time.setText(amNormalAlarmInfos.get(position).getCreatetime());
                } else {
                    child.time.setText("");
                }
            } else {
                child.channel.setText("");
                child.time.setText("");
            }
            return;
        }
    }

    @Override
    public long getItemId(int position) {
        if (amNormalAlarmInfos == null) {
            return 0L;
        }
        // The id is the position itself, or 0 when there is no list.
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
     * A null list is logged and ignored, keeping the current rows. Nothing is notified here.
     */
    public void updateList(List<AMEleFenceAlarmInfo> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        this.amNormalAlarmInfos = list;
    }

    //设置协议对象
    public void setDelegate(InspectionListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (null != holder && holder instanceof NomalListHolderChild) {
            NomalListHolderChild child = (NomalListHolderChild) holder;
        }
        super.onViewRecycled(holder);
    }

    private class NomalListHolderChild extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView type;
        private TextView channel;
        public TextView time;
        private RelativeLayout item;

        public NomalListHolderChild(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.alarm_list_item_picture);
            type = (TextView) view.findViewById(R.id.alarm_list_item_alarmtype);
            channel = (TextView) view.findViewById(R.id.alarm_list_item_alarmsource);
            time = (TextView) view.findViewById(R.id.alarm_list_item_alarmdate);
            item = (RelativeLayout) view.findViewById(R.id.alarm_item);
        }
    }
    /**
     * Implemented by the host screen to react to a tapped row's position.
     */
    public interface InspectionListViewAdapterDelegate{
        public void onClickItem (int position);
    }
}
