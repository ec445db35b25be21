/*
 * Adapter for rows of a host list dialog. getView inflates the dialog row layout for each new row
 * and keeps its image, caption and container views in a holder tag. It binds no host data, and
 * getCount returns zero, so a list given this adapter asks for no rows.
 */
package com.mobile.widget.easy7.album.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class HostListAdapte extends BaseAdapter {
    private Context mContext;

    @Override
    public int getCount() {
        return 0;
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
        // A new row gets its holder stored as the view tag before it is returned.
        if (convertView == null) {
            ViewHolder holders = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mm_listview_senior_search, null, false);
            holders.listHostImg = (ImageView) convertView.findViewById(R.id.img_choose);
            holders.hostText = (TextView) convertView.findViewById(R.id.txt_host_id);
            holders.hostListRl = (RelativeLayout) convertView.findViewById(R.id.host_list_rl);
            convertView.setTag(holders);
            return convertView;
        } else {
            ViewHolder tag = (ViewHolder) convertView.getTag();
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView listHostImg;
        TextView hostText;
        RelativeLayout hostListRl;
    }
}
