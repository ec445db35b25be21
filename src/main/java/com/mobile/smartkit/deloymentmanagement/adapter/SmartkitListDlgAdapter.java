/*
 * Lists face targets in a dialog with a check icon per row, so the user can toggle several of
 * them. The selected state lives on each FaceTarget object, not in the adapter, so it survives
 * rebinding and is seen by anyone else holding the same objects. A row tap flips that flag,
 * updates the icon at once and calls the optional ItemClickListener with no arguments; the caller
 * then reads the current choice through getAllCheckItemList. setData and getDatas share one list
 * object and do not refresh the view, so the caller notifies the adapter after changing it.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.support.common.util.DateUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class SmartkitListDlgAdapter extends RecyclerView.Adapter<SmartkitListDlgAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ItemClickListener mListener;

    /**
     * Only signals that some row's selection changed; the caller queries getAllCheckItemList to
     * learn which rows are selected.
     */
    public interface ItemClickListener {
        void onItemClick();
    }

    public SmartkitListDlgAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    private ArrayList<FaceTarget> mDatas = new ArrayList<>();

    /**
     * Null is ignored. The list is stored without copying, so the selection flags set by taps are
     * written into the caller's own objects.
     */
    public void setData(ArrayList<FaceTarget> datas) {
        if (datas == null) {
            return;
        }
        this.mDatas = datas;
    }

    public ArrayList<FaceTarget> getDatas() {
        return this.mDatas;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        //类似ListView中ViewHolder的功能，缓存itemView引用，提高性能
        protected ImageView status;
        protected TextView caption;
        protected TextView time;


        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.smartkit_select_status);
            caption = itemView.findViewById(R.id.smartkit_caption);
            time = itemView.findViewById(R.id.smartkit_time);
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
        View view = mInflater.inflate(R.layout.smartkit_dlg_list_item, viewGroup, false);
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

        if (mDatas == null) {
            L.e("position >= mDatas.size()");
            return;
        }

        // Guards against a list that has shrunk since RecyclerView last counted it.
        if (position >= mDatas.size()) {
            L.e("position >= mDatas.size()");
            return;
        }

        final FaceTarget target = mDatas.get(position);
        if (target == null) {
            return;
        }


        // The icon follows the target's stored flag on every bind, so recycled rows show the
        // correct state.
        if (target.isSelected()) {
            myViewHolder.status.setImageResource(R.drawable.smartkit_alarm_selected);
        } else {
            myViewHolder.status.setImageResource(R.drawable.smartkit_alarm_unselected);
        }

        myViewHolder.caption.setText(target.getTargetName());

        //布控时间
        if (target.getTimeType() == 0) {
            myViewHolder.time.setText(R.string.smartkit_long_term_effective);
        } else {
            // A non-zero time type shows begin and end as year-month-day, joined by the
            // range-separator string; type 0 shows the long-term text instead.
            String time = DateUtils.format(target.getTimePeriodBegin(), "yyyy-MM-dd") + mContext.getResources().getString(R.string.smartkit_main_filterdlg_time_range) + DateUtils.format(target.getTimePeriodEnd(), "yyyy-MM-dd");
            myViewHolder.time.setText(time);
        }

        //设置点击事件
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon is switched from the old flag value first, and the flag is flipped
                // afterwards. The icon therefore already shows the new state without rebinding the
                // row.
                if (target.isSelected()) {
                    myViewHolder.status.setImageResource(R.drawable.smartkit_alarm_unselected);
                } else {
                    myViewHolder.status.setImageResource(R.drawable.smartkit_alarm_selected);
                }

                target.setSelected(!target.isSelected());

                if (mListener != null) {
                    mListener.onItemClick();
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
        return mDatas.size();
    }

    /**
     * 获取所有选中项
     */
    public ArrayList<FaceTarget> getAllCheckItemList() {
        // Walks the list in order, skips null entries, and returns a new list holding the selected
        // targets; with nothing selected it returns an empty list. For example, flags false, true,
        // a null entry, then true give the second and fourth targets.
        ArrayList<FaceTarget> choiceDevices = new ArrayList<>();
        for (FaceTarget target : mDatas) {
            if (null == target) {
                continue;
            }

            if (target.isSelected()) {
                choiceDevices.add(target);
            }
        }
        return choiceDevices;
    }

    public void setRecyclerViewOnItemClickListener(ItemClickListener qlistener) {
        this.mListener = qlistener;
    }
}
