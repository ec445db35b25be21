package com.mobile.widget.personinquirykit.controllers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.widget.personinquirykit.bean.PersonInquirySign;

import java.util.List;

/**
 * Pager adapter of the person inquiry tabs: one fragment per tab, titled by its sign's caption.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<PersonInquirySign> signs;

    public FragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<PersonInquirySign> signs) {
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
