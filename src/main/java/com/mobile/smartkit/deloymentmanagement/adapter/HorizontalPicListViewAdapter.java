/*
 * Backs a horizontal list of picture slots sized three to a screen width. A slot with a URL shows
 * the image and a delete button, and a slot without one shows an add button. The list is passed in
 * at construction or through updataList and read back through getImgUrls; all three share one list
 * object, so the caller must call notifyDataSetChanged after changing it. Add taps report the slot
 * position, and delete taps report the slot's URL, through the optional ClickListener.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;

import java.util.ArrayList;

public class HorizontalPicListViewAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private ArrayList<PicInfo> imgUrls = null;
	private Context mContext;

	private ClickListener mListener;
	public interface ClickListener {
		void onClickAdd(int position);
		void onClickDelete(String path);
	}

	public HorizontalPicListViewAdapter(Context context, ArrayList<PicInfo> urls){
		mContext = context;
		imgUrls = urls;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public ArrayList<PicInfo> getImgUrls() {
		return imgUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never reached while it is null.
		if (imgUrls == null){
			return 0;
		}
		return imgUrls.size();
	}

	@Override
	public Object getItem(int position) {
		if (imgUrls == null){
			return null;
		}
		return imgUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (imgUrls == null){
			return 0;
		}
		return position;
	}

	/**
	 * Only swaps the list reference, without copying it or refreshing the view.
	 */
	public void updataList(ArrayList<PicInfo> urls){
		imgUrls = urls;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Each row view is inflated and its children looked up only once. The holder is kept as
		// the view's tag and reused when the view is recycled.
		if(view==null){
			holder = new ViewHolder();
			view=mInflater.inflate(R.layout.horizontal_piclist_item,null); 
			holder.picRl=(RelativeLayout)view.findViewById(R.id.smartkit_img_rl);
			holder.picImg=(ImageView)view.findViewById(R.id.smartkit_img_pic);
			holder.addImg=(ImageView)view.findViewById(R.id.smartkit_img_add);
			holder.deleteImg=(ImageView)view.findViewById(R.id.smartkit_img_delete);
			view.setTag(holder);
		}else{
            holder=(ViewHolder)view.getTag();  
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picRl.getLayoutParams();
		// Slot width is the screen width minus 44dp of margin, split in three, and the height
		// keeps a 4:3 ratio. If the screen is 1080 px and 44dp comes to 132 px, the width is (1080
		// - 132) / 3 = 316 and the height is 316 * 3 / 4 = 237, using integer division.
		lp.width = (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,44))/3;
		lp.height = lp.width*3/4;
		holder.picRl.setLayoutParams(lp);
		final PicInfo info = imgUrls.get(position);
		// A null entry returns the sized view without loading an image or setting the buttons.
		if (info == null) {
			return view;
		}

		Glide.with(mContext).load(info.getPicUrl())
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.picImg);

		
		// An empty or null URL marks an empty slot, which offers add instead of delete; both
		// branches set both buttons so recycled views do not carry over state.
		if (TextUtils.isEmpty(info.getPicUrl())) {
			holder.addImg.setVisibility(View.VISIBLE);
			holder.deleteImg.setVisibility(View.GONE);
		} else {
			holder.addImg.setVisibility(View.GONE);
			holder.deleteImg.setVisibility(View.VISIBLE);
		}

		holder.addImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickAdd(position);
				}
			}
		});

		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Delete identifies the picture by its URL rather than its position, so the
					// caller finds the entry to remove by matching URLs.
					mListener.onClickDelete(info.getPicUrl());
				}
			}
		});
		
		return view;
	}
	
	private static class ViewHolder{
		private RelativeLayout picRl;
		private ImageView picImg;
		private ImageView addImg;
		private ImageView deleteImg;
	}

	public void setOnAdapterClickListener(ClickListener listener) {
		this.mListener = listener;
	}
}
