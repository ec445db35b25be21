/*
 * Shows the face-recognition target-library results screen: a header with the query photo and the
 * result count above a collapsible app bar, and a paged list below it. initViews finds the widgets
 * and sets up the list and the refresh layout. addListener wires clicks, load-more and app-bar
 * offset changes. Load-more, refresh and back clicks go to the delegate only when it implements
 * FRFaceTargetViewDelegate. Rows reach the list through showData, the total through setCount and
 * the photo through initImage, and finishRefresh closes the spinner.
 */
package com.mobile.smartkit.facerecognition;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.smartkit.facerecognition.common.adapter.FRFaceTargetAdapter;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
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

/**
 * view, context and delegate come from BaseView; the widget fields are usable only after initViews
 * has run, and adapter only after initFresh.
 */
public class FRFaceTargetView extends BaseView implements OnRefreshLoadMoreListener {
    private ImageView imgTitleLeftIcon;
    private RecyclerView recyclerView;
    private FRFaceTargetAdapter adapter;
    private ImageView face_system_camrea;
    public SmartRefreshLayout smartRefreshLayout;
    public CircleProgressBarView circleProgressBarView;
    private TextView smartkit_target_result_count;
    private TextView smartkit_target_result_space;
    private ImageView smartkit_target_scroll_top_img;
    private ImageView face_system_camrea_small;
    private AppBarLayout appbar;
    CoordinatorLayout.Behavior behavior;

