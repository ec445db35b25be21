/*
 * Feeds DeploymentInfo captions to an AdapterView through BaseAdapter, reusing row views through a
 * tag-stored holder. The direction passed to the constructor decides how the selection mark is
 * shown. updateList replaces the list in place, and the caller must notify the adapter afterwards.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;

import java.util.ArrayList;

/**
 * Shows DeploymentInfo captions. With direction DLG_TOP the selection mark follows isSelected.
 * With direction DLG_BOTTOM the mark is removed from layout. Other values leave the mark's
 * visibility unchanged.
 */
public class DeploymentInfoAdapter extends BaseAdapter {

    private ArrayList<DeploymentInfo> infos;
    private LayoutInflater inflater;
    private int direction;

    /**
     * The list is kept by reference and may be null, in which case the count is 0 and getItem
     * returns null.
     */
    public DeploymentInfoAdapter(Context context, ArrayList<DeploymentInfo> infos, int direction) {
        inflater = LayoutInflater.from(context);
        this.infos = infos;
        this.direction = direction;
    }

    @Override
    public int getCount() {
        if (null == infos) return 0;
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        if ( null == infos) return null;
        // An index outside the list is passed straight to ArrayList.get and throws
        // IndexOutOfBoundsException.
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        if (null == infos) return 0;
        return i;
    }

    /**
     * A null list is ignored and the old entries stay. No change notification is sent here, so the
     * caller must call notifyDataSetChanged.
     */
    public void updateList(ArrayList<DeploymentInfo> list) {
        if (list == null) return;
        if (list.size() < 0) return;
        this.infos = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a fresh view is inflated and tagged; a recycled view brings its ViewHolder back
        // through getTag.
        if ( null == view ) {
            // Inflated without a parent, so layout params from the item layout's root are not
            // applied against the list.
            view = inflater.inflate(R.layout.smartkit_deploymentinfo_list_item, null);
            holder = new ViewHolder();
            holder.selectImg = view.findViewById(R.id.smartkit_img);
            holder.captionTxt = view.findViewById(R.id.smartkit_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if ( null != infos && i < infos.size()){
            // A null entry returns the view untouched, so a recycled row keeps its old caption and
            // mark.
            if ( infos.get(i) == null ) return view;

            if ( direction == DeploymentManagementMacro.DLG_TOP) {
                holder.selectImg.setVisibility(infos.get(i).isSelected() ? View.VISIBLE : View.INVISIBLE);
            } else if (direction == DeploymentManagementMacro.DLG_BOTTOM) {
                holder.selectImg.setVisibility(View.GONE);
            }
            holder.captionTxt.setText(infos.get(i).getCaption());
        }
        return view;
    }

    private class ViewHolder {
        TextView captionTxt;
        ImageView selectImg;
    }
}
