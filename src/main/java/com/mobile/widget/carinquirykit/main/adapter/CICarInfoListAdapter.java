/*
 * Supplies rows of CarInfo entries to a list shown in a popup, one row per entry with a caption
 * and a selection image. getView inflates a row once and caches its two views in a ViewHolder on
 * the row's tag, so recycled rows skip findViewById. The popup direction fixed in the constructor
 * decides whether the selection image is hidden outright or toggled by each entry's selected flag.
 */
package com.mobile.widget.carinquirykit.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;

import java.util.ArrayList;

/**
 * 汽车公共弹出的适配器
 */

public class CICarInfoListAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private ArrayList<CarInfo> carInfos;
    private int popupDirection;
    
    /**
     * Keeps the caller's list reference, not a copy, so later edits the caller makes to that list
     * are what getCount and getView read.
     */
    public CICarInfoListAdapter(Context mContext, ArrayList<CarInfo> mCarInfos, int direction) {
        super();
        this.inflater = LayoutInflater.from(mContext);
        this.carInfos = mCarInfos;
        popupDirection = direction;
    }
    
    @Override
    public int getCount() {
        if (carInfos == null) {
            return 0;
        }
        return carInfos.size();
    }
    
    @Override
    public Object getItem(int position) {
        if (carInfos == null) {
            return null;
        }
        return carInfos.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        if (carInfos == null) {
            return 0;
        }
        return position;
    }
    
    /**
     * A null argument is ignored and the current list stays in use; otherwise the new reference
     * replaces it.
     */
    public void updateList(ArrayList<CarInfo> mInfos) {
        if (mInfos == null) {
            return;
        }
        if (mInfos.size() < 0) {
            return;
        }
        this.carInfos = mInfos;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.carinquirykit_carinfo_list_item, null);
            holder = new ViewHolder();
            holder.selectImg =
                (ImageView) convertView.findViewById(R.id.carinquirykit_img);
            holder.captionTxt =
                (TextView) convertView.findViewById(R.id.carinquirykit_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Each guard returns the row as inflated or recycled, without setting caption or image, so
        // a null list, an index past the end or a null entry cannot throw.
        if (carInfos == null) {
            return convertView;
        }
        
        if (position >= carInfos.size()) {
            return convertView;
        }
        
        if (null == carInfos.get(position)) {
            return convertView;
        }
        
        holder.captionTxt.setText(carInfos.get(position).getCarinquirykitCommonCaption());
        // In the bottom direction the image is GONE and takes no space; otherwise an unselected
        // entry uses INVISIBLE, so its caption keeps the same offset as a selected one.
        if (popupDirection == CommonMacro.CI_XPOPUP_SHOW_DIRECTION_BOTTOM) {
            holder.selectImg.setVisibility(View.GONE);
        } else {
            holder.selectImg.setVisibility(carInfos.get(position).isSelected() ?
                View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }
    
    private class ViewHolder {
        ImageView selectImg;
        TextView captionTxt;
    }
}
