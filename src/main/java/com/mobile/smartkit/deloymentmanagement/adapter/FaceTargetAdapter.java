/*
 * Binds a list of face targets to RecyclerView rows, each showing a picture, a name and a
 * control-time text, plus either delete and edit buttons or an arrow, depending on the mode fixed
 * at construction. The caller hands in the list through setData and reads it back through
 * getDatas. Both work on the same list object and neither refreshes the view, so the caller must
 * notify the adapter after changing it. Delete and edit taps go to the ClickListener, and a tap on
 * the row itself goes to the ItemClickListener; each listener is skipped while null.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.support.common.util.DateUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class FaceTargetAdapter extends RecyclerView.Adapter<FaceTargetAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ClickListener mListener;
    private ItemClickListener itemClickListener;
    /**
     * Display mode: 1 shows delete and edit and hides the arrow, and 2 does the reverse. Any other
     * value leaves these three views as the layout or a previous binding left them.
     */
    private final int iType;


    /**
     * Each callback receives the row's target object and the adapter position the row had when it
     * was bound.
     */
    public interface ClickListener {
        void onDeleteFaceTarget(FaceTarget faceTarget, int position);

        void onEdidFaceTarget(FaceTarget faceTarget, int position);
    }

    public FaceTargetAdapter(Context context, int iType) {
        this.mContext = context;
        this.iType = iType;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Starts empty so getItemCount works before setData is ever called.
     */
    private ArrayList<FaceTarget> mDatas = new ArrayList<>();

    /**
     * Null is ignored and the current list is kept. Otherwise the given list is stored as is, not
     * copied, so later changes the caller makes to it show up here once the adapter is notified.
     */
    public void setData(ArrayList<FaceTarget> datas) {
        if (datas == null) {
            return;
        }
        this.mDatas = datas;
    }
    public ArrayList<FaceTarget> getDatas(){
        return this.mDatas;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        //类似ListView中ViewHolder的功能，缓存itemView引用，提高性能
        protected ImageView targetImg;
        protected TextView targetName;
        protected TextView targetControlTime;
        protected ImageView deleteTarget;
        protected ImageView editTarget;
        protected ImageView arrow;


        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            targetImg = (ImageView) itemView.findViewById(R.id.smartkit_face_target_img);
            targetName = (TextView) itemView.findViewById(R.id.smartkit_face_target_name_txt);
            targetControlTime = (TextView) itemView.findViewById(R.id.smartkit_face_target_controltime_txt);
            deleteTarget = (ImageView) itemView.findViewById(R.id.smartkit_face_target_delete_img);
            editTarget = (ImageView) itemView.findViewById(R.id.smartkit_face_target_edit_img);
            arrow = (ImageView) itemView.findViewById(R.id.smartkit_face_target_arrow_img);
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param viewGroup
     * @param i
     * @return
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.smartkit_facetarget_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * 设置值
     *
     * @param myViewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {

        // Skips binding if the shared list is shorter than the position RecyclerView asks for, as
        // happens when the caller removes items without notifying.
        if (mDatas == null) {
            L.e("position >= mDatas.size()");
            return;
        }

        if (position >= mDatas.size()) {
            L.e("position >= mDatas.size()");
            return;
        }

        if (iType == 1) {
            myViewHolder.deleteTarget.setVisibility(View.VISIBLE);
            myViewHolder.editTarget.setVisibility(View.VISIBLE);
            myViewHolder.arrow.setVisibility(View.GONE);
        } else if (iType == 2) {
            myViewHolder.deleteTarget.setVisibility(View.GONE);
            myViewHolder.editTarget.setVisibility(View.GONE);
            myViewHolder.arrow.setVisibility(View.VISIBLE);
        }

        final FaceTarget target = mDatas.get(position);

        if (target == null) {
            return;
        }

        ArrayList<PicInfo> picList = target.getPicList();

        // Scans every picture, and the last one with background 1 supplies the URL. A null entry,
        // or one with an empty URL, is skipped.
        Glide.clear(myViewHolder.targetImg);
        // Clearing first cancels any load still pending for this recycled view. Setting the
        // default image means a row with no usable picture list does not keep the previous row's
        // picture.
        myViewHolder.targetImg.setImageResource(R.drawable.smartkit_img_face_target);
        if (picList != null) {
            if (picList.size() > 0) {
                String picUrl = "";
                for (PicInfo picInfo : picList) {

                    if (picInfo != null) {
                        if (TextUtils.isEmpty(picInfo.getPicUrl())) {
                            continue;
                        }
                        if (picInfo.getBackground() == 1) {
                            picUrl = picInfo.getPicUrl();
                        }
                    } else {
                        continue;
                    }
                }

                // The placeholder shows until the load finishes. The signature built from the
                // current time gives every bind a new cache key, so the picture is fetched again
                // on each bind rather than taken from an earlier cached entry.
                Glide.with(mContext).load(picUrl).placeholder(R.drawable.smartkit_img_face_target)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).signature(new StringSignature("" + System.currentTimeMillis()))
                        .skipMemoryCache(false).dontAnimate().into(myViewHolder.targetImg);
            }
        }


        myViewHolder.targetName.setText(target.getTargetName());

        //布控时间
        if (target.getTimeType() == 0) {
            // Time type 0 shows the long-term-effective text instead of a date range.
            myViewHolder.targetControlTime.setText(R.string.smartkit_long_term_effective);
        } else {
            // Any non-zero time type shows a range: begin and end are each formatted as
            // year-month-day and joined by the range-separator string, giving
            // "begin<separator>end".
            String time = DateUtils.format(target.getTimePeriodBegin(), "yyyy-MM-dd") + mContext.getResources().getString(R.string.smartkit_main_filterdlg_time_range) + DateUtils.format(target.getTimePeriodEnd(), "yyyy-MM-dd");
            myViewHolder.targetControlTime.setText(time);
        }

        //设置点击事件
        myViewHolder.deleteTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the target object together with the position captured when this row
                    // was bound.
                    mListener.onDeleteFaceTarget(target, position);
                }
            }
        });

        myViewHolder.editTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEdidFaceTarget(target, position);
                }
            }
        });

        // A tap anywhere on the row goes to the item listener, independently of the two button
        // listeners.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(target);
                }
            }
        });

    }

    /**
     * 获取长度
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the count is whatever the list holds at the moment
        // RecyclerView asks.
        return mDatas.size();
    }

    public void setItemClickListener(ItemClickListener qlistener) {
        this.itemClickListener = qlistener;
    }
    public interface ItemClickListener {
        void onItemClick(FaceTarget target);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns the button
     * callbacks off.
     */
    public void setRecyclerViewOnClickListener(ClickListener qlistener) {
        this.mListener = qlistener;
    }
}
