/*
 * Custom view for the inquiry screen, with a back button, a title bar holding a MagicIndicator tab
 * strip, and a ViewPager of fragments. showCarInquirySigns connects the pager to a FragmentAdapter
 * and the tab strip to a CommonNavigator whose adapter reads the same caption list, so the tab
 * count and titles follow that list. Pager callbacks are passed on to the tab strip so its line
 * indicator follows swipes and taps. Back taps and page selections go to the delegate when it
 * implements PersonViewDelegate. The view must be inflated and its children found before
 * showCarInquirySigns is called.
 */
package com.mobile.widget.personinquirykit.controllers;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.widget.FragmentAdapter;
import com.mobile.support.common.widget.magicindicator.MagicIndicator;
import com.mobile.support.common.widget.magicindicator.buildins.UIUtil;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator;
import com.mobile.support.common.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.PersonInquirySign;

import java.util.ArrayList;
import java.util.List;

public class PersonView  extends BaseView implements ViewPager.OnPageChangeListener {
    private ImageView backImg;//返回
    private ViewPager viewpager;//viewpager
    private MagicIndicator tablayout;//标题
    private LinearLayout titleLl;//标题
    private FragmentAdapter fragmentAdapter;//碎片适配器
    private List<Fragment> mFragments;//碎片集合
    private List<PersonInquirySign> carInquirySigns;//标题数据
    public PersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view= LayoutInflater.from( context ).inflate(R.layout.person_activity_main_view,this);
    }

    @Override
    public void initData(Object... datas) {
    }

    @Override
    protected void initViews() {
        backImg=view.findViewById(R.id.person_back);
        tablayout=view.findViewById(R.id.person_main_magicindicator_tablayout);
        viewpager=view.findViewById(R.id.person_main_viewpager);
        titleLl=view.findViewById(R.id.person_title_ll);
        RelativeLayout.LayoutParams llParams= (RelativeLayout.LayoutParams) titleLl.getLayoutParams();
        // Fixes the title bar height at 80 dp, converted to pixels for the device density, so the
        // background image and tabs get a constant height.
        llParams.height= DensityUtil.dip2px(context,80);
        titleLl.setLayoutParams(llParams);
        titleLl.setBackgroundResource(R.mipmap.person_bg);

    }

    @Override
    protected void addListener() {
        // Registering this view on the pager is what lets both the tab strip and the delegate hear
        // of page changes.
        viewpager.addOnPageChangeListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id=v.getId();
        if (id==R.id.person_back) {
            // The instanceof check means a missing delegate, or one that does not implement
            // PersonViewDelegate, makes the back tap do nothing.
            if (delegate instanceof PersonViewDelegate) {
                ((PersonViewDelegate)delegate).onClickBack();
            }

        }
    }
    /**
     * 显示主标题
     */
    public void showCarInquirySigns(List<Fragment> fragments,ArrayList<PersonInquirySign> carInquirySigns, FragmentManager fragmentManager) {
        mFragments=fragments;
        this.carInquirySigns=carInquirySigns;
        // The same caption list feeds this adapter and the navigator adapter below, so tabs and
        // pages come from one source.
        fragmentAdapter=new FragmentAdapter(context,fragmentManager,mFragments,carInquirySigns);
        //设置适配器
        viewpager.setAdapter(fragmentAdapter);
        tablayout.setBackgroundColor(Color.TRANSPARENT);
        final CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        tablayout.setNavigator(commonNavigator);
        // This view's own page listener keeps the indicator in step with swipes; it starts on the
        // current page once both the adapter and the navigator are set.
        tablayout.onPageSelected(viewpager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // tablayout is only set in initViews, so a pager callback that arrives before that returns
        // without effect.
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
        // The tab strip is updated first and the delegate second; the delegate gets the raw page
        // position.
        if (delegate instanceof PersonViewDelegate) {
            ((PersonViewDelegate)delegate).onPageSelected(position);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        if (tablayout == null) {
            return;
        }
        tablayout.onPageScrollStateChanged(state);
    }
    /**
     * Gives the CommonNavigator one title view per caption and one line indicator.
     */
    public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // No caption list means zero tabs, so getTitleView is only asked for indexes from 0 to
            // size minus one of a non-null list.
            if (carInquirySigns==null) {
                return 0;
            }else {
                return carInquirySigns.size();
            }


        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

            simplePagerTitleView.setText(carInquirySigns.get(index).getmCaption());

            // Normal and selected colors are the same white, so the selected tab is shown only by
            // the line indicator.
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.piaccess_white));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.piaccess_white));
            simplePagerTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager, whose onPageSelected then moves the
                    // indicator and informs the delegate.
                    viewpager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            HXLinePagerIndicator linePagerIndicator = new HXLinePagerIndicator(context);
            linePagerIndicator.setMode(2);
            linePagerIndicator.setYOffset(0);
            linePagerIndicator.setLineHeight(UIUtil.dip2px(context,3));
            linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
            linePagerIndicator.setRoundRadius(UIUtil.dip2px(context,3));
            linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            return linePagerIndicator;
        }

    }
    /**
     * Implemented by the hosting screen to receive back taps and page selections from this view.
     */
    public interface PersonViewDelegate{
       void onClickBack();

        void onPageSelected(int index);
    }
}
