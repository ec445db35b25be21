/*
 * Binds car alarm rows into a RecyclerView from a list it holds by reference, which the owner
 * fills and then notifies. Each row shows the tollgate caption, the control task name joined to
 * the plate number, and the pass time. A row tap reports its bound position to the delegate.
 * updateList only swaps the reference, so the caller has to call a notify method afterwards.
 */
package com.mobile.alarmkit.AMCarAlarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.AMWebService.bean.AMCarAlarmInfo;
import com.mobile.alarmkit.R;
import com.mobile.support.common.util.TextUtil;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AMCarAlarmInfo> amNormalAlarmInfos = new ArrayList<>();

    private InspectionListViewAdapterDelegate delegate;

    /**
     * The caller's list is stored as given and replaces the empty default. Later changes the
     * caller makes to that list are what this adapter shows.
     */
    public CarListAdapter(Context context, List<AMCarAlarmInfo> amNormalAlarmInfos) {
        this.mContext = context;
        this.amNormalAlarmInfos = amNormalAlarmInfos;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Returns null only when the list is null. Otherwise List.get applies, so an index out of
     * range throws.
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
    public long getItemId(int position) {
        // The id is the position itself, so ids move when rows are inserted or removed. It is 0
        // only when the list is null.
        if (amNormalAlarmInfos == null)
            return 0;

        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NomalListHolderChild) {

            final NomalListHolderChild child = (NomalListHolderChild) holder;
            // The tag holds the position from this bind.
            child.item.setTag(position);

            // With no data, the click listener and texts from an earlier bind of this holder stay
            // in place.
            if (amNormalAlarmInfos != null && amNormalAlarmInfos.size() > 0) {

                // The listener captures the position of this bind. The click then reports that
                // index to the delegate.
                child.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (delegate != null) {
                            delegate.onClickItem(position);
                        }
                    }
                });

                // Text is set only for non-empty values. An empty value clears the TextView.
                if (!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getTollgateCaption())) {
                    child.channel.setText(amNormalAlarmInfos.get(position).getTollgateCaption());
                } else {
                    child.channel.setText("");
                }

                // Both parts must be non-empty. For example, task X and plate Y show "X-Y", and a
                // missing part leaves the field blank.
                if (!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getControlTaskName()) && !TextUtil.isEmpty(amNormalAlarmInfos.get(position).getPlateNo())) {
                    child.type.setText(amNormalAlarmInfos.get(position).getControlTaskName()+"-"+amNormalAlarmInfos.get(position).getPlateNo());
                } else {
                    child.type.setText("");
                }

                if (!TextUtil.isEmpty(amNormalAlarmInfos.get(position).getPassTime())) {
                    child.time.setText(amNormalAlarmInfos.get(position).getPassTime());
                } else {
                    child.time.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (amNormalAlarmInfos == null) {
            return 0;
        }
        return amNormalAlarmInfos.size();
    }

    private class NomalListHolderChild extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView type, channel;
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
     * A null list is logged and ignored, so the adapter keeps its previous list. No notify happens
     * here.
     */
    public void updateList(List<AMCarAlarmInfo> list) {
        if(list == null){
            L.e("list == null");
            return;
        }
        amNormalAlarmInfos = list;
    }

    public void setDelegate(InspectionListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the owner to open a row. It receives the adapter position of the tapped row.
     */
    public interface InspectionListViewAdapterDelegate {
        void onClickItem(int position);
    }

    @Override
    public void onViewRecycled( RecyclerView.ViewHolder holder) {
        if(holder != null)
        {
            if(holder instanceof NomalListHolderChild){
                final NomalListHolderChild child = (NomalListHolderChild) holder;
            }
        }
        super.onViewRecycled(holder);
    }
}
