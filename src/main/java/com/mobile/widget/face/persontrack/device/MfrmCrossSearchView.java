/*
 * Custom view for the cross search screen that wires a search box, a result ListView backed by
 * CrossSearchListViewAdapter, a multi-select title bar and a bottom confirm bar. Typed text is
 * trimmed and forwarded to the hosting delegate, which answers through updateData,
 * setTextOnScreen, hideTextOnScreen and showLoadingView. The view is also the adapter's delegate.
 * A long press on a row enters selection mode and shows both bars, the adapter reports the count
 * and the all or any selected state back, and the confirm bar passes the selected items to the
 * host.
 */
package com.mobile.widget.face.persontrack.device;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.face.R;

import java.util.List;

public class MfrmCrossSearchView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener,
		CrossSearchListViewAdapter.YL_SearchListViewAdapterDelegate {

	// //////////////////////////////////////////////////////////////////////////
	// menber variable group 成员变量定义
	// //////////////////////////////////////////////////////////////////////////
	private Button searchSelectAll;
	/**
	 * Title bar shown only in selection mode, holding cancel, select-all and the selected count.
	 */
	private RelativeLayout titleRL;
	/**
	 * Confirm bar shown only in selection mode; clicking it sends the selected items to the host.
	 */
	private RelativeLayout rlBottom;
	private Button searchSelectCancel;
	private TextView searchTitleTxt;

	private ImageView imgSearch;
	private TextView txtSearch;

	private EditText searchEditText;
	private CrossSearchListViewAdapter listViewAdapter;
	private ListView deviceListView;
	private TextView noDataTextView;
	private ImageView backImageView;
	private ImageView deleteEditImg;
	/**
	 * Mirrors the select-all button label; flipped on each select-all click and overwritten
	 * whenever the adapter reports the all-selected state.
	 */
	private boolean isCheckAll;
	/**
	 * Set just before the delete button empties the box so the resulting text change is swallowed
	 * and no empty search is sent.
	 */
	private boolean isClearSearch;

	// ---------------------------------------------------------------------------------
	// 加载进度条
	// ---------------------------------------------------------------------------------
	public CircleProgressBarView circleProgressBarView;

	// //////////////////////////////////////////////////////////////////////////
	// initialization group 构造函数与生命周期
	// //////////////////////////////////////////////////////////////////////////

	public MfrmCrossSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_cross_search_view, this);
	}

	@Override
	protected void initViews() {
		backImageView = (ImageView) findViewById(R.id.img_pt_search_back);
		searchEditText = (EditText) findViewById(R.id.edt_pt_search_input);
		deleteEditImg = (ImageView) findViewById(R.id.img_pt_search_delete);
		listViewAdapter = new CrossSearchListViewAdapter(context);
		listViewAdapter.setDelegate(this);
		deviceListView = (ListView) findViewById(R.id.list_pt_search_device);
		// The adapter is attached only when the first non-empty result reaches updateData;
		// clearList detaches it again.
		deviceListView.setAdapter(null);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		titleRL = (RelativeLayout) findViewById(R.id.rl_pt_search_long_press);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_select_search_bottom);
		imgSearch = (ImageView) findViewById(R.id.img_select_search);
		txtSearch = (TextView) findViewById(R.id.txt_select_search);
		searchSelectCancel = (Button) findViewById(R.id.img_pt_search_select_cancel);
		searchSelectAll = (Button) findViewById(R.id.img_pt_search_select_all);
		searchTitleTxt = (TextView) findViewById(R.id.txt_pt_search_select);
		noDataTextView = (TextView) findViewById(R.id.txt_yl_search_null);
	}

	@Override
	protected void addListener() {
		backImageView.setOnClickListener(this);
		deleteEditImg.setOnClickListener(this);
		deviceListView.setOnItemClickListener(this);
		rlBottom.setOnClickListener(this);
		searchSelectCancel.setOnClickListener(this);
		searchSelectAll.setOnClickListener(this);

		checkInput();
	}

	@Override
	public void initData(Object... values) {

	}

	// ---------------------------------------------------------------------------------
	// 显示加载进度条
	// ---------------------------------------------------------------------------------
	public void showLoadingView(boolean is) {
		if (is) {

			circleProgressBarView.showProgressBar();
		} else {

			circleProgressBarView.hideProgressBar();
		}
	}

	private void checkInput() {
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// 是否是删除搜索框时候的操作
				if (isClearSearch) {

					isClearSearch = false;
					return;
				}

				if (s.length() >= 0) {

					// The text is trimmed, so whitespace-only input counts as empty: the delete
					// icon is hidden and an empty search is still sent.
					String searchString = searchEditText.getText().toString().trim();
					if (searchString.equals("")) {

						deleteEditImg.setVisibility(View.INVISIBLE);
					} else {

						deleteEditImg.setVisibility(View.VISIBLE);
					}

					onTextChange(searchString);
				}
			}
		});
	}

	public void clearList() {
		deviceListView.setAdapter(null);
	}

	private void onTextChange(String searchString) {
		if (searchString == null && "".equals(searchString)) {
			return;
		}

		// The search reaches the host only when the base class's delegate implements this view's
		// delegate interface.
		if (this.delegate instanceof YL_MfrmCrossSearchViewDelegate) {

			((YL_MfrmCrossSearchViewDelegate) delegate).onTextChange(searchString);
		}
	}

	@Override
	protected void onClickListener(View v) {
		final int id = v.getId();

		if (id == R.id.img_pt_search_back) {

			((YL_MfrmCrossSearchViewDelegate) delegate).OnClickBack();
		} else if (id == R.id.img_pt_search_delete) {

			// The flag is set first because setText runs afterTextChanged at once, which would
			// otherwise send a search for the empty text.
			isClearSearch = true;
			searchEditText.setText("");
			hideTextOnScreen();
			clearList();
			((YL_MfrmCrossSearchViewDelegate) delegate).onClickClear();
		} else if (id == R.id.img_pt_search_select_cancel) {

			cancelLongClick();
		} else if (id == R.id.img_pt_search_select_all) { // 全局全选与全局的取消事件

			// Flips the local state and label, then sets every item; selectAll then reports back
			// through isCheckAll with the real count, so an empty list ends with all-selected
			// true.
			isCheckAll = !isCheckAll;
			isCheckAll(isCheckAll);
			listViewAdapter.selectAll(isCheckAll);
		} else if (id == R.id.rl_select_search_bottom) {

			List<FaceArea> selectData = listViewAdapter.getAllSelectItemList();
			if (selectData == null) {
				return;
			}

			// Nothing is sent when no item is selected.
			if (selectData.size() < 1) {

				return;
			}

			((YL_MfrmCrossSearchViewDelegate) delegate).onClickSelect(selectData);
		}
	}

	/**
	 * Leaves selection mode: when a list is loaded, clearing every selection makes the adapter
	 * report a zero count, which updates the title, the select-all label and the confirm bar icon
	 * before both bars are hidden.
	 */
	public void cancelLongClick() {
		// 取消长按
		listViewAdapter.setIsLongPress(false);
		// 全选 --所有单条数据不选择
		listViewAdapter.selectAll(false);
		// 关闭长按
		titleRL.setVisibility(View.GONE);
		// 关闭下面的按钮
		rlBottom.setVisibility(View.GONE);
		// notifyDataSetChanged
		listViewAdapter.notifyDataSetChanged();
	}

	public void updateData(List<FaceArea> data) {
		// Null or empty results detach the adapter rather than showing an empty list; the adapter
		// keeps its old data but it is no longer displayed.
		if (data == null || data.size() == 0) {
			this.clearList();

			return;
		}

		listViewAdapter.update(data);

		// Setting the adapter makes the ListView read it, so no separate notify is needed on first
		// attach.
		if (deviceListView.getAdapter() == null) {
			deviceListView.setAdapter(listViewAdapter);
			return;
		}

		listViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Routes ListView item clicks to the same handler the adapter's rows call.
		onClickItem(position);
	}

	// ---------------------------------------------------------------------------------
	// setTitleText
	// ---------------------------------------------------------------------------------
	@Override
	public void setTitleText(int selcetNum) {

		// Places the count between two string resources, e.g. a count of 3 gives the prefix, then
		// "3", then the suffix.
		searchTitleTxt.setText((context.getResources().getString(R.string.pt_device_selected))
				+ (selcetNum + context.getResources().getString(R.string.pt_device_selected_devices)));
	}

	// ---------------------------------------------------------------------------------
	// isCheckOpen
	// ---------------------------------------------------------------------------------
	public boolean isCheckOpen() {
		return listViewAdapter.getIsLongPress();
	}

	// ---------------------------------------------------------------------------------
	// isCheckAll
	// ---------------------------------------------------------------------------------
	@Override
	public void isCheckAll(boolean ischeckAll) {
		isCheckAll = ischeckAll;
		searchSelectAll.setText(isCheckAll ? R.string.pt_device_list_checknone : R.string.pt_device_list_checkall);
	}

	// ---------------------------------------------------------------------------------
	// onLongClick
	// ---------------------------------------------------------------------------------
	@Override
	public void onLongClick(int position) {
		// A long press while already in selection mode is ignored, so it cannot reset the current
		// selection.
		if (listViewAdapter.getIsLongPress()) {
			return;
		}
		// Enters selection mode: the pressed row becomes selected, the rows are redrawn with check
		// boxes, the confirm bar shows its active style and the keyboard is hidden.
		titleRL.setVisibility(View.VISIBLE);
		titleRL.bringToFront();
		rlBottom.setVisibility(View.VISIBLE);
		// 改变长按的状态
		listViewAdapter.setIsLongPress(true);
		// 修改点击对象的数据
		listViewAdapter.setDataIsSelect(position, true);
		// notifyDataSetChanged
		listViewAdapter.notifyDataSetChanged();
		// 修改底部按钮的样式
		isHasSelected(true);
		// 关闭软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// 获取选中个数
		int selcetNum = listViewAdapter.getSelectedItem();
		// The title is set here because setDataIsSelect reports nothing back; after a fresh long
		// press with nothing selected before, the count is 1.
		searchTitleTxt.setText((context.getResources().getString(R.string.pt_device_selected))
				+ (selcetNum + context.getResources().getString(R.string.pt_device_selected_devices)));
	}

	// ---------------------------------------------------------------------------------
	// isHasSelected
	// ---------------------------------------------------------------------------------
	@Override
	public void isHasSelected(boolean isHasSelected) {
		// Switches the confirm bar between a checked icon with black text and an unchecked icon
		// with the unselected text color.
		if (isHasSelected) {
			imgSearch.setImageResource(R.drawable.img_filemanage_selectall_normal);
			txtSearch.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			imgSearch.setImageResource(R.drawable.img_filemanage_fileunselecte);
			txtSearch.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
		}
	}

	/**
	 * Unlike updateData, this accepts an empty list and never attaches or detaches the adapter.
	 */
	public void updateList(List<FaceArea> data) {
		if (data == null) {
			return;
		}

		listViewAdapter.update(data);
		listViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示无数据时或者无设备时的text
	 * 
	 * @param text
	 */
	public void setTextOnScreen(String text) {
		// Hides the list and shows the message in its place; hideTextOnScreen reverses both.
		deviceListView.setVisibility(GONE);
		noDataTextView.setVisibility(VISIBLE);
		noDataTextView.setText(text);
		noDataTextView.bringToFront();
	}

	/**
	 * 去掉显示无数据或者无设备的text
	 */
	public void hideTextOnScreen() {
		noDataTextView.setVisibility(GONE);
		deviceListView.setVisibility(VISIBLE);
	}

	// ---------------------------------------------------------------------------------
	// onClickItem
	// ---------------------------------------------------------------------------------
	@Override
	public void onClickItem(int position) {
		// In selection mode plain item clicks stop here, because the adapter toggles selection
		// itself.
		if (listViewAdapter.getIsLongPress()) { // 长按了
			return;
		}
		// Reads the FaceArea at that position of the adapter's current list.
		FaceArea cameraEntities = (FaceArea) listViewAdapter.getItem(position);
		((YL_MfrmCrossSearchViewDelegate) delegate).onListItemClick(cameraEntities);
		closeSoft();
	}

	/**
	 * 关闭软键盘
	 */
	public void closeSoft() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	/**
	 * Callbacks the hosting controller receives: back, single pick, clear, text change and the
	 * confirmed multi-selection.
	 */
	public interface YL_MfrmCrossSearchViewDelegate {

		public void OnClickBack();

		public void onListItemClick(FaceArea cameraEntities);

		public void onClickClear();

		public void onTextChange(String searchString);

		void onClickSelect(List<FaceArea> selectCameraList);
	}

}
