/*
 * Adapter for a user list. Each row shows the user's name, a role label picked from the auth
 * level, a change-password button and a select toggle. The list comes from the two-argument
 * constructor or from updataList; the one-argument constructor leaves it null, and getCount then
 * reports no rows. Select toggles write straight into each UserManagementParam, so the caller
 * reads selections from its own list. Change-password taps go to the delegate along with the entry
 * and its position. Users matching CommonMacro.Username or CommonMacro.Defaultname get an
 * invisible toggle.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.po.UserManagementParam;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;

import java.util.List;

public class RemoteSettingUsersManageAdapter extends BaseAdapter implements
		View.OnClickListener {

	private List<UserManagementParam> list;
	private Context context;

	/**
	 * Auth levels 1 to 5 map to the five role labels. For any other value, getView sets no label
	 * text.
	 */
	private int USER_AUTH_NORMAL = 1; // 普通用户
	private int USER_AUTH_SPECLAL = 2;// 特殊用户
	private int USER_AUTH_SUPER = 3; // 超级用户
	private int USER_AUTH_ADMIN = 4; // 管理者用户
	private int USER_AUTH_DEFAULT = 5; // 默认用户

	public RemoteSettingUsersManageAdapter(Context context,
			List<UserManagementParam> list) {
		this.context = context;
		this.list = list;
	}

	public RemoteSettingUsersManageAdapter(Context context) {
		this.context = context;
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
			return null;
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
	 * Only the reference is swapped, so the caller has to call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void updataList(List<UserManagementParam> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_remotesetting_usermanage_listitem, null);
			holder = new ViewHolder();
			holder.userManageName = (TextView) view
					.findViewById(R.id.tv_remotesetting_usermanage_name);
			holder.userManageType = (TextView) view
					.findViewById(R.id.tv_remotesetting_usermanage_type);
			holder.userManageModifyPassword = (ImageButton) view
					.findViewById(R.id.btn_remotesetting_usermanage_modify_password);
			holder.userManageSelect = (ImageButton) view
					.findViewById(R.id.btn_remotesetting_usermanage_selete);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Reads list without a null check. That holds because getCount reports 0 rows while list
		// is null.
		holder.userManageName.setText(list.get(position).getUsername());
		if (list.get(position).getAuth() == USER_AUTH_NORMAL) {
			holder.userManageType.setText(context.getResources().getString(
					R.string.device_remotesetting_usermanage_normaluser));
		} else if (list.get(position).getAuth() == USER_AUTH_SPECLAL) {
			holder.userManageType.setText(context.getResources().getString(
					R.string.device_remotesetting_usermanage_specialuser));
		} else if (list.get(position).getAuth() == USER_AUTH_SUPER) {
			holder.userManageType.setText(context.getResources().getString(
					R.string.device_remotesetting_usermanage_superuser));
		} else if (list.get(position).getAuth() == USER_AUTH_ADMIN) {
			holder.userManageType.setText(context.getResources().getString(
					R.string.device_remotesetting_usermanage_admin));
		} else if (list.get(position).getAuth() == USER_AUTH_DEFAULT) {
			holder.userManageType.setText(context.getResources().getString(
					R.string.device_remotesetting_usermanage_default));
		}

		// The match ignores case, so a user named "ADMIN" matches "admin". INVISIBLE keeps the
		// button's space, so names stay aligned across rows.
		if (list.get(position).getUsername().toLowerCase()
				.equals(CommonMacro.Username.toLowerCase())
				|| list.get(position).getUsername().toLowerCase()
						.equals(CommonMacro.Defaultname.toLowerCase())) {
			holder.userManageSelect.setVisibility(View.INVISIBLE);
		} else {
			holder.userManageSelect.setVisibility(View.VISIBLE);
		}

		// The background must be set in both branches, or a recycled row would show the previous
		// user's selection.
		if (list.get(position).isSelect()) {
			holder.userManageSelect
					.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
		} else {
			holder.userManageSelect
					.setBackgroundResource(R.drawable.img_listitem_unselected);
		}

		// Tags and listeners are set again on every bind because recycled rows change position.
		// The tag is what onClick uses to find the entry.
		holder.userManageModifyPassword.setTag(position);
		holder.userManageModifyPassword.setOnClickListener(this);
		holder.userManageSelect.setTag(position);
		holder.userManageSelect.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_remotesetting_usermanage_modify_password) {
			// With no delegate set, change-password taps are ignored.
			if (delegate != null) {
				delegate.onClickModifyUserPassword(
						list.get((Integer) v.getTag()), (Integer) v
								.getTag());
			}
		} else if (id == R.id.btn_remotesetting_usermanage_selete) {
			// Toggles the entry at the tagged position and updates only the tapped button, without
			// redrawing the whole list.
			int index = (Integer) v.getTag();
			if (list.get(index).isSelect()) {
				list.get(index).setSelect(false);
				v.setBackgroundResource(R.drawable.img_listitem_unselected);
			} else {
				list.get(index).setSelect(true);
				v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
			}
		}

	}

	private class ViewHolder {
		TextView userManageName;
		TextView userManageType;
		ImageButton userManageModifyPassword;
		ImageButton userManageSelect;
	}

	/**
	 * Set through setDelegate and may be null until then. onClick checks for null before using it.
	 */
	private RemoteSettingUsersManageAdapterDelegate delegate;

	public void setDelegate(RemoteSettingUsersManageAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface RemoteSettingUsersManageAdapterDelegate {
		public void onClickModifyUserPassword(
				UserManagementParam userManagementParam, int position);
	}
}
