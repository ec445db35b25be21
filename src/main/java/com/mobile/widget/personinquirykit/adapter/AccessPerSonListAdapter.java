/*
 * Shows access records in a RecyclerView, one row per PIAccessPersonInfo, with the person's name,
 * an in/out prefix plus the area caption, and the time. The adapter keeps the caller's list
 * reference from the constructor or updateList, not a copy, and getItemCount, getItem and
 * onBindViewHolder all read from it. A null list counts as empty. A row click reaches the delegate
 * set by setDelegate, if one is set, as the position the row was bound at.
 */
package com.mobile.widget.personinquirykit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.TextUtil;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.PIAccessPersonInfo;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class AccessPerSonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this with its argument, which may be null, so every method that
     * reads it checks for null first.
     */
    private List<PIAccessPersonInfo> accessPersonInfos = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Callback for row clicks; the index is the position passed to onBindViewHolder when that
     * row's listener was attached.
     */
    public interface InspectionListViewAdapterDelegate {
        void onClickItem(int index);
    }

    private InspectionListViewAdapterDelegate delegate;

    public AccessPerSonListAdapter(Context context, List<PIAccessPersonInfo> persons) {
        mContext = context;
        accessPersonInfos = persons;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the element at that position, or null when no list is held; an index outside the
     * list throws IndexOutOfBoundsException from List.get.
     */
    public Object getItem(int arg0) {
        if (accessPersonInfos == null) {
            return null;
        }
        return accessPersonInfos.get(arg0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.access_list_tiem, parent, false);
        return new AccessListHolderChild(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final int itemPosition = position;

        if (viewHolder instanceof AccessListHolderChild) {

            final AccessListHolderChild holder = (AccessListHolderChild) viewHolder;

            // The tag is set before the null and empty checks, so even a row left unfilled carries
            // its position.
            holder.item.setTag(position);
            if (accessPersonInfos == null) {
                return;
            }
            if (accessPersonInfos.size() <= 0) {
                return;
            }

            // A new listener is set on each bind so the captured itemPosition always matches the
            // data the row now shows.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickItem(itemPosition);
                    }
                }
            });

            PIAccessPersonInfo accessPersonInfo = accessPersonInfos.get(itemPosition);
            // Holders are reused, so all three texts are cleared first; otherwise a row whose
            // field is empty would still show the previous person's value.
            holder.name.setText("");
            holder.area.setText("");
            holder.time.setText("");
            if (!TextUtil.isEmpty(accessPersonInfo.getSPersonName())) {
                holder.name.setText(accessPersonInfo.getSPersonName());
            }
            if (!TextUtil.isEmpty(accessPersonInfo.getSAccessAreaCaption())) {
                // The access type picks the prefix: 1 gives method_in, 2 gives method_out,
                // anything else unknown_value. For type 2 and caption "Gate" the text is the
                // method_out string followed by "Gate". With no caption the area stays blank
                // whatever the type.
                if (accessPersonInfo.getIAccessTypeId() == 1) {
                    holder.area.setText(mContext.getString(R.string.method_in) + accessPersonInfo.getSAccessAreaCaption());
                } else if (accessPersonInfo.getIAccessTypeId() == 2) {
                    holder.area.setText(mContext.getString(R.string.method_out) + accessPersonInfo.getSAccessAreaCaption());
                } else {
                    holder.area.setText(mContext.getString(R.string.unknown_value) + accessPersonInfo.getSAccessAreaCaption());
                }
            }
            if (!TextUtil.isEmpty(accessPersonInfo.getDtTime())) {
                String timeStr = accessPersonInfo.getDtTime();
                if (timeStr.contains("T")) {//2018-12-10T11:18:24   日期和时间中间转换成空格
                    // String.replace swaps every T in the string, not only the first one.
                    timeStr = timeStr.replace("T", " ");
                }
                holder.time.setText(timeStr);
            }
        }
    }

    @Override
    public long getItemId(int arg0) {
        if (accessPersonInfos == null) {
            return 0;
        }
        return arg0;
    }

    @Override
    public int getItemCount() {
        if (accessPersonInfos == null) {
            return 0;
        }
        return accessPersonInfos.size();
    }

    private class AccessListHolderChild extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView area;
        public TextView time;
        private RelativeLayout item;

        public AccessListHolderChild(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.alarm_list_item_picture);
            name = (TextView) view.findViewById(R.id.alarm_list_item_alarmtype);
            area = (TextView) view.findViewById(R.id.alarm_list_item_alarmsource);
            time = (TextView) view.findViewById(R.id.alarm_list_item_alarmdate);
            item = (RelativeLayout) view.findViewById(R.id.alarm_item);
        }
    }

    /**
     * A null list is ignored, so this method never clears the adapter. It only swaps the
     * reference, and the rows show the new items once one of the notify methods runs.
     */
    public void updateList(List<PIAccessPersonInfo> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        accessPersonInfos = list;
    }

    public void setDelegate(InspectionListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof AccessListHolderChild) {
            final AccessListHolderChild viewHolder = (AccessListHolderChild) holder;

        }
        super.onViewRecycled(holder);
    }
}
