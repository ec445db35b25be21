/*
 * Shows a face-recognition trail result screen: a collapsible app bar with the query face image
 * and a result count, sort-by-score and sort-by-time tabs, and a paged RecyclerView of
 * SearchPointSyncCallbackBean items. The owning screen pushes data in through showData, setCount,
 * initImage and finishRefresh. User actions (back, sort changes, load more, item taps) go out
 * through the FRFaceTrailViewDelegate interface. Every outgoing call first checks that the
 * delegate is an FRFaceTrailViewDelegate, so events are dropped when no such delegate is set. The
 * app bar's collapse state decides whether the small face image, the scroll-to-top button and the
 * spacer are visible.
 */
package com.mobile.smartkit.facerecognition;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.support.common.widget.WrapContentLinearLayoutManager;
import com.mobile.smartkit.facerecognition.common.adapter.FRFaceTrailAdapter;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliterCondition;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;
import com.mobile.support.common.util.TextUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class FRFaceTrailView extends BaseView implements OnRefreshLoadMoreListener, FRFaceTrailAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private FRFaceTrailAdapter adapter;
    private ImageView imgTitleLeftIcon;
    private ImageView face_system_camrea;
    private ImageView face_system_camrea_small;
    private TextView smartkit_target_result_count;
    private ImageView smartkit_target_scroll_top_img;
    private TextView smartkit_target_result_space;
    private LinearLayout smartkit_target_result_ll_sort1, smartkit_target_result_ll_sort2;
    private TextView smartkit_target_result_tv_sort1, smartkit_target_result_tv_sort2;
    private ImageView smartkit_target_result_iv_sort1, smartkit_target_result_iv_sort2;
    public CircleProgressBarView circleProgressBarView;
    private AppBarLayout appbar;
    public SmartRefreshLayout smartRefreshLayout;
    CoordinatorLayout.Behavior behavior;

    /**
     * Inflation, view lookup and listener setup are left to the BaseView constructor path; this
     * class only supplies the hooks.
     */
    public FRFaceTrailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout to this view, so view and this share the
        // same hierarchy.
        this.view = LayoutInflater.from(context).inflate(R.layout.smartkit_face_recognition_trail_view, this);
    }

    @Override
    protected void initViews() {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartkit_fragment_smartrefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.smartkit_fragment_recyclerview);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        imgTitleLeftIcon = (ImageView) view.findViewById(R.id.imgTitleLeftIcon);
        face_system_camrea = (ImageView) view.findViewById(R.id.face_system_camrea);
        smartkit_target_result_count = (TextView) view.findViewById(R.id.smartkit_target_result_count);
        smartkit_target_result_space = (TextView) view.findViewById(R.id.smartkit_target_result_space);
        smartkit_target_scroll_top_img = (ImageView) view.findViewById(R.id.smartkit_target_scroll_top_img);
        face_system_camrea_small = (ImageView) view.findViewById(R.id.face_system_camrea_small);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        behavior = ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        smartkit_target_result_ll_sort1 = (LinearLayout) view.findViewById(R.id.smartkit_target_result_ll_sort1);
        smartkit_target_result_ll_sort2 = (LinearLayout) view.findViewById(R.id.smartkit_target_result_ll_sort2);
        smartkit_target_result_tv_sort1 = (TextView) view.findViewById(R.id.smartkit_target_result_tv_sort1);
        smartkit_target_result_tv_sort2 = (TextView) view.findViewById(R.id.smartkit_target_result_tv_sort2);
        smartkit_target_result_iv_sort1 = (ImageView) view.findViewById(R.id.smartkit_target_result_iv_sort1);
        smartkit_target_result_iv_sort2 = (ImageView) view.findViewById(R.id.smartkit_target_result_iv_sort2);
        // The adapter is created here, so initViews must run before addListener, which registers
        // the item click listener on it.
        initFresh();
    }

    private void initFresh() {
        recyclerView.setLayoutManager(new
                WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.VERTICAL, false));

        // The adapter receives the current user, read once when the view is built.
        AKUser akUser = AKUserUtils.getUserInfo(getContext());
        adapter = new FRFaceTrailAdapter(context, akUser);
        recyclerView.setAdapter(adapter);
        // Refresh is switched off, and load-more does not start while the list is shorter than the
        // screen; finishRefresh(false) later turns load-more on.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void addListener() {
        imgTitleLeftIcon.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartkit_target_scroll_top_img.setOnClickListener(this);
        face_system_camrea_small.setOnClickListener(this);
        adapter.setRecyclerViewOnItemClickListener(this);
        smartkit_target_result_ll_sort1.setOnClickListener(this);
        smartkit_target_result_ll_sort2.setOnClickListener(this);

        // Both scroll callbacks only defer to the base class.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset reaches -getTotalScrollRange() only when the bar is fully collapsed.
                // With a range of 300, an offset of -300 shows the small image, scroll-top button
                // and spacer, while -150 or 0 hides them.
                if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                    smartkit_target_scroll_top_img.setVisibility(VISIBLE);
                    face_system_camrea_small.setVisibility(VISIBLE);
                    smartkit_target_result_space.setVisibility(VISIBLE);
                } else {
                    smartkit_target_scroll_top_img.setVisibility(GONE);
                    face_system_camrea_small.setVisibility(GONE);
                    smartkit_target_result_space.setVisibility(GONE);
                }
            }
        });
    }


    @Override
    protected void onClickListener(View v) {
        // Handles clicks on the views registered with this in addListener; back is forwarded, and
        // both sort tabs also scroll back to the top.
        int v_id = v.getId();
        if (v_id == R.id.imgTitleLeftIcon) {
            if (delegate instanceof FRFaceTrailViewDelegate) {
                ((FRFaceTrailViewDelegate) delegate).onClickBack();
            }
        } else if (v_id == R.id.smartkit_target_scroll_top_img) {
            //置顶
            scrollToTop();
        } else if (v_id == R.id.face_system_camrea_small) {
            //置顶
            scrollToTop();
        } else if (v_id == R.id.smartkit_target_result_ll_sort1) {
            //分数排序
            smartkit_target_result_iv_sort1.setVisibility(View.VISIBLE);
            // The chosen tab shows its indicator and takes the selected text color, and the other
            // tab goes to the unselected color. INVISIBLE keeps the indicator's space so the
            // layout does not shift.
            smartkit_target_result_iv_sort2.setVisibility(View.INVISIBLE);
            smartkit_target_result_tv_sort1.setTextColor(-9976301);
            smartkit_target_result_tv_sort2.setTextColor(-10066330);
            // The sort change is forwarded before scrolling, so the delegate can start reloading
            // while the list returns to the top.
            if (delegate instanceof FRFaceTrailViewDelegate) {
                ((FRFaceTrailViewDelegate) delegate).onRefreshByScore();
            }
            //置顶
            scrollToTop();
        } else if (v_id == R.id.smartkit_target_result_ll_sort2) {
            //时间排序
            smartkit_target_result_iv_sort2.setVisibility(View.VISIBLE);
            smartkit_target_result_iv_sort1.setVisibility(View.INVISIBLE);
            smartkit_target_result_tv_sort2.setTextColor(-9976301);
            smartkit_target_result_tv_sort1.setTextColor(-10066330);
            if (delegate instanceof FRFaceTrailViewDelegate) {
                ((FRFaceTrailViewDelegate) delegate).onRefreshByTime();
            }
            //置顶
            scrollToTop();
        }
    }

    /**
     * A null list is logged and ignored; an empty list still replaces the adapter's data.
     */
    public void showData(List<SearchPointSyncCallbackBean> alarmInfos) {
        if (alarmInfos == null || alarmInfos.size() < 0) {
            L.e("alarmInfos == null || alarmInfos.size() < 0");
            return;
        }
        // Data is applied when the adapter exists and either the list is idle or no layout pass is
        // running. The whole set is replaced and redrawn, not merged.
        if (adapter != null && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())) {
            adapter.setData(alarmInfos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * String concatenation turns a null count into the text "null" instead of failing.
     */
    public void setCount(Integer count) {
        smartkit_target_result_count.setText("轨迹识别结果" + count + "条");
    }

    public void initImage(String path) {
        String imagePath = null;
        AKUser akUser = AKUserUtils.getUserInfo(getContext());
        if (path.indexOf("http") == -1) {
            imagePath = "http://" + akUser.getPlatformIP() + ":"
                    + akUser.getPlatformPort() + path;
        } else {
            path = TextUtil.urlPath(path);
            imagePath = "http://" + akUser.getPlatformIP() + ":"
                    + akUser.getPlatformPort() + path;
        }
        // The same URL goes to both the large header image and the small collapsed-bar image, and
        // both fall back to the default error image.
        Glide.with(getContext())
                .load(imagePath)
                .error(R.mipmap.img_default_error)
                .into(face_system_camrea);
        Glide.with(getContext())
                .load(imagePath)
                .error(R.mipmap.img_default_error)
                .into(face_system_camrea_small);
    }

    /**
     * 完成刷新或者加载
     */
    public void finishRefresh(boolean isLoadMore) {

        // Guards calls that arrive before initViews has found the refresh layout.
        if (smartRefreshLayout == null) {
            return;
        }

        // A normal refresh finishes after a 700 ms delay and turns load-more on from then on. A
        // load-more only ends the loading footer.
        if (!isLoadMore) {
            smartRefreshLayout.finishRefresh(700);
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Switches a drop-down style header between open and closed. When open, it shows the up arrow,
     * a 9dp bottom padding inside a zero bottom margin, the open background and the selected
     * color. When closed, it shows the down arrow, a 9dp bottom margin, no padding, the closed
     * background and the default color.
     */
    private void setViewState(boolean expanded, ImageView imageView, LinearLayout linearLayout, TextView tv) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            TextView tvAll = tv;
            int color;

            if (expanded) {
                imageView.setImageResource(R.drawable.smartkit_img_arrow_up);
                layoutParams.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 9), 0,
                        DensityUtil.dip2px(context, 0));
                linearLayout.setPadding(0, 0, 0,
                        DensityUtil.dip2px(context, 9));
                linearLayout.setBackgroundResource(R.drawable.smartkit_time_open_bg);
                color = this.getResources().getColor(R.color.smartkit_text_select_bg);

            } else {
                imageView.setImageResource(R.drawable.smartkit_img_arrow_down);
                layoutParams.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 9), 0,
                        DensityUtil.dip2px(context, 9));
                linearLayout.setPadding(0, 0, 0,
                        0);

                linearLayout.setBackgroundResource(R.drawable.smartkit_time_close_bg);
                color = this.getResources().getColor(R.color.smartkit_text_default_bg);
            }
            tvAll.setTextColor(color);
            linearLayout.setLayoutParams(layoutParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("setViewState", "" + e);
        }

    }


    @Override
    public void initData(Object... objects) {

    }

    /**
     * Called by SmartRefreshLayout when the user pulls past the end of the list; the delegate is
     * expected to fetch the next page and then call finishRefresh(true).
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (delegate instanceof FRFaceTrailViewDelegate) {
            ((FRFaceTrailViewDelegate) delegate).onLoadMore();
        }
    }

    /**
     * Only reachable once refresh is enabled again, since initFresh disables it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (delegate instanceof FRFaceTrailViewDelegate) {
            ((FRFaceTrailViewDelegate) delegate).onRefresh();
        }
    }

    /**
     * Relays taps from FRFaceTrailAdapter unchanged to the delegate.
     */
    @Override
    public void onItemClick(SearchPointSyncCallbackBean alarm) {
        if (delegate instanceof FRFaceTrailViewDelegate) {
            ((FRFaceTrailViewDelegate) delegate).onItemClick(alarm);
        }
    }

    /**
     * Callbacks the owning screen implements to receive navigation, paging, sorting and item
     * selection events from this view.
     */
    public interface FRFaceTrailViewDelegate {
        void queryHelpInfoListForApp(AlarmFliterCondition alarmFliterCondition);

        void onItemClick(SearchPointSyncCallbackBean alarm);

        void onRefresh();

        void onLoadMore();

        void onClickBack();

        void onRefreshByTime();

        void onRefreshByScore();

    }

    /**
     * Returns to the top in two parts: setting the behavior offset to 0 fully expands the app bar,
     * and the list scrolls smoothly to the first item. The behavior is read from the layout params
     * on each call. If it is not an AppBarLayout.Behavior, nothing happens.
     */
    public void scrollToTop() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior topBehavior = (AppBarLayout.Behavior) behavior;
            // Skips setting the offset when the bar is already fully expanded.
            if (topBehavior.getTopAndBottomOffset() != 0) {
                topBehavior.setTopAndBottomOffset(0);
            }
            recyclerView.smoothScrollToPosition(0);
            // The spacer is hidden right away rather than waiting for the offset listener, which
            // hides it only once the bar is no longer fully collapsed.
            smartkit_target_result_space.setVisibility(GONE);
        }

    }
}
