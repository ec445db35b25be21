/*
 * RecyclerView adapter that shows collection records as rows with a photo, name, ID card number
 * and collection time, or a single empty-layout row when there is no data. The list it holds is
 * the object passed to setData, so the caller's later changes to that list appear on the next
 * notify. Photo addresses are built from the platform IP and port of the user given to the
 * constructor. Tapping a photo opens ImagePreviewActivity with the record's raw image path.
 */
package com.mobile.smartkit.collectionrecord.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordCallbackBean;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.wiget.util.L;
import com.mobile.support.common.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CRCollectionRecordAdapter extends RecyclerView.Adapter<CRCollectionRecordAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Source of the platform IP and port for image addresses; only the two-argument constructor
     * sets it.
     */
    private AKUser akUser;
    private List<SearchCollRecordCallbackBean> mDatas = new ArrayList<SearchCollRecordCallbackBean>();
    private CRCollectionRecordAdapter.ItemClickListener mListener;

    /**
     * View-type codes from getItemViewType; 0 picks the empty layout in onCreateViewHolder, any
     * other value the record row.
     */
    private int TYPE_EMPTY = 0;
    private int TYPE_ITEM = 1;

    public CRCollectionRecordAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public CRCollectionRecordAdapter(Context context, AKUser akUser) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.akUser = akUser;
    }

    public void setData(List<SearchCollRecordCallbackBean> data) {
        // A null list is ignored, so the previous data stays shown.
        if (data == null) return;
        this.mDatas = data;
    }

    public List<SearchCollRecordCallbackBean> getDatas() {
        return mDatas;
    }

    @Override
    public CRCollectionRecordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View itemLayout = mInflater.inflate(R.layout.smartkit_list_empty_layout, parent, false);
            return new CRCollectionRecordAdapter.MyViewHolder(itemLayout) {
            };
        }
        View itemLayout = mInflater.inflate(R.layout.smartkit_collection_record_view_item, parent, false);
        return new CRCollectionRecordAdapter.MyViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(CRCollectionRecordAdapter.MyViewHolder holder, final int position) {

        // The empty placeholder lands here: with no data getItemCount reports 1, position 0 is not
        // below a size of 0, so binding stops and the empty layout is left as inflated.
        if (mDatas == null || position >= mDatas.size()) {
            L.e("position >= mDatas.size()");
            return;
        }
        final SearchCollRecordCallbackBean alarmInfo = mDatas.get(position);

        if (alarmInfo == null) return;

        /**
         * 获取图片路径
         */
        if (alarmInfo.getImageUrl() != null) {
            String split_Image_url = alarmInfo.getImageUrl().indexOf("http") == -1 ? "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + alarmInfo.getImageUrl()
                    : "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + TextUtil.urlPath(alarmInfo.getImageUrl());
            Glide.with(mContext).load(split_Image_url).into(holder.smartkit_target_picture_img);
        } else {
            // A record with no image path shows the default error picture.
            Glide.with(mContext).load(R.mipmap.img_default_error).into(holder.smartkit_target_picture_img);
        }


        /**
         * 放大预览图片
         */
        holder.smartkit_target_picture_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                // The preview receives the stored path as it is, not the address built above.
                intent.putExtra("path", alarmInfo.getImageUrl());
                ActivityUtils.startActivity(intent);
            }
        });

        /**
         * 姓名
         */
        holder.smartkit_target_name_txt.setText(alarmInfo.getName());

        /**
         * 身份证
         */
        holder.smartkit_target_idcard_txt.setText(alarmInfo.getIdCard());

        /**
         *采集时间
         */
        holder.smartkit_target_colltime_txt.setText(alarmInfo.getCollTime());

    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, so with data every
        // row is a record row.
        if (mDatas == null || mDatas.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty data counts as one row so the empty layout shows; otherwise one row per
        // record, e.g. 20 records give 20 rows.
        return mDatas == null ? 1 : mDatas.size() == 0 ? 1 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        // 抓拍图片
        protected ImageView smartkit_target_picture_img;
        //姓名
        protected TextView smartkit_target_name_txt;
        //身份证
        protected TextView smartkit_target_idcard_txt;
        //采集时间
        protected TextView smartkit_target_colltime_txt;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            smartkit_target_picture_img = itemView.findViewById(R.id.smartkit_target_picture_img);
            smartkit_target_name_txt = itemView.findViewById(R.id.smartkit_target_name_txt);
            smartkit_target_idcard_txt = itemView.findViewById(R.id.smartkit_target_idcard_txt);
            smartkit_target_colltime_txt = itemView.findViewById(R.id.smartkit_target_colltime_txt);

        }
    }

    public void setRecyclerViewOnItemClickListener(CRCollectionRecordAdapter.ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 点击item回调接口
     */
    public interface ItemClickListener {
        void onItemClick(HelpAlarmInfo alarmInfo);
    }
}
