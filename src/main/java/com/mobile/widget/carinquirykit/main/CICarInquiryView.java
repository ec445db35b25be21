/*
 * Draws the inquiry screen: a back button, a MagicIndicator tab strip and a ViewPager of
 * fragments. showCarInquirySigns wires the pager adapter and builds a CommonNavigator whose
 * adapter reads the shared carInquirySigns list for the tab count and titles. ViewPagerHelper then
 * binds the strip to the pager. Back clicks are passed to the delegate only when it implements
 * CICarInquiryViewDelegate.
 */
package com.mobile.widget.carinquirykit.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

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
import com.mobile.widget.carinquirykit.R;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInquirySign;
import com.mobile.support.common.widget.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆查询主页面实现界面显示
 */
public class CICarInquiryView extends BaseView implements ViewPager.OnPageChangeListener {

    /**
     * Tab strip. It is null until initViews runs, which is why the page callbacks check it.
     */
    private MagicIndicator tablayout;
    private ViewPager viewpager;
    private ImageView backImg;

    /**
     * Adapter built from the same fragment and sign lists, so pages and titles line up by index.
     */
    private FragmentAdapter fragmentAdapter;
    /**
     * Read lazily by MyCommonNavigatorAdapter each time the navigator asks for a count or a title.
     */
    private List<CarInquirySign> carInquirySigns;
    private ArrayList<TabCarInquiryFragment> mFragments;

    public CICarInquiryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this as the parent, so the layout is attached directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.carinquirykit_activity_main_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) view.findViewById(R.id.carinquirykit_back);
        tablayout = (MagicIndicator) view.findViewById(R.id.carinquirykit_main_magicindicator_tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.carinquirykit_main_viewpager);
    }

    @Override
    public void initData(Object... obj) {

    }

    @Override
    protected void addListener() {
        // Registers this view for page changes. showCarInquirySigns removes it again before
        // binding.
        viewpager.addOnPageChangeListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // When the delegate is null or of another type, the instanceof check fails and the click
        // is silently ignored.
        if (v.getId() == R.id.carinquirykit_back) {
            if (delegate instanceof CICarInquiryViewDelegate) {
                ((CICarInquiryViewDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * fragments and carInquirySigns must be the same length and index-aligned: page i shows
     * fragment i under the title from sign i.
     */
    public void showCarInquirySigns(ArrayList<TabCarInquiryFragment> fragments, ArrayList<CarInquirySign> carInquirySigns, FragmentManager fragmentManager) {
        this.mFragments = fragments;
        this.carInquirySigns = carInquirySigns;
        fragmentAdapter = new FragmentAdapter(context, fragmentManager, mFragments, carInquirySigns);
        viewpager.setAdapter(fragmentAdapter);
        //设置导航条的属性
        tablayout.setBackgroundColor(0x00000000);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        // The inner adapter reads this view's carInquirySigns, which was set a few lines above.
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        tablayout.setNavigator(commonNavigator);
        // Dropping this view's own listener before ViewPagerHelper.bind means page events reach
        // the indicator through the binding rather than also through the forwarding callbacks
        // below.
        viewpager.removeOnPageChangeListener(this);
        ViewPagerHelper.bind(tablayout, viewpager);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Guards the forwarding when the strip is absent.
        if (tablayout == null) {
            return;
        }
        tablayout.onPageScrolled(i, v, i1);
    }

    @Override
    public void onPageSelected(int i) {
        if (tablayout == null) {
            return;
        }
        tablayout.onPageSelected(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (tablayout == null) {
            return;
        }
        tablayout.onPageScrollStateChanged(i);
    }

    /**
     * Supplies the tab titles and the underline indicator from the outer carInquirySigns.
     */
    public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // Returns 0 before any signs are set, so the navigator shows no tabs instead of
            // throwing.
            return carInquirySigns == null ? 0 : carInquirySigns.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            // index runs from 0 to getCount()-1, so the get is in range while the list is
            // unchanged.
            simplePagerTitleView.setText(carInquirySigns.get(index).getmCaption());
            simplePagerTitleView.setTextSize(16);
            // Normal and selected colours are the same white, so only the indicator line marks the
            // selected tab.
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.carinquirykit_white));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.carinquirykit_white));
            simplePagerTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title switches the pager, and the bound indicator then follows the
                    // page change.
                    viewpager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            HXLinePagerIndicator hxLinePagerIndicator = new HXLinePagerIndicator(context);
            hxLinePagerIndicator.setMode(2);
            hxLinePagerIndicator.setYOffset(0);
            // Sizes are given in dp and converted to pixels: a 3 dp high, 30 dp wide line with 3
            // dp rounded corners.
            hxLinePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
            hxLinePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
            hxLinePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
            // The line's start edge accelerates and its end edge decelerates with factor 2.0, so
            // the two edges move at different speeds during a swipe.
            hxLinePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            hxLinePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            return hxLinePagerIndicator;
        }
    }

    /**
     * Callback contract for this view; CICarInquiryController implements it.
     */
    public interface CICarInquiryViewDelegate {
        /**
         * 关闭按钮
         */
        void onClickBack();
    }
}
