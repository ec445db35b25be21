/*
 * Backs a horizontal strip of ClueVideo thumbnails. Each cell shows the video's bitmap, or a
 * default image when it has none, and its preview button reports the video to a listener. Cell
 * width comes from the screen width so that three cells fit across, and the height is 3:4 of the
 * width. The list is held by reference and replaced through updataList, after which the caller
 * must refresh the view.
 */
package com.mobile.smartkit.helpalarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.smartkit.R;
import com.mobile.smartkit.helpalarm.common.bean.ClueVideo;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;

import java.util.ArrayList;

public class HorizontalVideoListViewAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private ArrayList<ClueVideo> clueVideos = null;
    private Context mContext;

    public HorizontalVideoListViewAdapter(Context context, ArrayList<ClueVideo> datas){
        mContext = context;
        clueVideos = datas;
        // Getting the inflater from the system service gives the same result as
        // LayoutInflater.from(context).
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if(clueVideos == null)
            return 0;

        return clueVideos.size();
    }

    @Override
    public Object getItem(int position) {
        if(clueVideos == null)
            return null;

        return clueVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        if(clueVideos == null)
            return 0;

        return position;
    }

    /**
     * Takes the list as given, including null, which getCount treats as empty.
     */
    public void updataList(ArrayList<ClueVideo> datas){
        clueVideos = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_videolist_item, null);
            viewHolder.picRl = (RelativeLayout)convertView.findViewById(R.id.smartkit_img_rl);
            viewHolder.picImg = (ImageView)convertView.findViewById(R.id.smartkit_img_pic);
            viewHolder.previewImg = (ImageView)convertView.findViewById(R.id.smartkit_img_pereview);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Sized on every call. For a 1080 px screen at density 3, 44 dp is 132 px, so the width is
        // (1080 - 132) / 3 = 316 and the height is 316 * 3 / 4 = 237 after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.picRl.getLayoutParams();
        layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 44)) / 3;
        layoutParams.height = layoutParams.width * 3 / 4;
        viewHolder.picRl.setLayoutParams(layoutParams);

        // There is no null check on the list here; for a null list getCount returns 0, so the list
        // asks for no views.
        final ClueVideo clueVideo = clueVideos.get(position);
        if(clueVideo == null)
            return convertView;

        // The default image also replaces a bitmap left on a recycled cell.
        if(clueVideo.getBitmap() == null){
            viewHolder.picImg.setImageResource(R.drawable.smartkit_img_default);
        }else{
            viewHolder.picImg.setImageBitmap(clueVideo.getBitmap());
        }

        // Rebound on each call so the click reports this cell's current video. The tap is
        // forwarded only when a listener is set and the video URL is non-empty; otherwise it does
        // nothing.
        viewHolder.previewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null && !TextUtils.isEmpty(clueVideo.getVideoUrl())){
                    mListener.onClickPreview(clueVideo);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private RelativeLayout picRl;
        private ImageView picImg, previewImg;
    }

    /**
     * 设置接口回调
     */
    public interface ClickListener {
        /**
         * 点击预览按钮
         */
        void onClickPreview(ClueVideo video);
    }

    /**
     * 定义接口对象，方便调用
     */
    private ClickListener mListener;

    /**
     * Replaces any earlier listener; null makes preview taps do nothing.
     */
    public void setOnAdapterClickListener(ClickListener mListener){
        this.mListener = mListener;
    }
}
