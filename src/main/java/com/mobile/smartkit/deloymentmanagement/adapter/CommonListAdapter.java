/*
 * Shows a list of strings in a RecyclerView, one caption per row. setData swaps in the list by
 * reference, and getItemCount and onBindViewHolder read from that same list. Refreshing the view
 * is left to the caller.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Never null: it starts empty, and setData rejects null, so getItemCount can call size()
     * directly.
     */
    private List<String> mDatas = new ArrayList<>();

    public CommonListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * A null list is ignored. A non-null list is kept by reference without notifying, so the
     * caller triggers the redraw.
     */
    public void setData(List<String> list) {
        if ( null == list ) return;
        mDatas = list;
    }

    public List<String> getDatas() {
        return mDatas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        View itemView;

        itemView = mInflater
                .inflate(R.layout.smartkit_common_list_item, parent, false);
        holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if ( null != mDatas && position < mDatas.size()) {
            final String bean = mDatas.get(position);
            // An empty or null string returns without setting text, so a recycled row keeps its
            // previous caption.
            if (TextUtils.isEmpty(bean)) return;

            holder.caption.setText(bean);

        } else {
            L.e("position >= mDatas.size()");
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, an empty list shows zero rows and no placeholder.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView caption;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            caption = itemView.findViewById(R.id.smartkit_caption);
        }
    }
}
