/*
 * Compound view holding the home banner and the menu grid. setInflate inflates the layout into
 * this view, initViews finds the banner and grid in it, and addListener forwards grid taps by
 * position to the delegate given to setDelegat. The controller fills the banner once through
 * initBanner and refills the grid on every resume through initMenuView.
 */
package com.mobile.scpsproex.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.xbanner.XBanner;
import com.mobile.scpsproex.util.xbanner.entity.XBannerBean;
import com.mobile.support.common.base.BaseView;
import com.mobile.wiget.util.L;

import java.util.List;

public class MainFrameHomeView extends BaseView {

    private XBanner xBanner;
    private GridView gridView;
    private MainHomeMenuAdapter mainHomeMenuAdapter;

    public MainFrameHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MainFrameHomeViewDelegate mainFrameHomeViewDelegate;

    @Override
    protected void setInflate() {
        // Inflated with this view as the root, so the layout's children are attached to it.
        view = LayoutInflater.from(context).inflate(R.layout.main_frame_home, this);
    }

    protected void setDelegat(MainFrameHomeViewDelegate delegat) {
        this.mainFrameHomeViewDelegate = delegat;
    }


    /**
     * Relies on initViews having found the banner; if it is missing, this logs and returns without
     * starting playback.
     */
    protected void initBanner(List<XBannerBean> xBannerBeans) {
        if (xBannerBeans == null || xBanner == null) {
            L.e("xBannerBeans == null || xBanner == null");
            return;
        }

        xBanner.setAutoPlayAble(true);

        xBanner.setShowIndicatorOnlyOne(false);

        //设置剪切的显示模式
        xBanner.setIsClipChildrenMode(true);
        xBanner.setBannerData(R.layout.xbanner_item_image, xBannerBeans);
        // Each item view is treated as an ImageView, and the bean's value is used as a drawable
        // resource id, matching the list the controller builds from mipmap resources.
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                XBannerBean xBannerBean = (XBannerBean) model;
                ((ImageView) view).setImageResource(xBannerBean.getXBannerUrl());
            }
        });

        xBanner.startAutoPlay();
    }

    /**
     * 加载主界面GridView的Adapter
     *
     * @param menuList 菜单列表
     */
    protected void initMenuView(List<Menu> menuList) {
        if (menuList == null || menuList.size() <= 0) {
            L.e("menuList == null || menuList.size() <= 0");
            return;
        }

        // The first call creates the adapter and attaches it; later calls reuse it and refresh the
        // data, so the grid keeps its adapter across resumes.
        if (mainHomeMenuAdapter == null) {
            mainHomeMenuAdapter = new MainHomeMenuAdapter(getContext(), menuList);
            gridView.setAdapter(mainHomeMenuAdapter);
        } else {
            mainHomeMenuAdapter.updateList(menuList);
            mainHomeMenuAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initViews() {
        xBanner = (XBanner) view.findViewById(R.id.main_home_banner);
        gridView = (GridView) view.findViewById(R.id.gv_main_home_menu);
    }

    @Override
    protected void addListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null delegate fails the instanceof test, so taps made before setDelegat are
                // dropped.
                if (mainFrameHomeViewDelegate instanceof MainFrameHomeViewDelegate)
                    mainFrameHomeViewDelegate.onItemClick(position);
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void initData(Object... args) {

    }

    public interface MainFrameHomeViewDelegate {
        public void onItemClick(int position);
    }



}
