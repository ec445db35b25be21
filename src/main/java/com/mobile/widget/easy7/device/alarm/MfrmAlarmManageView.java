/*
 * Shows a pull-to-refresh list of alarms and turns taps into calls on a
 * MfrmAlarmManageViewDelegate, which does the actual loading, deleting and marking. The view keeps
 * alarmList next to AlarmManageAdapter. updateList replaces both, and addList appends to both.
 * Selection flags live on the Alarm objects themselves: signItem writes them and the delete button
 * reads them back. Pulling down calls onMoveDownRefresh, and a scroll that stops at the last row
 * calls onMoveUpRefresh. Every delegate call is skipped until setDelegate has supplied an object
 * of that interface.
 */
package com.mobile.widget.easy7.device.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.common.po.Alarm;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MfrmAlarmManageView extends BaseView implements OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AlarmManageAdapter.AlarmManagerAdapterDelegate, AbsListView.OnScrollListener {

	/**
	 * Callbacks through which the owning controller serves this view; the view itself makes no
	 * network or storage calls.
	 */
	public interface MfrmAlarmManageViewDelegate {

		public void onMoveUpRefresh();

		public void onMoveDownRefresh();

		public void onLongClickAlarmItem(String id);

		public void onClickAlarmDetall(Alarm alarm, int index);

		public void onClickAllMarkRead();

		public void onClickMarkRead(String id);

		public void onClickDelete(String[] idArray);

		public void onClickMenu();
	}

	protected ImageButton titleDeleteImg, titleSginImg;
	protected AlarmManageAdapter alarmManageAdapter;
	protected LinearLayout alarmReadLayout;
	/**
	 * Holds the same Alarm objects the adapter displays. After updateList it is the caller's own
	 * list instance, so addList appends into that list.
	 */
	protected List<Alarm> alarmList;
	private ListView listView;
	private SmartRefreshLayout alarmSwiperLayout;
	private ImageView img_title_menu;

	/**
	 * Toggle for the select-all button. When false, the next tap selects every row; when true, it
	 * clears them. It is reset to false whenever the list is replaced or extended.
	 */
	private boolean isAllSign = false;

	public MfrmAlarmManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_view, this);
	}

	@Override
	protected void initViews() {
		alarmList = new ArrayList<Alarm>();
		titleDeleteImg = (ImageButton) findViewById(R.id.img_title_delete);
		titleSginImg = (ImageButton) findViewById(R.id.img_title_sgin);
		listView = (ListView) findViewById(R.id.alarmList);
		alarmReadLayout = (LinearLayout) findViewById(R.id.layout_alarm_read);
		alarmSwiperLayout = (SmartRefreshLayout) findViewById(R.id.alarm_swipre_layout);
		alarmManageAdapter = new AlarmManageAdapter(context);
		listView.setAdapter(alarmManageAdapter);
		img_title_menu = (ImageView) findViewById(R.id.img_title_menu);
	}

	@Override
	public void initData(Object... param) {
	}

	@Override
	protected void addListener() {
		// Uses the views and adapter assigned in initViews, so this must run after that method or
		// these calls hit null fields.
		alarmSwiperLayout.setOnRefreshListener(this);
		titleDeleteImg.setOnClickListener(this);
		titleSginImg.setOnClickListener(this);
		alarmReadLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		alarmManageAdapter.setDelegate(this);
		listView.setOnScrollListener(this);
		img_title_menu.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.img_title_delete) {
			//清警
			List<String> idList = new ArrayList<String>();
			// Collects the ids of rows whose isSelect flag is 1. For example, with rows 0 and 2
			// ticked out of five, idList holds two ids.
			for (int i = 0; i < alarmList.size(); i++) {
				if (alarmList.get(i).getIsSelect() == 1) {
					idList.add(alarmList.get(i).getId());
				}
			}

			// When nothing is ticked, a hint is shown and no dialog opens.
			if (idList == null || idList.size() < 1) {
                T.showShort(context,R.string.device_alarm_delete_plz_select);
                return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getResources().getString(R.string.device_alarm_delete_notice));
			builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (delegate instanceof MfrmAlarmManageViewDelegate) {
						// The ids are converted to an array and handed to the delegate only after
						// the user confirms; cancelling leaves the selection flags as they are.
						String[] array = idList.toArray(new String[0]);
						((MfrmAlarmManageViewDelegate) delegate).onClickDelete(array);
					}
				}
			});
			builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
			builder.show();

		} else if (id == R.id.img_title_sgin) {
			// With an empty adapter, the select-all tap only shows the same hint as delete.
			if (alarmManageAdapter.getCount()>=1){
				//全选
				for (int i = 0; i < alarmList.size(); i++) {
					// Each row gets the opposite of the current flag. For example, with three rows
					// and isAllSign false, all become 1; the flag then flips to true, so the next
					// tap sets them back to 0.
					signItem(i, alarmList.get(i).getId(), !isAllSign);
				}
				isAllSign = !isAllSign;
				alarmManageAdapter.notifyDataSetChanged();
			}else {
				T.showShort(context,R.string.device_alarm_delete_plz_select);
			}
		} else if (id == R.id.layout_alarm_read) {
			//全部标记已读
			List<String> idList = new ArrayList<String>();
			for (int i = 0; i < alarmList.size(); i++) {
				idList.add(alarmList.get(i).getStrId());
			}
			// Marking all as read is left wholly to the delegate, and no ids are passed to it.
			if (delegate instanceof MfrmAlarmManageViewDelegate) {
				((MfrmAlarmManageViewDelegate) delegate).onClickAllMarkRead();
			}
		} else if (id == R.id.img_title_menu) {
			if (delegate instanceof MfrmAlarmManageViewDelegate) {
				((MfrmAlarmManageViewDelegate) delegate).onClickMenu();
			}
		}
	}

	/*
     * 列表点击
     * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores positions outside alarmList so the get call below cannot throw.
		if (position < 0 || position >= alarmList.size()) {
			return;
		}
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onClickAlarmDetall(alarmList.get(position), position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Returning true consumes the long press, so it does not also produce an item click.
		return true;
	}

	/*
     * 设置代理
     * */
	public void setDelegate(MfrmAlarmManageViewDelegate delegate) {
		this.delegate = delegate;
	}

	/*
     * 刷新状态
     * */
	public void setRefreshStatus(boolean success) {
		// The null check lets this be called before initViews has assigned the refresh layout.
		if (alarmSwiperLayout != null) {
			alarmSwiperLayout.setEnableRefresh(success);
		}
	}

	/*
     * 更新列表
     * */
	public void updateList(List<Alarm> list) {
		// Keeps the caller's list without copying it, then gives it to the adapter and redraws.
		alarmList = list;
		alarmManageAdapter.setData(list);
		alarmManageAdapter.notifyDataSetChanged();
		alarmSwiperLayout.setEnableRefresh(false);
		isAllSign = false;
	}

	public void addList(List<Alarm> list) {
		// Both the view's list and the adapter are extended, because clicks and deletes read
		// alarmList while the rows come from the adapter.
		this.alarmList.addAll(list);
		alarmManageAdapter.addData(list);
		alarmManageAdapter.notifyDataSetChanged();
		alarmSwiperLayout.setEnableRefresh(false);
		isAllSign = false;
	}

	/*
     *
     * 勾选回调
     * */
	@Override
	public void signItem(int position, String id, boolean isSaign) {
		// Called by the adapter for a row and by the select-all loop; positions at or past the end
		// of the list are ignored.
		if (alarmList == null || position >= alarmList.size()) {
			return;
		}

		alarmList.get(position).setIsSelect(isSaign ? 1 : 0);
	}

	/*
     * 获取列表长度
     * */
	public int getListSize() {
		// Counts the adapter's rows, not the entries in alarmList.
		return this.alarmManageAdapter.getCount();
	}

	/**
	 * 此处实现上拉加载
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more fires when scrolling stops with the final row in view, for example with 20
		// rows and a last visible position of 19.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			if (delegate instanceof MfrmAlarmManageViewDelegate) {
				((MfrmAlarmManageViewDelegate) delegate).onMoveUpRefresh();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public List<Alarm> getAlarmList() {
		return alarmList;
	}

	public void refreshListItem(Alarm alarm) {
		// Redraws every row through the adapter; the alarm argument itself is not read.
		alarmManageAdapter.notifyDataSetChanged();
	}

	/**
	 * 此处实现下拉刷新
	 */
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		// The pull-down gesture asks the delegate to reload the list.
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
	}
}
