/*
 * Shows a titled, scrolling list of strings with a back button. initViews sets up the RecyclerView
 * and its CommonListAdapter. After that, initData picks the title from an int, and refreshData
 * hands the strings to the adapter. Back taps are passed to a CommonListViewDelegate.
 */
package com.mobile.smartkit.deloymentmanagement.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.adapter.CommonListAdapter;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.support.common.base.BaseView;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 通用列表 view
 */
public class CommonListView extends BaseView {

    private ImageView backImg;
    private RecyclerView recyclerView;
    private TextView title;
    /**
     * Title selector taken from initData: 1 picks the SMS alarm title, 2 the message push title
     * and 3 the range title.
     */
    private int fromView;
    private CommonListAdapter adapter;


    public interface CommonListViewDelegate {
        void onClickBack();
    }

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_common_list_view, this);
    }

    @Override
    public void initData(Object... args) {
        if (null == args) {
            return;
        }
        // Only the first argument is read. It is unboxed to int, so the caller must pass an
        // Integer there.
        fromView = (int) args[0];
        setTitle(fromView);
    }

    private void setTitle(int fromView) {

        // Any value other than 1, 2 or 3 matches no case and leaves the title as the layout set
        // it.
        switch (fromView) {
            case 1:
                title.setText(R.string.smartkit_sms_alarm);
                break;
            case 2:
                title.setText(R.string.smartkit_deployment_msg_push);
                break;
            case 3:
                title.setText(R.string.smartkit_deployment_range);
                break;
        }
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.smartkit_back);
        title = (TextView) view.findViewById(R.id.smartkit_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.smartkit_recyclerview);

        initFresh();
    }

    private void initFresh() {
        // Vertical, non-reversed linear layout. The adapter is created once here and reused on
        // every refreshData.
        WrapContentLinearLayoutManager mLayoutManage = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManage);
        adapter = new CommonListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The back tap reaches the owner only when the delegate implements CommonListViewDelegate.
        if (v.getId() == R.id.smartkit_back) {
            if (delegate instanceof CommonListViewDelegate) {
                ((CommonListViewDelegate) delegate).onClickBack();
            }
        }

    }

    /**
     * Replaces the adapter's rows with infos and redraws the whole list. A null list is logged and
     * ignored. A call made while the list is scrolling or laying out is dropped, not deferred, so
     * the old rows stay on screen.
     */
    public void refreshData(List<String> infos) {
        if (infos == null || infos.size() < 0) {
            L.e("infos == null || infos.size() < 0");
            return;
        }
        // 列表空闲且未在计算布局时才刷新adapter
        if (adapter != null && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout())) {
            adapter.setData(infos);
            adapter.notifyDataSetChanged();
        } else {
            return;
        }

    }
}
