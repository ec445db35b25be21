/*
 * Lays out a back button, a MagicIndicator tab strip and a ViewPager, and wires them together once
 * showTitles supplies the fragments and their titles. showTitles sets a FragmentAdapter on the
 * pager, then builds a CommonNavigator whose adapter draws one title per entry plus a line
 * indicator, and finally ties the strip to the pager with ViewPagerHelper.bind. Back clicks go to
 * the delegate only when it implements StatisticsViewDelegate. The page-change overrides forward
 * pager movement to the strip, but showTitles removes this view as a pager listener before
 * binding.
 */
package com.mobile.smartkit.statistics;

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
import com.mobile.smartkit.statistics.common.bean.StatisticsTitle;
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

public class StatisticsView extends BaseView implements ViewPager.OnPageChangeListener {


    private ImageView backImg;
    private MagicIndicator tablayout;
    private ViewPager viewpager;
    private FragmentAdapter fragmentAdapter;
    /**
     * These hold the same list objects the controller passed in; titles stays null until
     * showTitles runs, and until then the navigator adapter reports zero tabs.
     */
    private ArrayList<TabStatisticsFragment> mFragments;
    private ArrayList<StatisticsTitle> titles;

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout's children to this view, which is why
        // initViews looks them up through view.
        view = LayoutInflater.from(this.context).inflate(R.layout.smartkit_statistics_activity_main_view, this);
    }

    @Override
    public void initData(Object... objs) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.smartkit_back);
        tablayout = (MagicIndicator) view.findViewById(R.id.smartkit_main_magicindicator_tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.smartkit_main_viewpager);
    }

    @Override
    protected void addListener() {
        viewpager.addOnPageChangeListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Only the back button's id is handled, and the click is dropped if the delegate is not a
        // StatisticsViewDelegate.
        if (v.getId() == R.id.smartkit_back) {
            if (delegate instanceof StatisticsViewDelegate) {
                ((StatisticsViewDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * Needs viewpager and tablayout from initViews to be set. mFragments and titles are expected
     * to line up by index, so page i shows fragment i under caption i.
     */
    public void showTitles(ArrayList<TabStatisticsFragment> mFragments, ArrayList<StatisticsTitle> titles, FragmentManager fm) {
        this.mFragments = mFragments;
        this.titles = titles;
        fragmentAdapter = new FragmentAdapter(context, fm, mFragments, titles);
        viewpager.setAdapter(fragmentAdapter);
        tablayout.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        tablayout.setNavigator(commonNavigator);
        // Removes the listener added in addListener, so after this call the overrides below no
        // longer receive events from this pager, and the strip follows the pager through
        // ViewPagerHelper.bind.
        viewpager.removeOnPageChangeListener(this);
        ViewPagerHelper.bind(tablayout, viewpager);
    }


    /**
     * Reads the outer titles field on every call, so the tab count and captions always match the
     * list most recently passed to showTitles.
     */
    public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView clipPagerTitleView = new SimplePagerTitleView(context);
            // index is below getCount, which is nonzero only when titles is non-null, so this
            // lookup cannot see a null list.
            clipPagerTitleView.setText(titles.get(index).getsCaption());
            clipPagerTitleView.setTextSize(16);
            // Normal and selected colors are both white, so the selected tab is marked only by the
            // indicator line.
            clipPagerTitleView.setNormalColor(getResources().getColor(R.color.smartkit_white));  //字体颜色
            clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.smartkit_white));
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager to that page, and the strip then follows the
                    // pager.
                    viewpager.setCurrentItem(index);
                }
            });
            return clipPagerTitleView;

        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setYOffset(0);
            indicator.setLineHeight(UIUtil.dip2px(context, 3));
            indicator.setLineWidth(UIUtil.dip2px(context, 30));
            indicator.setRoundRadius(UIUtil.dip2px(context, 3));
            // The line's start edge accelerates and its end edge decelerates with factor 2.0 as it
            // moves between tabs.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            return indicator;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The tab strip may still be unset when a callback arrives, so every forwarding callback
        // returns early in that case.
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

    /**
     * Implemented by the hosting screen to handle the back button.
     */
    public interface StatisticsViewDelegate {
        void onClickBack();
    }
}
