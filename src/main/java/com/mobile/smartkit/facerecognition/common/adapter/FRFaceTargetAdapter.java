/*
 * Shows face-recognition match results in a RecyclerView, turning each SearchLibSyncCallbackBean
 * into a row with the target picture, a gender icon, library, name, score, birthday, ID card and
 * native place. setData swaps in the list, and getItemCount, getItemViewType and onBindViewHolder
 * all read that same list. An empty or null list yields a single placeholder row that
 * onBindViewHolder leaves untouched. Picture URLs are built from the platform IP and port of the
 * AKUser given to the constructor, and tapping a picture opens ImagePreviewActivity.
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
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.wiget.util.L;
import com.mobile.support.common.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class FRFaceTargetAdapter extends RecyclerView.Adapter<FRFaceTargetAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so the adapter shows one placeholder row before setData is called;
     * setData only ever replaces it with a non-null list.
     */
    private List<SearchLibSyncCallbackBean> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * getItemViewType returns TYPE_EMPTY for every position when there is no data, so the two view
     * types never appear in the list together.
     */
    private int TYPE_EMPTY = 0;
    private int TYPE_ITEM = 1;

    /**
     * Supplies the platform IP and port that onBindViewHolder puts in front of every picture path.
     */
    private AKUser akUser;

    //定义接口
    public interface ItemClickListener {
        void onItemClick(HelpAlarmInfo info);
    }

    private ItemClickListener mListener;

    public FRFaceTargetAdapter(Context context, AKUser akUser){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.akUser = akUser;
    }

    /**
     * Keeps the caller's list itself, not a copy, and ignores null so the old list stays. It does
     * not notify the RecyclerView, so the caller has to call notifyDataSetChanged or a similar
     * method afterwards.
     */
    public void setData(List<SearchLibSyncCallbackBean> datas){
        if(datas==null){
            return;
        }
        this.mDatas = datas;
    }

    public List<SearchLibSyncCallbackBean> getDatas(){
        return mDatas;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_EMPTY){
            View v = mInflater.inflate(R.layout.smartkit_list_empty_layout, parent, false);
            // The placeholder holder still runs the MyViewHolder constructor, but its view fields
            // are never read because onBindViewHolder returns early when the list is empty.
            MyViewHolder holder = new MyViewHolder(v) {

            };
            return holder;

        }
        View v = mInflater.inflate(R.layout.smartkit_face_recognition_target_view_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // This check handles the placeholder row. With an empty list getItemCount reports 1, so
        // position 0 arrives here with size 0, and 0 >= 0 ends the bind.
        if(mDatas == null || position >= mDatas.size()){
            L.e("position >= mDatas.size()");
            return;
        }

        final SearchLibSyncCallbackBean alarmInfo = mDatas.get(position);

        if (alarmInfo == null) {
            return;
        }
        DrawableTypeRequest drawableTypeRequest = null;
        if (alarmInfo.getTargetImage() != null) {
            String urlString = "";
            if( alarmInfo.getTargetImage().indexOf("http") == -1) { //说明没有http协议
                urlString = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + alarmInfo.getTargetImage();
            }else {
                // Even when the value names a protocol, only the path after its host is kept,
                // and the platform address is always put in front.
                urlString = "http://" + akUser.getPlatformIP() + ":" +  akUser.getPlatformPort() + TextUtil.urlPath(alarmInfo.getTargetImage());
            }
            drawableTypeRequest = Glide
                    .with(mContext)
                    .load(urlString);
        }else {
            // When there is no stored picture, the error image is loaded, so a recycled holder
            // does not keep the previous row's picture.
            drawableTypeRequest = Glide.with(mContext)
                    .load(R.mipmap.img_default_error);

        }
        drawableTypeRequest.into(holder.smartkit_target_picture_img);
        holder.smartkit_target_picture_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives the stored picture value as it is, not the URL built above.
                Intent intent = new Intent(mContext , ImagePreviewActivity.class);
                intent.putExtra("path", alarmInfo.getTargetImage());
                ActivityUtils.startActivity(intent);
            }
        });

        // Code "1" shows the male icon and "2" the female icon; any other value, including null,
        // hides the icon. Visibility is set in every branch because holders are reused and would
        // otherwise keep the previous row's icon.
        if ("1".equals(alarmInfo.getTargetGender())){
            holder.smartkit_target_sex_img.setVisibility(View.VISIBLE);
            holder.smartkit_target_sex_img.setImageResource(R.mipmap.smartkit_face_recognittion_sex_male);
        }else if ("2".equals(alarmInfo.getTargetGender())){
            holder.smartkit_target_sex_img.setVisibility(View.VISIBLE);
            holder.smartkit_target_sex_img.setImageResource(R.mipmap.smartkit_face_recognittion_sex_female);
        }else {
            holder.smartkit_target_sex_img.setVisibility(View.GONE);
        }

        holder.smartkit_target_library_txt.setText(alarmInfo.getLibraryName());
        holder.smartkit_target_name_txt.setText(alarmInfo.getTargetName());
        // The score is shown with a percent sign appended, so a score of 87 reads "87%".
        holder.smartkit_target_score_txt.setText(alarmInfo.getScore() +"%");
        holder.smartkit_target_birthday_txt.setText(alarmInfo.getTargetBirthday());
        holder.smartkit_target_idcard_txt.setText(alarmInfo.getTargetIdCard());
        holder.smartkit_target_nation_txt.setText(alarmInfo.getTargetNative());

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
     * Never returns 0, because a null or empty list still counts as one row so the empty layout
     * appears. Otherwise the count equals the list size.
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
        protected ImageView smartkit_target_sex_img;
        protected TextView smartkit_target_library_txt;
        protected TextView smartkit_target_name_txt;
        protected TextView smartkit_target_score_txt;
        protected TextView smartkit_target_birthday_txt;
        protected TextView smartkit_target_idcard_txt;
        protected TextView smartkit_target_nation_txt;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            smartkit_target_picture_img = (ImageView) itemView.findViewById(R.id.smartkit_target_picture_img);
            smartkit_target_sex_img = (ImageView) itemView.findViewById(R.id.smartkit_target_sex_img);
            smartkit_target_library_txt = (TextView) itemView.findViewById(R.id.smartkit_target_library_txt);
            smartkit_target_name_txt = (TextView) itemView.findViewById(R.id.smartkit_target_name_txt);
            smartkit_target_score_txt = (TextView) itemView.findViewById(R.id.smartkit_target_score_txt);
            smartkit_target_birthday_txt = (TextView) itemView.findViewById(R.id.smartkit_target_birthday_txt);
            smartkit_target_idcard_txt = (TextView) itemView.findViewById(R.id.smartkit_target_idcard_txt);
            smartkit_target_nation_txt = (TextView) itemView.findViewById(R.id.smartkit_target_nation_txt);
        }
    }

}
