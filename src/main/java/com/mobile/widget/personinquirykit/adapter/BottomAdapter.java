/*
 * Backs a list of BottomType choices in which one tapped entry becomes the selected one. The
 * constructor copies the entries into the adapter's own list, but the BottomType objects are
 * shared, so selection flags set here are also seen by the caller. Tapping a row runs
 * setSeloctionSingle, which moves the selection, tells the listener and redraws the list.
 */
package com.mobile.widget.personinquirykit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.BottomType;

import java.util.ArrayList;
import java.util.List;

public class BottomAdapter extends BaseAdapter {

    protected List<BottomType> list = new ArrayList<BottomType>();
    protected Context context;
    protected LayoutInflater inflater;
    protected int resource;
    private int defaultTag = 0;

    public static interface BottomAdapterListener {
        public void OnTypeClickListener(BottomType type);
    }

    private BottomAdapterListener listener;

    public BottomAdapter(Context context, int resource, List<BottomType> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.resource = resource;
        // Clearing and then calling addAll copies the given entries, so later changes to the
        // caller's list don't reach this adapter; a null list throws NullPointerException from
        // addAll.
        this.list.clear();
        this.list.addAll(list);
    }

    public void setLintener(BottomAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hv;
        // The holder is stored as the view's tag, so a recycled convertView reuses its looked-up
        // children instead of searching for them again.
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            hv = new ViewHolder(convertView);
            convertView.setTag(hv);
        } else {
            hv = (ViewHolder) convertView.getTag();
        }
        hv.tv1.setText(list.get(position).getValue());

        // The icon is hidden on every row whatever the selection state.
        hv.img1.setVisibility(View.GONE);

        // A fresh listener on each call ties the click to the position this view shows now.
        hv.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSeloctionSingle(position);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        View view;
        TextView tv1;
        ImageView img1;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            this.view = view;

            tv1 = (TextView) view.findViewById(R.id.alarm_type_item_tv1);
            img1 = (ImageView) view.findViewById(R.id.alarm_type_item_img1);
            linearLayout = (LinearLayout) view.findViewById(R.id.alarm_type_item_lin1);
        }
    }

    public void setSeloctionSingle(int position) {
        // Every flag is cleared before one is set, so after the call only the tapped entry is
        // selected. For example, with A selected and C tapped at index 2, A ends false and C true.
        // An index outside the list throws.
        for (int i = 0; i < list.size(); i++) {
            BottomType bt = list.get(i);
            if (bt.isSelect()) {
                bt.setSelect(false);
            }
        }
        BottomType selectBt = list.get(position);
        selectBt.setSelect(true);

        // The listener sees the new selection before the list is redrawn.
        if (listener != null) {
            listener.OnTypeClickListener(selectBt);
        }
        notifyDataSetChanged();
    }
}
