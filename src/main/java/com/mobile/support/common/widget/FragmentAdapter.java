package com.mobile.widget.carinquirykit.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInquirySign;
import com.mobile.widget.carinquirykit.main.TabCarInquiryFragment;

import java.util.List;

/**
 * Pager adapter of the car inquiry tabs: one TabCarInquiryFragment per tab, titled by its sign's caption.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<TabCarInquiryFragment> fragments;
    private final List<CarInquirySign> signs;

    public FragmentAdapter(Context context, FragmentManager fm, List<TabCarInquiryFragment> fragments, List<CarInquirySign> signs) {
        super(fm);
        this.fragments = fragments;
        this.signs = signs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return signs.get(position).getmCaption();
    }
}
