/*
 * Custom view for the deployment-management screen: a back image, a MagicIndicator tab strip and a
 * ViewPager of fragments. initViews finds the widgets, and addListener hooks up page changes and
 * back clicks. showSigns puts a FragmentAdapter on the pager and a CommonNavigator on the
 * indicator, whose titles come from the SignInfo list. Back clicks go to the delegate only when it
 * implements DeploymentManagementViewDelegate. Tab taps and page scrolling keep the strip and the
 * pager in step.
 */
package com.mobile.smartkit.deloymentmanagement;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mobile.smartkit.R;
import com.mobile.support.common.widget.FragmentAdapter;
import com.mobile.smartkit.deloymentmanagement.common.bean.SignInfo;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.widget.magicindicator.MagicIndicator;
import com.mobile.support.common.widget.magicindicator.ViewPagerHelper;
import com.mobile.support.common.widget.magicindicator.buildins.UIUtil;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DeploymentManagementView
 * @Description: 布控管理功能模块view类
 */
public class DeploymentManagementView extends BaseView implements ViewPager.OnPageChangeListener {
    private ImageView backImg;
    private MagicIndicator tablayout;
    private ViewPager viewpager;

    private List<SignInfo> signInfos;
    private ArrayList<TabDeploymentFragment> mFragments;
    private FragmentAdapter fragmentAdapter;

    /**
     * Implemented by the owner of this view to react to the back button.
     */
    public interface DeploymentManagementViewDelegate {
        void onClickBack();
    }

    public DeploymentManagementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置view
     */
    @Override
    protected void setInflate() {
        // Inflates with this view as parent, so the layout's widgets become children that
        // initViews can look up.
        view = LayoutInflater.from(context).inflate(R.layout.smartkit_deploymentmanagement_activity_main_view, this);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {

        backImg = (ImageView) view.findViewById(R.id.smartkit_back);
        tablayout = (MagicIndicator) view.findViewById(R.id.smartkit_main_magicindicator_tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.smartkit_main_viewpager);
    }

    @Override
    public void initData(Object... type) {

    }

    @Override
    protected void addListener() {
        viewpager.addOnPageChangeListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    protected void onClickListener(View v) {
        // Both the id check and the delegate type check must pass; any other click or delegate is
        // ignored.
        if (v.getId() == R.id.smartkit_back && delegate instanceof DeploymentManagementViewDelegate) {
            ((DeploymentManagementViewDelegate) delegate).onClickBack();
        }
    }

    /**
     * 装载fragment
     */
    public void showSigns(ArrayList<TabDeploymentFragment> mFragments, ArrayList<SignInfo> signInfos, FragmentManager supportFragmentManager) {

        this.mFragments = mFragments;
        this.signInfos = signInfos;

        // mFragments and signInfos are expected to have the same length and to line up by index,
        // since pages and tab titles are paired by position.
        fragmentAdapter = new FragmentAdapter(context, supportFragmentManager, this.mFragments, signInfos);

        viewpager.setAdapter(fragmentAdapter);

        tablayout.setBackgroundColor(Color.TRANSPARENT);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        tablayout.setNavigator(commonNavigator);
        // Removes the listener added in addListener. The three onPage methods below then stop
        // forwarding for this pager, and the indicator follows the pager only through the
        // ViewPagerHelper binding.
        viewpager.removeOnPageChangeListener(this);
        ViewPagerHelper.bind(tablayout, viewpager);

    }


    /**
     * Gives the navigator one title per SignInfo and a single line indicator. It reads the outer
     * signInfos and viewpager fields, so it should be used only after showSigns has set them.
     */
    public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // Zero tabs until showSigns has supplied a list.
            return signInfos == null ? 0 : signInfos.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(signInfos.get(index).getsCaption());
            simplePagerTitleView.setTextSize(16);
            // The normal and selected colours are the same white, so only the line indicator marks
            // the selected tab.
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.smartkit_white));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.smartkit_white));
            simplePagerTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the tab's position and is used directly as the page index.
                    viewpager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setYOffset(0);
            indicator.setLineHeight(UIUtil.dip2px(context, 3));
            indicator.setLineWidth(UIUtil.dip2px(context, 30));
            indicator.setRoundRadius(UIUtil.dip2px(context, 3));
            // Accelerate and decelerate (factor 2.0) interpolators set how the line moves between
            // tabs.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            return indicator;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // tablayout is assigned only in initViews, so this guard covers page events that arrive
        // before that.
        if (tablayout == null) {
            return;
        }
        tablayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (tablayout == null) {
            return;
        }
        tablayout.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (tablayout == null) {
            return;
        }
        tablayout.onPageScrollStateChanged(state);
    }
}
