/*
 * Feeds a list of Easy7Device rows to an Android list view and adds a multi-select mode on top. In
 * normal mode a row tap is passed to the delegate by position. After setIsLongPress(true), a tap
 * flips that device's own select flag, then the adapter recounts, reports the count and the
 * all-selected and any-selected states to the delegate, and redraws. A long press always goes to
 * the delegate. Selection lives on the Easy7Device objects, so it is shared with whoever holds the
 * list, and setDelegate must run before any tap or selectAll.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.po.Easy7Device;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class PT_SearchViewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Easy7Device> data;
    private boolean isLongPress;//是否处于长按多选模式
    private ListViewAdapterDelegate delegate;
    private Context context;


    public PT_SearchViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference and ignores null, keeping the old list; it does not call
     * notifyDataSetChanged, so the caller must do that for the view to redraw.
     */
    public void update(List<Easy7Device> data) {
        if (data == null) {
            L.e("data = null!");
            return;
        }
        this.data = data;
    }

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        if (data == null) {
            L.e("data = null!");
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflates and looks up the child views once per new row and keeps them in a Holder
            // tag, so recycled rows skip findViewById.
            convertView = layoutInflater.inflate(R.layout.include_pt_search_adapter_text, null);
            holder = new Holder();
            holder.deviceTypeImageView = convertView.findViewById(R.id.img_pt_device_type);
            holder.deviceNameTextView = convertView.findViewById(R.id.txt_video_hosttext);
            holder.deviceNextView = convertView.findViewById(R.id.img_item_search_device_check);
            holder.deviceNextRL = convertView.findViewById(R.id.rl_pt_device_next);
            holder.relativeLayout = convertView.findViewById(R.id.rl_pt_device_list);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (data != null) {
            holder.deviceNameTextView.setText(data.get(position).getCaption());
        }
        // Picks the icon. For type 5 the status decides: status 1 gives the online icon and any
        // other status, such as 0, gives the offline one. Other types get the location icon when
        // typeId is 0, 1 or 4, and resource id -1 otherwise.
        if (data.get(position).getDeviceType() == 5) {
            if (data.get(position).getStatus() == 1) {
                holder.deviceTypeImageView.setImageResource(R.mipmap.device_list_online);
            } else {
                holder.deviceTypeImageView.setImageResource(R.mipmap.device_list_local_off_line);
            }
        } else if (data.get(position).getTypeId().equals("0") || data.get(position).getTypeId().equals("1") || data.get(position).getTypeId().equals("4")) {
            holder.deviceTypeImageView.setImageResource(R.mipmap.device_list_location);
        } else {
            holder.deviceTypeImageView.setImageResource(-1);
        }

        // The check mark shows only in long-press mode and only on selected rows; outside that
        // mode it is hidden whatever the flag says.
        if (isLongPress) {
            if (data.get(position).isSelect()) {
                holder.deviceNextView.setImageResource(R.mipmap.img_pt_manager_select);
                holder.deviceNextView.setVisibility(View.VISIBLE);
            } else {
                holder.deviceNextView.setImageResource(-1);
                holder.deviceNextView.setVisibility(View.GONE);
            }
        } else {
            holder.deviceNextView.setVisibility(View.GONE);
        }

        // New listeners are bound on every call, so a recycled row carries the position it now
        // shows rather than the one it was built for.
        holder.relativeLayout.setOnClickListener(new OnClickListener(position));
        holder.relativeLayout.setOnLongClickListener(new OnLongClickListener(position));

        return convertView;
    }

    /**
     * Counts selected rows and reports the count, whether all rows are selected and whether any
     * are. With an empty list, 0 equals the size, so it reports all selected and none selected at
     * once.
     */
    private void getSelectItemCount() {
        if (data == null) {
            L.e("data = null!");
            return;
        }
        int item_count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                item_count++;
            }
        }
        delegate.setTitleText(item_count);
        if (item_count == data.size()) {
            delegate.isCheckAll(true);
        } else {
            delegate.isCheckAll(false);
        }
        if (item_count == 0) {
            delegate.isHasSelected(false);
        } else {
            delegate.isHasSelected(true);
        }

    }

    public int getSelectedItem() {
        if (data == null) {
            return 0;
        }
        int item_selected = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                item_selected++;
            }
        }

        return item_selected;
    }

    /**
     * Returns null for a null or empty list, but an empty list when rows exist and none is
     * selected; for example, three rows with only the second selected give a one-item list.
     */
    public List<Easy7Device> getAllSelectItemList() {
        List<Easy7Device> easy7Devices = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            easy7Devices = null;
        } else {
            for (Easy7Device easy7Device : data) {
                if (easy7Device.isSelect()) {
                    easy7Devices.add(easy7Device);
                }
            }
        }

        return easy7Devices;
    }

    public void setIsLongPress(boolean isLongPress) {
        this.isLongPress = isLongPress;
    }

    public boolean getIsLongPress() {
        return isLongPress;
    }

    /**
     * 全选
     */
    public void selectAll(Boolean isselect) {
        // Sets every row's flag, then reports counts and redraws; with true and 4 rows, the
        // delegate gets a count of 4 and all selected.
        if (data == null) {
            L.e("data = null!");
            return;
        }
        for (Easy7Device easy7Device : data) {
            easy7Device.setSelect(isselect);
        }
        getSelectItemCount();
        notifyDataSetChanged();
    }

    /**
     * 设置单个选中
     */

    public void setdataisSelect(int position, boolean isselect) {
        // Sets one flag without reporting counts or redrawing, so the caller must refresh;
        // positions at or past the size are logged and skipped.
        if (data == null) {
            L.e("data = null!");
        } else {
            if (position < data.size()) {
                data.get(position).setSelect(isselect);
            } else {
                L.e("position > data.size()!");
            }
        }
    }

    private class Holder {
        public ImageView deviceTypeImageView;
        public TextView deviceNameTextView;
        public ImageView deviceNextView;
        public RelativeLayout deviceNextRL;
        public RelativeLayout relativeLayout;
    }

    private class OnClickListener implements View.OnClickListener {
        int position;

        public OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!isLongPress) {
                delegate.onClickItem(position);
            } else {
                data.get(position).setSelect(!data.get(position).isSelect());
                getSelectItemCount();
                notifyDataSetChanged();
            }
        }

    }


    private class OnLongClickListener implements View.OnLongClickListener {

        private int position;

        public OnLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true so the long press is consumed and no click follows it.
            delegate.onLongClcik(position);
            return true;
        }
    }


    /**
     * Implemented by the owner of the list; the adapter calls it for taps, long presses and the
     * selection summary.
     */
    public interface ListViewAdapterDelegate {

        void onClickItem(int position);

        void onLongClcik(int position);

        void setTitleText(int count);

        void isCheckAll(boolean ischeck);

        void isHasSelected(boolean isselect);
    }

}
