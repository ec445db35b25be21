/*
 * Backs a list of AlarmFliter entries in which each row shows the entry's caption and an image
 * that is visible only while the entry is selected. The adapter holds the list by reference, and
 * updateList swaps it for another. Rows reuse inflated views through a ViewHolder kept in each
 * view's tag.
 */
package com.mobile.smartkit.helpalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;

import java.util.ArrayList;

public class AlarmFliterAdapter extends BaseAdapter{
    private ArrayList<AlarmFliter> alarmFliters;
    private LayoutInflater inflater;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show on the next
     * redraw; a null list reads as empty.
     */
    public AlarmFliterAdapter(Context context, ArrayList<AlarmFliter> datas){
        inflater = LayoutInflater.from(context);
        alarmFliters = datas;
    }

    @Override
    public int getCount() {
        if(alarmFliters == null)
            return 0;

        return alarmFliters.size();
    }

    @Override
    public Object getItem(int position) {
        if(alarmFliters == null)
            return null;

        return alarmFliters.get(position);
    }

    @Override
    public long getItemId(int position) {
        if(alarmFliters == null)
            return 0;

        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    /**
     * Swaps in the new list only when it is non-null. Nothing here notifies observers, so the
     * caller must ask the list view to redraw.
     */
    public void updateList(ArrayList<AlarmFliter> datas){
        if(datas == null || datas.size() < 0 )
            return;

        alarmFliters = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its child views looked up; a recycled row gets its
        // holder back from the tag set here.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.smartkit_alarmfliter_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.selectImg = (ImageView)convertView.findViewById(R.id.smartkit_img);
            viewHolder.captionTxt = (TextView)convertView.findViewById(R.id.smartkit_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // When there is no data for the position, the row is returned as inflated or recycled,
        // without being rebound.
        if(alarmFliters == null || position >= alarmFliters.size())
            return convertView;

        AlarmFliter fliter = alarmFliters.get(position);
        if(fliter == null)
            return convertView;

        // INVISIBLE, not GONE, keeps the image's space, so captions stay aligned whether or not
        // the entry is selected.
        viewHolder.selectImg.setVisibility(fliter.isSelected() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.captionTxt.setText(fliter.getCaption());

        return convertView;
    }

    private class ViewHolder{
        ImageView selectImg;
        TextView captionTxt;
    }
}
