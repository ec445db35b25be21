/*
 * Implements a device search screen in which typed text is debounced for 800 ms on a Timer, then
 * posted back through a Handler so that delayRun resets page to 1 and hands the query and page to
 * the delegate's onTextChange. The delegate answers through updataDatas, updateList or
 * setTextOnScreen. Pull-to-refresh restarts at page 1 and load-more asks for the next page with
 * the same searchStr. A long press or the select-all text puts PT_SearchViewAdapter into
 * multi-select mode and shows the bottom bar, whose play controls pass the selected devices to
 * onClickPlay. Breadcrumb navigation reports the target folder back to the delegate.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.ClickUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PT_MfrmDeviceSearchView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, PT_SearchViewAdapter.ListViewAdapterDelegate
        , CrumbsView.OnCrumbsViewChangeListener,AbsListView.OnScrollListener, OnRefreshLoadMoreListener {
    private ImageView backImageView;
    private EditText searchEditText;
    private ImageView deleteEditImg;
    /**
     * Trimmed text of the search field, rewritten on every edit; delayRun, onRefresh and
     * onLoadMore all search with this value.
     */
    String searchStr;
    private ListView deviceListView;
    private PT_SearchViewAdapter listViewAdapter;
    /**
     * One-based page number sent to the delegate: a debounced search, refresh or the delete icon
     * sets it to 1, load-more raises it, and setTextOnScreen only acts while it is 1.
     */
    private int page = 1;
    private RelativeLayout titleRL;
    private RelativeLayout bottomRL;
    /**
     * Looks up the same id as bottomRL, so both fields name one view: bottomRL is used for
     * visibility and rlPlayBottom for the click listener.
     */
    private RelativeLayout rlPlayBottom;
    private TextView mSearchTitleTxt;
    private ImageView imgPlay;
    private TextView txtPlay;
    private Button searchSelectCancel;
    private Button searchSelectAll;
    private TextView searchTitleTxt;
    /**
     * Same ids as imgPlay and txtPlay; these two references are used to restyle the play controls
     * in isHasSelected and initFavorateView.
     */
    private ImageView bottomImageView;
    private TextView bottomTextView;
    private CrumbsView crumbsDeviceList;
    private TextView noDataTextView;
    private TextView tvDeviceListSelectAll,tvDeviceListCancel;
    public CircleProgressBarView circleProgressBarView;
    private ImageView imgNomalNoData;
    private TextView mNomalNoDataTxt;
    private LinearLayout nomalListNoData;
    private SmartRefreshLayout  normalRefreshLayout;

    private CrumbsView.OnCrumbsViewChangeListener onCrumbsViewChangeListener;
    private boolean isCheckAll;
    /**
     * Set true by onLoadMore and false by onRefresh to record which kind of paging request was
     * made last.
     */
    private boolean loadMore = false;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread constructing the
     * view; the debounce uses it to get off the Timer thread before touching views.
     */
    private Handler handler = new Handler();

    /**
     * The pending debounce task and its timer; each edit cancels both and replaces them.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Callbacks to the owner of this view, reached by casting BaseView's delegate field.
     */
    public interface PT_MfrmDeviceSearchViewDelegate {
        void onTextChange(String text, int page);

        void onBackTo(Easy7Device folder);

        void onListItemClick(Easy7Device easy7Device);

        void OnClickBack();

        void onClickPlay(List<Easy7Device> list);
    }

    public PT_MfrmDeviceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly to this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_pt_device_search_view, this);
        initView();
    }

    private void initView() {

        backImageView = findViewById(R.id.img_pt_search_back);
        searchEditText = findViewById(R.id.edt_pt_search_input);
        deleteEditImg = findViewById(R.id.img_pt_search_delete);
        listViewAdapter = new PT_SearchViewAdapter(context);
        listViewAdapter.setDelegate(PT_MfrmDeviceSearchView.this);
        deviceListView = findViewById(R.id.list_pt_search_device);
        // The list starts with no adapter; updataDatas attaches one on the first non-empty result
        // and clearList detaches it again.
        deviceListView.setAdapter(null);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        titleRL = findViewById(R.id.rl_pt_search_long_press);
        bottomRL = findViewById(R.id.rl_pt_device_video_bottom);
        rlPlayBottom = findViewById(R.id.rl_pt_device_video_bottom);
        imgPlay = findViewById(R.id.img_pt_device_video_play);
        txtPlay = findViewById(R.id.txt_pt_device_video_play);
        searchSelectCancel = findViewById(R.id.img_pt_search_select_cancel);
        searchSelectAll = findViewById(R.id.img_pt_search_select_all);
        searchTitleTxt = findViewById(R.id.txt_pt_search_select);
        bottomImageView = findViewById(R.id.img_pt_device_video_play);
        bottomTextView = findViewById(R.id.txt_pt_device_video_play);
        crumbsDeviceList = findViewById(R.id.crumbs_device_list);
        noDataTextView = findViewById(R.id.txt_pt_search_null);
        tvDeviceListSelectAll = findViewById(R.id.tv_device_list_select_all);
        tvDeviceListCancel = findViewById(R.id.tv_device_list_cancel);
        mSearchTitleTxt = findViewById(R.id.txt_search_title);
        // The result title stays hidden until updataDatas receives a non-empty list.
        mSearchTitleTxt.setVisibility(GONE);
        normalRefreshLayout =  findViewById(R.id.normal_refresh_layout);

        // Enters multi-select mode with no row preselected, unlike onLongClcik, then swaps this
        // text for the cancel text.
        tvDeviceListSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewAdapter == null) {
                    return;
                }
                bottomRL.setVisibility(View.VISIBLE);
                listViewAdapter.setIsLongPress(true);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                int checkeCount = listViewAdapter.getSelectedItem();
                // The title is built as the selected-prefix string, the adapter's count, then the
                // devices suffix string.
                searchTitleTxt.setText( context.getResources().getString(R.string.pt_device_selected)+ checkeCount+context.getResources().getString(R.string.pt_device_selected_devices));
                tvDeviceListCancel.setVisibility(VISIBLE);
                tvDeviceListSelectAll.setVisibility(GONE);
            }
        });
        tvDeviceListCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelLongClick does not touch these two text views, so they are swapped back
                // here.
                cancelLongClick();
                tvDeviceListCancel.setVisibility(View.GONE);
                tvDeviceListSelectAll.setVisibility(View.VISIBLE);
            }
        });

        imgNomalNoData = findViewById(R.id.img_nomal_no_data);
        mNomalNoDataTxt = findViewById(R.id.txt_nomal_no_data);
        nomalListNoData = findViewById(R.id.nomal_list_no_data);

        // This view handles both pull-to-refresh and load-more for the layout.
        normalRefreshLayout.setOnRefreshLoadMoreListener(this);

    }

    /**
     * 给View注册监听器
     */
    @Override
    protected void addListener() {

        backImageView.setOnClickListener(this);
        deleteEditImg.setOnClickListener(this);
        deviceListView.setOnItemClickListener(this);
        rlPlayBottom.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        txtPlay.setOnClickListener(this);
        searchSelectCancel.setOnClickListener(this);
        searchSelectAll.setOnClickListener(this);
        // Attaches the debounced text watcher to the search field.
        checkInput();
        crumbsDeviceList.setOnCrumbsViewChangeListener(this);
        deviceListView.setOnScrollListener(this);
    }

    /**
     * 将底部按钮文字设为“确定”
     */
    public void initFavorateView() {
        bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
    }

    public void setOnCrumbsViewChangeListener(CrumbsView.OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
        this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The keyboard is hidden as soon as the user starts dragging the list.
        if (SCROLL_STATE_TOUCH_SCROLL== scrollState){
            closeSoft();
        }
    }

    private void checkInput() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() < 0) {
                    return;
                }
                // Trimming means whitespace-only input hides the delete icon and is searched as an
                // empty string.
                searchStr = searchEditText.getText().toString().trim();
                if (searchStr != null && !searchStr.equals("")) {
                    deleteEditImg.setVisibility(VISIBLE);
                } else {
                    deleteEditImg.setVisibility(INVISIBLE);
                }
                // Debounce: restart the search delay on every edit
                if (timerTask != null) {
                    // Cancelling both the task and its timer ensures only the latest edit's delay
                    // can fire; typing three characters at 0, 300 and 600 ms gives a single search
                    // at about 1400 ms.
                    timerTask.cancel();
                    timerTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // A fresh Timer per edit; the task cancels its own timer after posting so the
                // timer thread does not outlive the one search.
                final Timer searchTimer = new Timer();
                timerTask = new TimerTask() {
                    public void run() {
                        // run executes on the Timer's background thread, so delayRun is posted to
                        // the handler rather than called here.
                        handler.post(delayRun);
                        searchTimer.cancel();
                    }
                };
                timer = searchTimer;
                timer.schedule(timerTask, 800);
            }
        });
    }

    public void clearList() {
        // Clears the breadcrumb trail and detaches the adapter, which empties the visible list.
        crumbsDeviceList.clear();
        deviceListView.setAdapter(null);
    }

    private void onTextChange(String searchStr, int page) {
        // The breadcrumb trail is cleared before every request, including load-more pages.
        crumbsDeviceList.clear();
        if (searchStr == null && "".equals(searchStr)) {
            return;
        }
        // Nothing is sent when the delegate does not implement PT_MfrmDeviceSearchViewDelegate.
        if (delegate instanceof PT_MfrmDeviceSearchViewDelegate) {
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onTextChange(searchStr, page);
        }
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void onClickListener(View v) {

        // Click handling for the views registered with this in addListener, chosen by view id.
        if (v.getId() == R.id.img_pt_search_back) {
            ((PT_MfrmDeviceSearchViewDelegate) delegate).OnClickBack();
        } else if (v.getId() == R.id.img_pt_search_delete) {
            // Clearing the field fires the text watcher, so an empty-string search still reaches
            // the delegate about 800 ms later.
            searchEditText.setText("");
            mSearchTitleTxt.setVisibility(GONE);
            page = 1;
            circleProgressBarView.hideProgressBar();
        } else if (v.getId() == R.id.img_pt_search_select_cancel) {
            cancelLongClick();
        } else if (v.getId() == R.id.img_pt_search_select_all) {
            // Flips the stored flag and the button label first, then selects or clears every row
            // in the adapter.
            isCheckAll(!isCheckAll);
            listViewAdapter.selectAll(isCheckAll);
        } else if (v.getId() == R.id.rl_pt_device_video_bottom || v.getId() == R.id.img_pt_device_video_play || v.getId() == R.id.txt_pt_device_video_play) {
            // The three ids cover the whole bottom bar, its icon and its label, so tapping any of
            // them plays the selection.
            List<Easy7Device> datas = listViewAdapter.getAllSelectItemList();
            if (datas == null) {
                return;
            }
            // An empty selection sends nothing to the delegate.
            if (datas.size() < 1) {
                return;
            }
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onClickPlay(datas);
        }
    }

    /**
     * Leaves multi-select mode, unselects every row, hides the bottom bar and redraws the list.
     */
    public void cancelLongClick() {
        listViewAdapter.setIsLongPress(false);
        listViewAdapter.selectAll(false);
        bottomRL.setVisibility(GONE);
        listViewAdapter.notifyDataSetChanged();
    }

    public void updataDatas(List<Easy7Device> datas) {
        // A null or empty list clears the screen; otherwise the rows are sorted by name before the
        // adapter gets them.
        if (null != datas && datas.size() != 0) {
            mSearchTitleTxt.setVisibility(VISIBLE);
            List<Easy7Device> easy7Devices = PT_DeviceFormatUtils.sortListByName(datas);
                listViewAdapter.update(easy7Devices);
                // The adapter is attached only on the first result after a clear; later results
                // just refresh the attached one.
                if (deviceListView.getAdapter() == null) {
                    deviceListView.setAdapter(listViewAdapter);
                } else {
                    listViewAdapter.notifyDataSetChanged();
                }
        } else {
            clearList();
        }
    }

    public void addListData(PT_Device rootDevice, List<PT_Device> datas) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        onClickItem(position);
    }

    /**
     * Builds the same "selected N devices" title as the select-all and long-press paths, from the
     * given count.
     */
    @Override
    public void setTitleText(int count) {
        searchTitleTxt.setText(context.getResources().getString(R.string.pt_device_selected) +count+context.getResources().getString(R.string.pt_device_selected_devices));
    }

    @Override
    public boolean isCheckOpen() {
        return listViewAdapter.getIsLongPress();
    }

    /**
     * Stores the flag and shows the label for the opposite action, so the button reads "check
     * none" while everything is checked.
     */
    @Override
    public void isCheckAll(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        if (this.isCheckAll) {
            searchSelectAll.setText(R.string.pt_device_list_checknone);
        } else {
            searchSelectAll.setText(R.string.pt_device_list_checkall);
        }
    }

    /**
     * Ignored while already in multi-select mode; otherwise the pressed row is marked selected
     * before the count for the title is read from the adapter.
     */
    @Override
    public void onLongClcik(int position) {
        if (listViewAdapter.getIsLongPress()) {
            return;
        }
        bottomRL.setVisibility(View.VISIBLE);
        listViewAdapter.setIsLongPress(true);
        listViewAdapter.setdataisSelect(position, true);
        listViewAdapter.notifyDataSetChanged();
        isHasSelected(true);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        int checkeCount = listViewAdapter.getSelectedItem();
        searchTitleTxt.setText( context.getResources().getString(R.string.pt_device_selected)+ checkeCount+context.getResources().getString(R.string.pt_device_selected_devices));
        tvDeviceListCancel.setVisibility(VISIBLE);
        tvDeviceListSelectAll.setVisibility(GONE);
    }

    /**
     * Switches the bottom icon and text colour between the has-selection and no-selection styles.
     */
    @Override
    public void isHasSelected(boolean isHasSelected) {
        if (isHasSelected) {
            bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.start_play_txt));
        } else {
            bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
        }
    }

    /**
     * Hides the no-data message, casts the target crumb's object to Easy7Device for the delegate,
     * and scrolls the list to the top.
     */
    @Override
    public void onBackTo(CrumbsView.Holder fromHolder, CrumbsView.Holder toHolder) {
        hideTextOnScreen();
        if (delegate instanceof PT_MfrmDeviceSearchViewDelegate) {
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onBackTo((Easy7Device) toHolder.getObject());
        }
        deviceListView.setSelection(0);
    }

    @Override
    public void isRoot() {

    }

    /**
     * Replaces the adapter's rows without sorting them and without attaching the adapter; null is
     * ignored.
     */
    public void updateList(List<Easy7Device> pt_devices) {
        if (pt_devices == null) {
            return;
        }
        listViewAdapter.update(pt_devices);
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Only applies to the first page, so an empty load-more leaves the rows already shown in
     * place; the parameter shadows the context field.
     */
    public void setTextOnScreen(String context) {
        if (page == 1) {
            deviceListView.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText(context);
            noDataTextView.bringToFront();
        }
    }

    public void hideTextOnScreen() {
        noDataTextView.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the breadcrumb view's own answer to backItem.
     */
    public boolean onClickBack() {
        return crumbsDeviceList.backItem();
    }

    /**
     * Taps are ignored in multi-select mode; otherwise the device is forwarded and the keyboard
     * closed only when ClickUtils.isFastClick returns true.
     */
    @Override
    public void onClickItem(int position) {
        if (listViewAdapter.getIsLongPress()) {
            return;
        }
        Easy7Device easy7Device = (Easy7Device) listViewAdapter.getItem(position);

        if (ClickUtils.isFastClick()){
            ((PT_MfrmDeviceSearchViewDelegate) delegate).onListItemClick(easy7Device);
            closeSoft();
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeSoft() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Runs on the handler's thread once the debounce expires; a new query always starts again from
     * page 1.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            page = 1;
            onTextChange(searchStr, page);
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore = true;
        // While the no-data layout is showing, load-more only stops the spinner and leaves page
        // unchanged.
        if(nomalListNoData.getVisibility() == View.VISIBLE){
            endRefreshLayout();
            return;
        }
        // For example, page 1 becomes 2 and the delegate is asked for page 2 of the same
        // searchStr.
        page++;
        onTextChange(searchStr, page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadMore = false;
        // A refresh reloads from page 1 with the current searchStr.
        page = 1;
        onTextChange(searchStr, page);
    }



    /**
     * Hides the progress bar and ends both the load-more and refresh animations, whichever one is
     * running.
     */
    public void endRefreshLayout() {
        circleProgressBarView.setVisibility(GONE);
            normalRefreshLayout.finishLoadMore();
        normalRefreshLayout.finishRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
