/*
 * Custom view for the collection-record screen that binds the search field, back icon, refresh
 * layout, record list and progress spinner, and forwards user actions to a
 * CRCollectionRecordDelegate without querying anything itself. The typed text is mirrored into
 * name on every edit. The search button, the Enter key and initData all lead to one search click
 * that hands that name to the delegate. Pull-to-refresh and load-more gestures become delegate
 * calls. The delegate later pushes results back through showData and ends the gesture with
 * finishRefresh.
 */
package com.mobile.smartkit.collectionrecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.collectionrecord.common.adapter.CRCollectionRecordAdapter;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordCallbackBean;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CRCollectionRecordView extends BaseView implements OnRefreshLoadMoreListener {

    public SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CRCollectionRecordAdapter adapter;
    private ImageView imgTitleLeftIcon;
    /**
     * Mirror of the search field's text; it starts empty, so the first search sends an empty name.
     */
    private String name = "";
    private RelativeLayout rl_search_btn;

    public EditText edt_search_input;

    /**
     * 加载动画
     */
    public CircleProgressBarView circleProgressBarView;


    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_collection_record_view, this);
    }

    public CRCollectionRecordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initData(Object... objs) {
        // Fires the search button's click so the screen loads its first page with the current
        // name; nothing is sent while no CRCollectionRecordDelegate is set.
        rl_search_btn.performClick();//先默认检索
    }

    @Override
    protected void initViews() {
        rl_search_btn = findViewById(R.id.rl_search_btn);
        edt_search_input = findViewById(R.id.edt_search_input);
        imgTitleLeftIcon = (ImageView) findViewById(R.id.imgTitleLeftIcon);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartkit_fragment_smartrefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.smartkit_fragment_recyclerview);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        initFresh();
    }


    /**
     * 初始化上拉刷新控件的配置
     */
    private void initFresh() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter needs the logged-in user to build image addresses from its platform IP and
        // port.
        AKUser userInfo = AKUserUtils.getUserInfo(getContext());
        adapter = new CRCollectionRecordAdapter(context,userInfo);
        recyclerView.setAdapter(adapter);

        // With this off, load-more cannot be triggered while the list is shorter than the screen,
        // so a short first page does not at once request page 2.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    protected void addListener() {
        imgTitleLeftIcon.setOnClickListener(this);
        rl_search_btn.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        edt_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps name in step with every edit, so a search click uses the current text
                // without reading the field.
                name = s.toString();
            }
        });
        edt_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one query; a null event
                // falls through to false and the default editor handling runs.
                if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //按下键盘回车键时检索
                    rl_search_btn.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Callbacks the hosting controller implements; every call goes through an instanceof check, so
     * a delegate of another type makes these actions do nothing.
     */
    public interface CRCollectionRecordDelegate {
        public void onClickGoBack();
        public void onSearchButtonClick(String name);
        public void onLoadMore();
        public void onRefresh();
        public void closeSoftKeyBoard();
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Search passes the stored name first and then asks the delegate to hide the keyboard.
        if (id == R.id.rl_search_btn) {
            // 搜索
            if (delegate instanceof CRCollectionRecordDelegate) {
                ((CRCollectionRecordDelegate) delegate).onSearchButtonClick(name);
                ((CRCollectionRecordDelegate) delegate).closeSoftKeyBoard();
            }
        } else if (id == R.id.imgTitleLeftIcon) {
            //返回键
            if (delegate instanceof CRCollectionRecordDelegate) {
                ((CRCollectionRecordDelegate) delegate).onClickGoBack();
            }
        }
    }

    public void showData(List<SearchCollRecordCallbackBean> infos) {
        if (infos == null || infos.size() < 0) {
            L.e("alarmInfos == null || alarmInfos.size() < 0");
            return;
        }
        if (adapter == null) return;
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
            // The adapter keeps this list object itself, so later appends by the caller are seen
            // on the next notify.
            adapter.setData(infos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据是否为加载更多来结束刷新
     *
     * @param isLoadMore 是否为加载更多
     */
    public void finishRefresh(boolean isLoadMore) {
        if (smartRefreshLayout == null) return;
        // A refresh ends the header after a 700 ms delay and a load-more ends the footer at once;
        // the caller picks which by page number.
        if (!isLoadMore) {
            smartRefreshLayout.finishRefresh(700);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Forwarding only; the paging state lives with the delegate.
        if (delegate instanceof CRCollectionRecordDelegate) {
            ((CRCollectionRecordDelegate) delegate).onLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (delegate instanceof CRCollectionRecordDelegate) {
            ((CRCollectionRecordDelegate) delegate).onRefresh();
        }
    }
}
