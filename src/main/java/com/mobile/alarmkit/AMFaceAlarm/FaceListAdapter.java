/*
 * Shows a list of face alarms in a RecyclerView, one inflated row per AMFaceAlarmInfo, filling a
 * place name, an alarm-type label and a trigger time. The list is held by reference from the
 * constructor or updateList and may be null, so every count, id and bind path checks it first. Row
 * taps are passed on by bind position to an optional delegate set with setDelegate.
 */
package com.mobile.alarmkit.AMFaceAlarm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.alarmkit.R;
import com.mobile.support.common.util.TextUtil;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class FaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by whatever the constructor receives, which may be null; the null checks in
     * getItem, getItemCount, getItemId and onBindViewHolder cover that case.
     */
    private List<AMFaceAlarmInfo> faceAlarmInfos = new ArrayList<>();
    private LayoutInflater mInflater;
    private InspectionListViewAdapterDelegate delegate;

    /**
     * Receives the position the row had when it was last bound, not a value looked up at tap time.
     */
    public interface InspectionListViewAdapterDelegate {
        void onClickItem(int position);
    }

    public FaceListAdapter(Context context, List<AMFaceAlarmInfo> faceAlarmInfos) {
        this.mContext = context;
        this.faceAlarmInfos = faceAlarmInfos;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null only when no list is held; a position outside the list is passed straight to
     * List.get.
     */
    public Object getItem(int position) {
        if (faceAlarmInfos == null) {
            return null;
        }
        return faceAlarmInfos.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.alarm_list_tiem,parent,false);
        return new FaceListHolderChild(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Row text is cleared to "" before each optional value is set, because holders are reused
        // and a recycled row would otherwise keep the previous alarm's text.
        if (holder instanceof FaceListHolderChild) {

            final FaceListHolderChild holderChild = (FaceListHolderChild) holder;

            // The tag is set before the empty-list check, so it holds the position even when
            // nothing else is bound.
            holderChild.item.setTag(position);
            if (faceAlarmInfos == null || faceAlarmInfos.size() <= 0) {
                return;
            }
            // The listener captures the final position argument, so a tap reports the position
            // from this bind call.
            holderChild.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegate != null) {
                        delegate.onClickItem(position);
                    }
                }
            });

            AMFaceAlarmInfo info = faceAlarmInfos.get(position);

            if (info == null) {
                return;
            }
            String value;
            AMFaceAlarmInfo.FaceControlObjectBean faceControlObjectB =   info.getFaceControlObject();
            holderChild.channel.setText("");
            // The channel text comes from the nested tollgate name and stays empty if any link in
            // the chain is null or the name is empty.
            if (faceControlObjectB != null) {
                AMFaceAlarmInfo.FaceControlObjectBean.ControlFaceVOBean controlFaceVOBean = faceControlObjectB.getControlFaceVO();
                if (controlFaceVOBean != null) {
                    value = controlFaceVOBean.getTollgateName();
                    if (!TextUtil.isEmpty(value)) {
                        holderChild.channel.setText(value);
                    }
                }
            }
            holderChild.type.setText("");
            value = info.getTitle();
            if (!TextUtil.isEmpty(value)) {
                holderChild.type.setText(value);
            }

            // The title set above is kept unless the type switch below yields a non-empty label.
            // For type 0 with notification type 4 and no face objects, value stays "" and the
            // title remains.
            value = "";
            int type = info.getType();
            if (type == 0) {//布控
                // For notification type 1, the control label is used even without face objects. If
                // the first face object has a name such as "A", the result is the control label
                // followed by "-A".
                if (info.getNotificationType() == 1) {
                    value = mContext.getString(R.string.menu_alarm_control);
                    List<AMFaceAlarmInfo.FaceObjectBean> list = info.getFaceObject();
                    if (list != null && !list.isEmpty()) {
                        String name = list.get(0).getName();
                        if (TextUtil.isEmpty(name)) {
                            value = mContext.getString(R.string.menu_alarm_control);
                        } else {
                            value = mContext.getString(R.string.menu_alarm_control)
                                    + "-" + name;
                        }
                    }
                } else if (info.getNotificationType() == 4) {
                    List<AMFaceAlarmInfo.FaceObjectBean> list = info.getFaceObject();
                    if (list != null && !list.isEmpty()) {
                        String name = list.get(0).getName();
                        if (TextUtil.isEmpty(name)) {
                            value = mContext.getString(R.string.menu_prompt_alarm);
                        } else {
                            value = mContext.getString(R.string.menu_prompt_alarm)
                                    + "-" + name;
                        }
                    }
                }
            } else if (type == 101) { //出现频次
                value = mContext.getString(R.string.menu_mrequency_alarm);
            } else if (type == 102) { //陌生人
                value = mContext.getString(R.string.menu_stranger_alarm);
            } else if (type == 103) { //停留时长
                value = mContext.getString(R.string.menu_duration_alarm);
            }

            if (!TextUtil.isEmpty(value)) {
                holderChild.type.setText(value);
            }

            holderChild.time.setText("");
            // Every "T" is replaced with a space, so a trigger time written as "xTy" is shown as
            // "x y".
            value = info.getTriggerTime();
            if (!TextUtil.isEmpty(value)) {
                if (value.contains("T")) {
                    value = value.replace("T", " ");
                }
                holderChild.time.setText(value);
            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not repeat
     * findViewById calls.
     */
    private class FaceListHolderChild extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView type;
        private TextView channel;
        public TextView time;
        private RelativeLayout item;

        public FaceListHolderChild(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.alarm_list_item_picture);
            type = itemView.findViewById(R.id.alarm_list_item_alarmtype);
            channel = itemView.findViewById(R.id.alarm_list_item_alarmsource);
            time = itemView.findViewById(R.id.alarm_list_item_alarmdate);
            item = itemView.findViewById(R.id.alarm_item);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, or 0 when no list is held.
        return faceAlarmInfos == null ? 0 : position;
    }

    @Override
    public int getItemCount() {
        return faceAlarmInfos == null ? 0 : faceAlarmInfos.size();
    }

    /**
     * Only swaps the list reference and ignores null. Nothing here notifies the RecyclerView, so
     * redrawing is up to the caller.
     */
    public void updateList(List<AMFaceAlarmInfo> list) {

        if (list == null) {
            L.e("list == null");
            return;
        }
        this.faceAlarmInfos = list;
    }


    public void setDelegate(InspectionListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            if (holder instanceof FaceListHolderChild) {
            }
        }
        super.onViewRecycled(holder);
    }

}
