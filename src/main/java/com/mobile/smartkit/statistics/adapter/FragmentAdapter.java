package com.mobile.smartkit.statistics.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.smartkit.statistics.common.bean.StatisticsTitle;
import com.mobile.smartkit.statistics.TabStatisticsFragment;

import java.util.List;

/**
 * Pages of the tab view: one TabStatisticsFragment per tab, titled by its StatisticsTitle caption.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<TabStatisticsFragment> fragments;
    private final List<StatisticsTitle> titles;

    public FragmentAdapter(Context context, FragmentManager fm, List<TabStatisticsFragment> fragments, List<StatisticsTitle> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles == null || position >= titles.size() ? null : titles.get(position).getsCaption();
    }
}
