/*
 * Feeds a list of NationCallbackBean to a list view, one row per item, showing its name in the
 * smartkit_popup_selection_view_item layout. The list is kept by reference, not copied, so changes
 * the caller makes to it appear once the view refreshes.
 */
package com.mobile.smartkit.personcollection.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.bean.NationCallbackBean;

import java.util.List;

public class NationListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NationCallbackBean> typeList;

    public NationListAdapter(Context context, List<NationCallbackBean> typeList) {
        inflater = LayoutInflater.from(context);
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled. Its ViewHolder is kept in the tag, so
        // findViewById runs once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.smartkit_popup_selection_view_item, null);
            holder = new ViewHolder();
            holder.typeCaption = (TextView) convertView.findViewById(R.id.smartkit_popup_selection_view_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.typeCaption.setText(typeList.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView typeCaption;
    }
}
