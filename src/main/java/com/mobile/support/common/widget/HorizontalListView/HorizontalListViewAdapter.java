/*
 * Supplies a horizontal list with one image cell per URL string and loads each image with Glide.
 * getView reuses recycled rows through ViewHolder and sizes each image container to a third of the
 * screen width minus 44dp, at a 4:3 ratio. The Glide listener then records in map whether each
 * position loaded, which getMap exposes, and shows either the picture or an error image.
 * updataList only swaps the list reference, so the view redraws only after notifyDataSetChanged is
 * called.
 */
package com.mobile.support.common.widget.HorizontalListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.support.common.R;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HorizontalListViewAdapter extends BaseAdapter {

    private ArrayList<String> imgUrls = null;

    private Context mContext;

    /**
     * Keyed by adapter position: true after a successful load, false after a failure, absent
     * before any result arrives. Entries are never cleared, even when updataList replaces the
     * URLs.
     */
    public Map<Integer, Boolean> map = new HashMap<>();

    private LayoutInflater mInflater;

    public HorizontalListViewAdapter(Context mContext, ArrayList<String> imgUrls) {
        this.mContext = mContext;
        this.imgUrls = imgUrls;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 各位置图片是否加载成功
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing.
        if (imgUrls == null) return 0;
        return imgUrls.size();
    }

    @Override
    public Object getItem(int position) {
        if (imgUrls == null) return null;
        return imgUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (imgUrls == null) return 0;
        return position;
    }

    /**
     * 刷新数据
     */
    public void updataList(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The cast below assumes that ll_img's parent in this layout is a RelativeLayout,
            // otherwise it throws ClassCastException.
            convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.picImg = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.errorImg = (ImageView) convertView.findViewById(R.id.img_error);
            holder.picLl = (LinearLayout) convertView.findViewById(R.id.ll_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //计算并设置大小
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picLl.getLayoutParams();
        // Three cells per screen width after 44dp of spacing, e.g. 1080px wide at density 3: (1080
        // − 132) / 3 = 316px wide, then 316 × 3 / 4 = 237px high.
        params.width = (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 44f)) / 3;
        params.height = params.width * 3 / 4;
        holder.picLl.setLayoutParams(params);

        holder.picLl.setTag(position);

        // Unlike getCount, this assumes imgUrls is non-null, which holds whenever getCount
        // reported rows.
        final String imageUrl = imgUrls.get(position);
        Glide.with(mContext)
                .load(imageUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        map.put(position, false);
                        holder.picImg.setVisibility(View.GONE);
                        holder.errorImg.setVisibility(View.VISIBLE);
                        holder.errorImg.setImageResource(R.drawable.horizatoral_list_img_error);
                        // Returning false lets Glide continue its default error handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        map.put(position, true);
                        holder.picImg.setVisibility(View.VISIBLE);
                        holder.errorImg.setVisibility(View.GONE);
                        // Returning false lets Glide still set the drawable into picImg.
                        return false;
                    }
                })
                .into(holder.picImg);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView picImg;
        private ImageView errorImg;
        private LinearLayout picLl;
    }

}
