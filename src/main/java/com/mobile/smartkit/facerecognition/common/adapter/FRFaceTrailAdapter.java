/*
 * Lists the camera points where a face was found, turning each SearchPointSyncCallbackBean into a
 * row with its picture, score, tollgate name and appear time. setData supplies the list that
 * getItemCount, getItemViewType and onBindViewHolder all read, and an empty or null list gives one
 * placeholder row. Picture URLs are prefixed with the AKUser's platform IP and port. Tapping the
 * picture opens ImagePreviewActivity, and tapping the row hands its bean to the listener set
 * through setRecyclerViewOnItemClickListener.
 */
package com.mobile.smartkit.facerecognition.common.adapter;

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
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.wiget.util.L;
import com.mobile.support.common.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class FRFaceTrailAdapter extends RecyclerView.Adapter<FRFaceTrailAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Starts empty, so one placeholder row is shown until setData supplies a non-empty list.
     */
    private List<SearchPointSyncCallbackBean> mDatas = new ArrayList<>();
    private Context mContext;

    private int TYPE_EMPTY = 0;
    private int TYPE_ITEM = 1;

    private AKUser akUser;

    //定义接口
    public interface ItemClickListener {
        /**
         * Receives the bean of the tapped row, as captured in onBindViewHolder.
         */
        void onItemClick(SearchPointSyncCallbackBean info);
    }

    private ItemClickListener mListener;

    public FRFaceTrailAdapter(Context context, AKUser akUser){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.akUser = akUser;
    }

    /**
     * Stores the caller's list without copying and skips null. The RecyclerView is not notified
     * here, so the caller must refresh it.
     */
    public void setData(List<SearchPointSyncCallbackBean> datas){
        if(datas==null){
            return;
        }
        this.mDatas = datas;
    }

    public List<SearchPointSyncCallbackBean> getDatas(){
        return mDatas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_EMPTY){
            View v = mInflater.inflate(R.layout.smartkit_list_empty_layout, parent, false);
            // The placeholder view is never bound, since onBindViewHolder returns early for an
            // empty list.
            MyViewHolder holder = new MyViewHolder(v) {

            };
            return holder;

        }
        View v = mInflater.inflate(R.layout.smartkit_face_recognition_trail_view_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // For the placeholder row, position 0 with a list of size 0 fails this check, so the bind
        // stops before any field is used.
        if(mDatas == null || position >= mDatas.size()){
            L.e("position >= mDatas.size()");
            return;
        }

        final SearchPointSyncCallbackBean alarmInfo = mDatas.get(position);

        if (alarmInfo == null) {
            return;
        }
        DrawableTypeRequest drawableTypeRequest = null;
        if (alarmInfo.getTargetImage() != null) {
            String urlString = "";
            if( alarmInfo.getTargetImage().indexOf("http") == -1) { //说明没有http协议
                urlString = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + alarmInfo.getTargetImage();
            }else {
                // When "http" is present, the part from the first "/" after any "scheme://host" is
                // kept and the platform address is still put in front.
                urlString = "http://" + akUser.getPlatformIP() + ":" +  akUser.getPlatformPort() + TextUtil.urlPath(alarmInfo.getTargetImage());
            }
            drawableTypeRequest = Glide.with(mContext).load(urlString);
        }else {
            // Loading the error image when there is no picture also replaces whatever a recycled
            // holder showed before.
            drawableTypeRequest = Glide.with(mContext).load(R.mipmap.img_default_error);
        }

        drawableTypeRequest.into( holder.smartkit_target_picture_img);
        holder.smartkit_target_picture_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext , ImagePreviewActivity.class);
                intent.putExtra("path", alarmInfo.getTargetImage());
                ActivityUtils.startActivity(intent);
            }
        });

        // The score gets a percent sign appended, so "92" shows as "92%".
        holder.smartkit_target_score_txt.setText(alarmInfo.getScore() +"%");
        holder.smartkit_target_name_txt.setText(alarmInfo.getTollgateName());
        holder.smartkit_target_time_txt.setText(alarmInfo.getAppearTime());


        // The listener is read at click time, so one set after binding still receives taps, and
        // with none set a tap does nothing. Each bind replaces the reused view's previous click
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemClick(alarmInfo);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if(mDatas == null || mDatas.size() == 0){
            return TYPE_EMPTY;
        }else{
            return TYPE_ITEM;
        }
    }

    /**
     * Reports at least one row, so the empty layout appears when there is no data.
     */
    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size() == 0 ? 1 : mDatas.size();
        } else {
            return 1;
        }
    }


    //定义对外的接口供开发者使用
    public void setRecyclerViewOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        protected ImageView smartkit_target_picture_img;
        protected TextView smartkit_target_name_txt;
        protected TextView smartkit_target_score_txt;
        protected TextView smartkit_target_time_txt;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            smartkit_target_picture_img = (ImageView) itemView.findViewById(R.id.smartkit_target_picture_img);
            smartkit_target_name_txt = (TextView) itemView.findViewById(R.id.smartkit_target_name_txt);
            smartkit_target_score_txt = (TextView) itemView.findViewById(R.id.smartkit_target_score_txt);
            smartkit_target_time_txt = (TextView) itemView.findViewById(R.id.smartkit_target_time_txt);
        }
    }

}
