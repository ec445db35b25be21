/*
 * Adapter that lists network entries. Each row shows the entry's IP, an allowed or disabled label,
 * and a toggle button that reflects the entry's select flag. The adapter keeps the caller's list
 * reference and changes entries in place. Tapping a toggle flips isSelect on that entry and swaps
 * its background at once, so the caller reads the choices back from the same list. Rows are reused
 * through a holder kept in the row's tag. Each toggle's tag holds its position, so the shared
 * onClick knows which entry to change.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 
 * 功能描述： 网络服务列表适配器
 */
public class RemoteSettingNetworkListViewAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private List<RemoteSettingNetwork> list;
	/**
	 * Shared by all getView calls and reassigned on each one, so it only holds the holder of the
	 * row being bound.
	 */
	private ViewHolder viewHolder;

	/**
	 * 功能描述：构造器 传入上下文和数据
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            传入的列表数据
	 */
	public RemoteSettingNetworkListViewAdapter(Context context,
			List<RemoteSettingNetwork> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			return 0;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (list == null) {
			return 0;
		} else {
			return position;
		}
	}

	/**
	 * 功能描述：ListView 数据绑定
	 * 
	 * @param position
	 *            当前索引
	 * @param view
	 *            适配器view
	 * @param parent
	 *            适配器parent
	 * @return view
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A null or empty list gives a null view. getCount is 0 in both cases, so the list does
		// not normally ask for a row.
		if (list == null)
			return null;
		else {

			if (list.size() <= 0) {
				return null;
			}
			// On a recycled row, this new holder is replaced at once by the one stored in the tag.
			viewHolder = new ViewHolder();
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_remote_setting_network_list, null);

				viewHolder.ipTxt = (TextView) view
						.findViewById(R.id.txt_network_ip);
				viewHolder.typeTxt = (TextView) view
						.findViewById(R.id.txt_network_type);
				viewHolder.selectImgBtn = (ImageButton) view
						.findViewById(R.id.imgbtn_network_select);

				// The listener is attached once per inflated row. The position it acts on comes
				// from the tag, which is reset on every bind.
				viewHolder.selectImgBtn.setOnClickListener(this);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			if (list.get(position).isSelect()) {
				viewHolder.selectImgBtn.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.img_filemanage_selectall_normal));
			} else {
				viewHolder.selectImgBtn.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.img_listitem_unselected));
			}

			// Only type 2 shows the allowed label; every other value shows disabled.
			if (list.get(position).getType() == 2) {
				viewHolder.typeTxt
						.setText(context
								.getResources()
								.getString(
										R.string.remote_setting_network_configuration_allow));
			} else {
				viewHolder
						.typeTxt
						.setText(context
								.getResources()
								.getString(
										R.string.remote_setting_network_configuration_disabled));
			}

			viewHolder.ipTxt.setText(list.get(position).getIp());
			// Recycled rows move to new positions, so the tag must be refreshed on each bind or a
			// tap would toggle the wrong entry.
			viewHolder.selectImgBtn.setTag(position);

		}
		return view;
	}

	/**
	 * 功能描述：绑定控件实体类
	 */
	private class ViewHolder {
		TextView ipTxt;
		TextView typeTxt;
		ImageButton selectImgBtn;
	}

	/**
	 * 功能描述：单选框点击事件
	 */
	@Override
	public void onClick(View v) {

		// The tag holds the position set during binding, so tapping the toggle in row 3 flips
		// list.get(3).
		int index = (Integer) v.getTag();
		if (list.get(index).isSelect()) {
			list.get(index).setSelect(false);
			v.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.img_listitem_unselected));
		} else {
			list.get(index).setSelect(true);
			v.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.img_filemanage_selectall_normal));
		}

	}
}