    public FRFaceTargetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the root, so the layout's children become children of this
        // view and the findViewById calls below search them.
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_face_recognition_target_view, this);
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

        // The app bar must sit directly inside a CoordinatorLayout, or this cast throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        behavior = params.getBehavior();

        initFresh();
    }

    /**
     * 初始化刷新控件 及 recycleview
     */
    private void initFresh() {

        // The list is vertical and not reversed, so position 0 is the top row that scrollToTop
        // returns to.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        AKUser userinfo = AKUserUtils.getUserInfo(getContext());
        // The adapter gets the current user's info, read once here; the rows it shows are replaced
        // later through showData.
        adapter = new FRFaceTargetAdapter(context, userinfo);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能

    }

    @Override
    protected void addListener() {
        imgTitleLeftIcon.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartkit_target_scroll_top_img.setOnClickListener(this);
        face_system_camrea_small.setOnClickListener(this);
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
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // show the small header controls only when the app bar is fully collapsed
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // verticalOffset is 0 when the bar is expanded and grows more negative while
                    // it collapses; with a total range of 300 px, an offset of -300 shows these
                    // controls and -299 hides them again.
                    smartkit_target_scroll_top_img.setVisibility(VISIBLE);
                    face_system_camrea_small.setVisibility(VISIBLE);
                    smartkit_target_result_space.setVisibility(VISIBLE);
                } else {
                    smartkit_target_scroll_top_img.setVisibility(View.GONE);
                    face_system_camrea_small.setVisibility(View.GONE);
                    smartkit_target_result_space.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // The back icon and the two scroll controls share this handler; the large header photo
        // gets no click listener in this class.
        if (id == R.id.imgTitleLeftIcon) {
            // A null delegate, or one that does not implement FRFaceTargetViewDelegate, makes the
            // click do nothing.
            if (delegate instanceof FRFaceTargetViewDelegate) {
                ((FRFaceTargetViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.smartkit_target_scroll_top_img) {
            scrollToTop();
        } else if (id == R.id.face_system_camrea_small) {
            scrollToTop();
        }
    }

    @Override
    public void initData(Object... objects) {

    }

    public void showData(List<SearchLibSyncCallbackBean> alarmInfos) {
        // A null list is logged and ignored, so the current rows stay on screen; an empty list
        // passes through to the adapter.
        if (alarmInfos == null || alarmInfos.size() < 0) {
            L.e("alarmInfos == null || alarmInfos.size() < 0");
            return;
        }
        // Guards calls that arrive before initFresh has created the adapter.
        if (adapter == null) {
            return;
        }
        // Rows are replaced and redrawn when the list is idle or is not in a layout pass;
        // RecyclerView throws IllegalStateException if it is notified of changes while computing
        // layout.
        if (recyclerView.getScrollState() == 0 || !recyclerView.isComputingLayout()) {
            adapter.setData(alarmInfos);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCount(Integer count) {
        // A null count is written as the text null by string concatenation.
        smartkit_target_result_count.setText("目标库识别结果" + count + "条");
    }

    public void initImage(String photoPath) {
        AKUser akUser = AKUserUtils.getUserInfo(getContext());
        String path;
        if (photoPath.indexOf("http") == -1) {
            path = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + photoPath;
        } else {
            // A path that already contains "http" is passed through TextUtil.urlPath and then put
            // behind the same platform prefix.
            String ip = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort();
            photoPath = TextUtil.urlPath(photoPath);
            path = ip + photoPath;
        }

        // The same URL is loaded into both the large header image and the small collapsed-bar
        // image; a failed load shows the default error picture.
        Glide.with(this.getContext()).load(path).error(R.mipmap.img_default_error).into(face_system_camrea);
        Glide.with(this.getContext()).load(path).error(R.mipmap.img_default_error).into(face_system_camrea_small);
    }

    /**
     * 加载结束刷新
     */
    public void finishRefresh(boolean isLoadMore) {
        if (smartRefreshLayout == null)
            return;
        if (!isLoadMore) {

            // A pull refresh closes after a 700 ms delay, while load-more closes at once.
            smartRefreshLayout.finishRefresh(700);
        } else {
            smartRefreshLayout.finishLoadMore();
        }

    }

    /**
     * Styles an expandable section as open or closed by setting the arrow icon, a bottom margin of
     * 0 or 9 dp, a bottom padding of 9 or 0 dp, the background and the text color. The layout must
     * carry LinearLayout.LayoutParams. Missing resources and illegal state are logged instead of
     * thrown.
     */
    private void setViewState(boolean isOpen, ImageView imgArrow, LinearLayout layout, TextView txtState) {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            if (isOpen) {
                imgArrow.setImageResource(R.drawable.smartkit_img_arrow_up);
                lp.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 9), 0, DensityUtil.dip2px(context, 0));
                layout.setPadding(0, 0, 0, DensityUtil.dip2px(context, 9));
                layout.setBackgroundResource(R.drawable.smartkit_time_open_bg);
                txtState.setTextColor(getResources().getColor(R.color.smartkit_text_select_bg));
            } else {
                imgArrow.setImageResource(R.drawable.smartkit_img_arrow_down);
                lp.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 9), 0, DensityUtil.dip2px(context, 9));
                layout.setPadding(0, 0, 0, 0);
                layout.setBackgroundResource(R.drawable.smartkit_time_close_bg);
                txtState.setTextColor(getResources().getColor(R.color.smartkit_text_default_bg));
            }
            layout.setLayoutParams(lp);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException ex) {
            Log.e("setViewState", "" + ex);
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Forwards the refresh layout's load-more request; the footer keeps loading until
        // finishRefresh(true) is called.
        if (delegate instanceof FRFaceTargetViewDelegate) {
            ((FRFaceTargetViewDelegate) delegate).onLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (delegate instanceof FRFaceTargetViewDelegate) {
            ((FRFaceTargetViewDelegate) delegate).onRefresh();
        }
    }

    public void scrollToTop() {
        // Only an AppBarLayout.Behavior can be moved; with any other behavior the method does
        // nothing, and the list is not scrolled either.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            int oldOffset = appBarBehavior.getTopAndBottomOffset();
            if (oldOffset != 0) {
                // An offset of 0 puts the app bar back to fully expanded.
                appBarBehavior.setTopAndBottomOffset(0);
            }
            recyclerView.smoothScrollToPosition(0);
            // The spacer is hidden here directly as well.
            smartkit_target_result_space.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the screen that owns this view; each method is called from the matching
     * load-more, refresh or back-click handler above.
     */
    public interface FRFaceTargetViewDelegate {
        void onLoadMore();

        void onRefresh();

        void onClickBack();
    }

}
