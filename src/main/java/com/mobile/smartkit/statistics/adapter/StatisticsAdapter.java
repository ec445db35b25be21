/*
 * Fills a RecyclerView with StatisticsInfo rows, each showing a caption, a percentage text, a
 * count and a horizontal progress bar. The mType value passed to the constructor picks which
 * fields are read and which of the two bars is shown. Type 1 uses position name, percentage and
 * value. Type 2 uses caption and count and works out the percentage from count over total. Type 3
 * uses tollgate name, percentage and count. setData replaces the list without notifying the
 * RecyclerView, so callers refresh it themselves.
 */
package com.mobile.smartkit.statistics.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.statistics.common.bean.StatisticsInfo;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.wiget.util.L;

import java.text.NumberFormat;
import java.util.ArrayList;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.MyViewHolder> {

    /**
     * Starts empty and is never set to null, since setData ignores null, so getItemCount works
     * before any data arrives.
     */
    private ArrayList<StatisticsInfo> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Values other than 1, 2 and 3 leave every row's texts and bars as they were; only the bar
     * width is set.
     */
    private int mType;

    public StatisticsAdapter(Context context, int mType) {
        mContext = context;
        this.mType = mType;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<StatisticsInfo> datas) {
        if (datas == null)
            return;
        // Keeps the caller's list by reference, so changes the caller makes to it show up on the
        // next bind.
        mDatas = datas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.smartkit_statisticsinfo_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        if (mDatas == null || position >= mDatas.size()) {
            L.e("position >= mDatas.size()");
            return;
        }
        RelativeLayout.LayoutParams layoutParamsrl = (RelativeLayout.LayoutParams) viewHolder.progressRl.getLayoutParams();
        // The bar area is three fifths of the screen width minus 34dp. For example, on a 1080px
        // screen at density 3, 34dp is 102px, and (1080 - 102) * 3 / 5 = 586px after integer
        // division.
        layoutParamsrl.width = (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 34)) * 3 / 5;
        viewHolder.progressRl.setLayoutParams(layoutParamsrl);
        StatisticsInfo info = mDatas.get(position);
        // A null item keeps the width just set but leaves the recycled holder's texts and bars
        // unchanged.
        if (info == null)
            return;
        if (mType == 1) {
            viewHolder.progressBar1.setMax(100);
            // Resetting to zero first keeps a recycled holder from showing an old value when the
            // percentage is empty and the method returns early.
            viewHolder.progressBar1.setProgress(0);
            viewHolder.statisticsCaption.setText(TextUtils.isEmpty(info.getPositionName()) ? "" : info.getPositionName());
            viewHolder.statisticsProgress.setText(TextUtils.isEmpty(info.getPercentage()) ? "" : info.getPercentage());
            viewHolder.statisticsCount.setText(TextUtils.isEmpty(info.getValue()) ? "" : info.getValue());
            viewHolder.progressBar1.setVisibility(View.VISIBLE);
            viewHolder.progressBar12.setVisibility(View.GONE);
            if (TextUtils.isEmpty(info.getPercentage()))
                return;
            // Takes the text before the first "%" and rounds it up, so "37.5%" gives 38. A
            // percentage without "%" makes indexOf return -1, and substring then throws.
            viewHolder.progressBar1.setProgress((int) Math.ceil(Double.valueOf(info.getPercentage().substring(0, info.getPercentage().indexOf("%")))));

        } else if (mType == 2) {
            viewHolder.progressBar12.setMax(100);
            viewHolder.progressBar12.setProgress(0);
            // Cleared because type 2 fills this text only after the count and total pass the
            // checks below.
            viewHolder.statisticsProgress.setText("");
            viewHolder.statisticsCaption.setText(TextUtils.isEmpty(info.getCaption()) ? "" : info.getCaption());
            viewHolder.statisticsCount.setText(TextUtils.isEmpty(info.getCount()) ? "" : info.getCount());
            viewHolder.progressBar1.setVisibility(View.GONE);
            viewHolder.progressBar12.setVisibility(View.VISIBLE);
            // A count that is not a plain integer string leaves the bar at zero and the text empty.
            if (TextUtils.isEmpty(info.getCount()) || !TextUtils.isDigitsOnly(info.getCount()))
                return;
            // isDigitsOnly rules out signs and separators, but a digit string too long for an int
            // still makes parseInt throw.
            int count = Integer.parseInt(info.getCount());
            int totalCount = info.getTotalCount();
            // A zero or negative total would divide by zero. In that case the bar stays at zero and
            // the percentage text stays empty.
            if (totalCount <= 0)
                return;
            // The percent format depends on the device locale and keeps at most two fraction
            // digits. With count 1 and total 3, percentF is about 0.3333, the text becomes
            // "33.33%" in an English locale, and the bar gets ceil(33.33...) = 34.
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMaximumFractionDigits(2);
            float percentF = (float) count / (float) totalCount;
            String percentS = format.format(percentF);
            // Rounding up means any nonzero share shows at least 1 on the bar.
            viewHolder.progressBar12.setProgress((int) Math.ceil(100 * percentF));
            viewHolder.statisticsProgress.setText(percentS);
        } else if (mType == 3) {
            viewHolder.progressBar1.setMax(100);
            viewHolder.progressBar1.setProgress(0);
            //点位名称为空显示为删除字段
            viewHolder.statisticsCaption.setText(TextUtils.isEmpty(info.getTollgateName()) ? mContext.getResources().getString(R.string.smartkit_tollgate_deleted) : info.getTollgateName());
            viewHolder.statisticsProgress.setText(TextUtils.isEmpty(info.getPercentage()) ? "" : info.getPercentage());
            viewHolder.statisticsCount.setText(TextUtils.isEmpty(info.getCount()) ? "" : info.getCount());
            viewHolder.progressBar1.setVisibility(View.VISIBLE);
            viewHolder.progressBar12.setVisibility(View.GONE);
            if (TextUtils.isEmpty(info.getPercentage()))
                return;
            // Same parsing and rounding as type 1, with the same need for a "%" in the text.
            viewHolder.progressBar1.setProgress((int) Math.ceil(Double.valueOf(info.getPercentage().substring(0, info.getPercentage().indexOf("%")))));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Container whose width onBindViewHolder sets on every bind.
         */
        protected RelativeLayout progressRl;
        protected TextView statisticsCaption;
        protected TextView statisticsProgress;
        protected TextView statisticsCount;
        /**
         * progressBar1 is used by types 1 and 3; progressBar12, bound to id smartkit_progressBar2,
         * is used by type 2. The bar not in use is hidden.
         */
        protected ProgressBar progressBar1;
        protected ProgressBar progressBar12;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            progressRl = (RelativeLayout) itemView.findViewById(R.id.smartkit_progressBar_rl);
            statisticsCaption = (TextView) itemView.findViewById(R.id.smartkit_statistics_caption);
            statisticsProgress = (TextView) itemView.findViewById(R.id.smartkit_statistics_progress);
            progressBar1 = (ProgressBar) itemView.findViewById(R.id.smartkit_progressBar1);
            progressBar12 = (ProgressBar) itemView.findViewById(R.id.smartkit_progressBar2);
            statisticsCount = (TextView) itemView.findViewById(R.id.smartkit_statistics_count);
        }
    }
}
