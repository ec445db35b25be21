/*
 * Shows one row per host with a caption, a selection icon and a divider, and lets the user toggle
 * hosts on and off. The selection lives in each Host's choose flag. Toggling a row therefore
 * changes the Host objects in the list passed to setList, and the caller sees the change directly.
 * After each toggle the optional delegate receives the whole list.
 */
package com.mobile.widget.easy7.album.search.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class AdvSearchAdapter extends BaseAdapter {

    /**
     * Empty until setList is called, so getCount is zero and no rows are bound.
     */
    private List<Host> list = new ArrayList<Host>();
    private Context mContext;
    private ViewHolder holder;
    private int position;
    private AdvSearchAdapterDelegate delegate;

    public interface AdvSearchAdapterDelegate{
        void getHostInfo(List<Host> listHost);
    }


    public AdvSearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Stores the caller's list without copying it; callers must call notifyDataSetChanged
     * afterwards, as the activity does.
     */
    public void setList(List<Host> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout attributes on the row's root view are not applied from
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_adv_search_view, null, false);
            holder.txtHost = (TextView) convertView.findViewById(R.id.tv_adv_search);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.img_adv_search);
            holder.hotsRl = (RelativeLayout) convertView.findViewById(R.id.host_list);
            holder.lineImg = (ImageView) convertView.findViewById(R.id.avd_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh listener is attached on every bind, so a recycled row toggles the host at its
        // current position and not one it showed earlier.
        holder.hotsRl.setOnClickListener(new showHostInfo(list, position, holder));

        holder.txtHost.setText(list.get(position).getStrCaption());
        // The row look is rebuilt from the choose flag on every bind, so a recycled row never
        // keeps an earlier host's highlight.
        if (list.get(position).isChoose()) {
            holder.selectImg.setImageResource(R.mipmap.device_select_choice);
            holder.txtHost.setTextColor(mContext.getResources().getColor(R.color.setting_gesture_green_light));
        } else {
            holder.selectImg.setImageResource(R.mipmap.device_select_choice_no);
            holder.txtHost.setTextColor(Color.BLACK);
        }
        // Only the last row hides its divider; with three hosts, only position 2 has none.
        if (position == list.size() - 1) {
            holder.lineImg.setVisibility(View.GONE);
        } else {
            holder.lineImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txtHost;
        ImageView selectImg;
        ImageView lineImg;
        RelativeLayout hotsRl;
    }

    /**
     * Click handler for one row. It flips that host's flag and updates the row's views in place
     * rather than asking the list to redraw.
     */
    private class showHostInfo implements View.OnClickListener {
        private List<Host> hosts;
        private int position;
        private ViewHolder holder;

        public showHostInfo(List<Host> listHost, int position, ViewHolder holders) {
            this.hosts = listHost;
            this.position = position;
            this.holder = holders;
        }

        @Override
        public void onClick(View view) {
            if (hosts.get(position).isChoose()) {
                holder.selectImg.setImageResource(R.mipmap.device_select_choice_no);
                holder.txtHost.setTextColor(Color.BLACK);
                hosts.get(position).setChoose(false);
            } else {
                hosts.get(position).setChoose(true);
                holder.selectImg.setImageResource(R.mipmap.device_select_choice);
                holder.txtHost.setTextColor(mContext.getResources().getColor(R.color.setting_gesture_green_light));
            }
            // The delegate is optional and receives the full list, not just the toggled host.
            if (delegate != null){
                delegate.getHostInfo(hosts);
            }
        }
    }

    public void setDelegate(AdvSearchAdapterDelegate delegate){
        this.delegate = delegate;
    }
}
