/*
 * Binds a list of RecodeFile records to grid cells that each show an image, a name, a selection
 * mark and, for non-picture files, a video marker. Cells are recycled through a ViewHolder stored
 * as the view's tag. Tapping the mark flips the record's select flag in the shared list and passes
 * the whole list to the delegate. Tapping the image passes the record, its position and the list
 * to the delegate. setAllSelected and updataList change the data but do not refresh the grid
 * themselves.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.widget.ImageLoader;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{
	/**
	 * File type that hides the video marker; every other type shows it.
	 */
	private final int PIC = 1;
	private Context mContext;
	private ArrayList<RecodeFile> mList;
	private GridViewAdapterDelegate delegate;
	/**
	 * Read once in the constructor and used to size each newly inflated cell image.
	 */
	private int ScreenWidth;

	public interface GridViewAdapterDelegate{
		void setGImageView(ArrayList<RecodeFile> mList);
		void OnClickShowImg(RecodeFile mItem,int position,ArrayList<RecodeFile> mList);
	}

	public GridViewAdapter(Context mContext, ArrayList<RecodeFile> mList) {
		this.mContext = mContext;
		this.mList = mList;
		ScreenWidth = ScreenUtils.getScreenWidth(mContext);
	}
	
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells.
		if (mList==null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		if (mList==null) {
			return null;
		}
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable across list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;

		// Inflation and sizing happen only for new views; a recycled view keeps the size set when
		// it was first inflated.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_filemanage_gridview, null, false);
			vHolder.gridViewImg = (ImageView) convertView.findViewById(R.id.img_show_view_item);
			/**动态设置ImageView显示大小 start**/
			ViewGroup.LayoutParams parma = vHolder.gridViewImg.getLayoutParams();
			parma.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Height is half of nine-sixteenths of the screen width; for a 1080-pixel screen,
			// width = 9720/16 = 607 (integer division), and height = 303.
			int width = ScreenWidth*9/16;
			int height = width/2;
			parma.height = height;
			vHolder.gridViewImg.setLayoutParams(parma);
			/**动态设置ImageView显示大小 end**/
			vHolder.gImageView = (ImageView) convertView.findViewById(R.id.img_filemanage_selected);
			vHolder.isVideoView = (ImageView) convertView.findViewById(R.id.img_filemanage_is_videoplay);
			vHolder.gridViewTXT = (TextView) convertView.findViewById(R.id.txt_gridview_item_textview);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// With no list the cell comes back in whatever state inflation or its last use left it.
		if (mList == null){
			return convertView;
		}
		RecodeFile item = mList.get(position);
		if (vHolder.gridViewImg != null) {
			String filePath = mList.get(position).getStrImage();
			// Errors while loading the image or setting the markers are printed and skipped, so
			// the name and listeners below are still bound.
			try{
				ImageLoader.getInstance().loadImage(filePath, mContext,R.drawable.alarmpicture, vHolder.gridViewImg);
				L.i("fxj--child position="+position);
				if (item.getSelect()){
					vHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileselected);
				}else {
					vHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
				}
				if (item.getiFileType() == PIC){
					vHolder.isVideoView.setVisibility(View.GONE);
				} else {
					vHolder.isVideoView.setVisibility(View.VISIBLE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			String strName = item.getStrFileName();
			vHolder.gridViewTXT.setText(strName);
			// New listeners are made on every bind so a recycled cell acts on its current record
			// and position rather than the one it showed before.
			vHolder.gImageView.setOnClickListener(new OnClick(vHolder,item));
			vHolder.gridViewImg.setOnClickListener(new OnClickShowImg(item,position));
		}
		return convertView;
	}

	private class OnClickShowImg implements View.OnClickListener{
		private RecodeFile recodeFile;
		private int position;
		public OnClickShowImg(RecodeFile recodeFile,int position){
			this.recodeFile = recodeFile;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			if (delegate!=null){
				delegate.OnClickShowImg(recodeFile,position,mList);
			}
		}
	}

	/**
	 * Changes only the flags in the list; the views redraw when the grid rebinds, and the delegate
	 * is told about the list either way.
	 */
	public void setAllSelected(boolean select){
		if (select){
			for(int i = 0;i < mList.size();i++){
				mList.get(i).setSelect(true);
			}
		}else {
			for(int i = 0;i < mList.size();i++){
				mList.get(i).setSelect(false);
			}
		}
		delegate.setGImageView(mList);
	}

	public void updataList(ArrayList<RecodeFile> mList){
		// Replaces the list reference only; the grid shows the new data once it next rebinds.
		this.mList = mList;
	}

	private class OnClick implements View.OnClickListener{
		ViewHolder viewHolder;
		RecodeFile recodeFile;
		public OnClick(ViewHolder viewHolder,RecodeFile recodeFile){
			this.viewHolder = viewHolder;
			this.recodeFile = recodeFile;
		}
		@Override
		public void onClick(View v) {
			// The mark is updated on this holder directly, so the change is visible without
			// rebinding the grid.
			if (!recodeFile.getSelect()){
				viewHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileselected);
				recodeFile.setSelect(true);
			}else {
				viewHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
				recodeFile.setSelect(false);
			}
			delegate.setGImageView(mList);
		}
	}

	private class ViewHolder {
		ImageView gridViewImg;
		ImageView isVideoView;
		TextView gridViewTXT;
		ImageView gImageView;

	}

	public void setDelegate(GridViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
