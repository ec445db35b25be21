/*
 * Backs the search result list with FaceArea items, showing each item's caption and a trailing
 * icon that is either an arrow or a check box, depending on a long-press flag set from outside.
 * Owners push a list through update, and getView reads that list in place on every bind. In normal
 * mode a row click goes to the delegate. In selection mode a row click toggles the item's select
 * flag. Toggles and selectAll then recount the selected items and report the count, the
 * all-selected state and the any-selected state back through the delegate before redrawing.
 */
package com.mobile.widget.face.persontrack.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CrossSearchListViewAdapter extends BaseAdapter {

	/**
	 * 成员变量....................................................................................
	 */
	private Context context;
	/**
	 * When true, rows show a check box and clicks toggle selection instead of reaching the
	 * delegate; changed only through setIsLongPress.
	 */
	private boolean isLongPress;
	private LayoutInflater layoutInflater;
	/**
	 * Receives click, long-click and selection summary callbacks; it must be set before any row is
	 * clicked or selection is recounted, because those paths call it directly.
	 */
	private CrossSearchListViewAdapter.YL_SearchListViewAdapterDelegate delegate;
	/**
	 * The list handed to update, kept by reference, so select flags are written straight onto the
	 * caller's FaceArea objects; null until the first non-null update.
	 */
	private List<FaceArea> data;

	/**
	 * 构造函数与生命周期............................................................................
	 */
	public CrossSearchListViewAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

	}

	/**
	 * 功能函数......................................................................................
	 */

	public void update(List<FaceArea> data) {
		// A null list is logged and ignored, leaving any previous list in place.
		if (data == null) {
			L.e("data = null!");
			return;
		}
		this.data = data;
	}

	public void setDelegate(CrossSearchListViewAdapter.YL_SearchListViewAdapterDelegate listener) {
		delegate = listener;
	}

	@Override
	public int getCount() {

		// Before the first update the ListView sees zero rows.
		if (data == null) {
			L.e("data = null!");
			return 0;
		}

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions and change when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		// View-holder reuse: the row layout is inflated and its child views looked up once, then
		// cached in the tag for recycled rows.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.include_cross_search_adapter_text, null);

			holder = new Holder();
			holder.deviceTypeImageView = (ImageView) convertView.findViewById(R.id.img_pt_device_type);
			holder.deviceNameTextView = (TextView) convertView.findViewById(R.id.txt_video_hosttext);
			holder.deviceNextView = (ImageView) convertView.findViewById(R.id.img_pt_device_next);
			holder.deviceNextRL = (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_next);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_list);

			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		// 数据显示
		if (data != null) {
			holder.deviceNameTextView.setText(data.get(position).getCaption());
		}
		// Recycled rows keep their old icon, so the icon is set on every bind in all three cases.
		if (isLongPress) {
			if (data.get(position).isSelect()) {

				holder.deviceNextView.setImageResource(R.drawable.img_filemanage_selectall_normal);

			} else {

				holder.deviceNextView.setImageResource(R.drawable.img_filemanage_fileunselecte);
			}
		} else {
			holder.deviceNextView.setImageResource(R.drawable.img_alarm_moredetails_arrow);
		}
		// Listeners are recreated on each bind so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.relativeLayout.setOnClickListener(new OnClickListener(position));// 为每个item设置监听
		holder.relativeLayout.setOnLongClickListener(new OnLongClickListener(position));
		return convertView;
	}

	/**
	 * 选中个数的获取......
	 */
	private void getSelectItemCount() {
		// Counts the selected items and reports, in order, the count, whether all are selected (3
		// of 3 gives true) and whether any is selected (0 gives false); an empty list reports 0,
		// all-selected true and has-selected false.
		if (data == null) {
			L.e("data = null!");
			return;
		}
		int selectNum = 0;
		int i = 0;
		FaceArea cameraEntities = null;
		for (; i < data.size(); i++) {
			cameraEntities = data.get(i);
			if (cameraEntities.isSelect()) {
				selectNum++;
			}
		}

		delegate.setTitleText(selectNum);
		if (selectNum == data.size()) {
			delegate.isCheckAll(true);
		} else {
			delegate.isCheckAll(false);
		}
		if (selectNum == 0) {
			delegate.isHasSelected(false);
		} else {
			delegate.isHasSelected(true);
		}
	}

	// ---------------------------------------------------------------------------------
	// getSelectedItem
	// ---------------------------------------------------------------------------------
	public int getSelectedItem() {
		// Same count as getSelectItemCount but without notifying the delegate; expects update to
		// have been called with a non-null list.
		int selectNum = 0;
		int i = 0;
		FaceArea cameraEntities = null;
		for (; i < data.size(); i++) {
			cameraEntities = data.get(i);
			if (cameraEntities.isSelect()) {
				selectNum++;
			}
		}
		return selectNum;
	}

	// ---------------------------------------------------------------------------------
	// getAllSelectItemList
	// ---------------------------------------------------------------------------------
	public List<FaceArea> getAllSelectItemList() {
		// Collects the selected items in list order into a new ArrayList; returns an empty list
		// when nothing is selected.
		List<FaceArea> selectItemList = new ArrayList<FaceArea>();
		Iterator<FaceArea> iterator = data.iterator();
		while (iterator.hasNext()) {
			FaceArea cameraEntities = iterator.next();
			if (cameraEntities.isSelect()) {
				selectItemList.add(cameraEntities);
			}
		}
		return selectItemList;
	}

	// ---------------------------------------------------------------------------------
	// setIsLongPress
	// ---------------------------------------------------------------------------------
	public void setIsLongPress(boolean isLongPress) {
		this.isLongPress = isLongPress;
	}

	// ---------------------------------------------------------------------------------
	// getIsLongPress
	// ---------------------------------------------------------------------------------
	public boolean getIsLongPress() {
		return isLongPress;
	}

	/**
	 * 设置所有item的选择情况
	 * 
	 * @param bool
	 */
	public void selectAll(Boolean bool) {
		// Sets the flag on every item, then recounts so the delegate's title and buttons match,
		// and only then redraws the rows.
		if (data == null) {
			L.e("data = null!");
			return;
		}
		Iterator<FaceArea> iterator = data.iterator();
		while (iterator.hasNext()) {

			FaceArea cameraEntities = iterator.next();
			cameraEntities.setSelect(bool);
		}
		getSelectItemCount();
		notifyDataSetChanged();
	}

	/**
	 * 设置单条数据的选中
	 * 
	 * @param position
	 * @param isSelect
	 */
	public void setDataIsSelect(int position, boolean isSelect) {
		if (data == null) {
			L.e("data = null!");
			return;
		}
		// Only the upper bound is checked, and the flag changes without a recount or redraw, so
		// the caller must refresh afterwards.
		if (position < data.size()) {

			data.get(position).setSelect(isSelect);
		} else {

			L.e("position > data.size()!");
		}
	}

	/**
	 * Caches a row's child views; only the caption text and the trailing icon change per bind.
	 */
	private class Holder {

		public ImageView deviceTypeImageView;
		public TextView deviceNameTextView;
		public ImageView deviceNextView;
		public RelativeLayout deviceNextRL;
		public RelativeLayout relativeLayout;
	}

	private class OnLongClickListener implements View.OnLongClickListener {
		private int position;

		public OnLongClickListener(int position) {

			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			delegate.onLongClick(position);
			// Returning true consumes the long press, so the row's click listener does not also
			// fire for it.
			return true;
		}
	}

	private class OnClickListener implements View.OnClickListener {

		int position;

		public OnClickListener(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// 长按
			if (isLongPress) {
				// In selection mode a click flips the item's flag (unselected becomes selected and
				// back), then the delegate state is refreshed before the redraw.
				data.get(position).setSelect(!data.get(position).isSelect());
				getSelectItemCount();
				notifyDataSetChanged();

			} else {

				delegate.onClickItem(position);
			}
		}
	}

	public interface YL_SearchListViewAdapterDelegate {

		public void setTitleText(int selectNum);

		public void isHasSelected(boolean isHasSelected);

		public void isCheckAll(boolean isCheckAll);

		public void onLongClick(int position);

		public void onClickItem(int position);
	}
}
