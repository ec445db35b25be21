package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.smartkit.deloymentmanagement.common.bean.SignInfo;
import com.mobile.smartkit.deloymentmanagement.TabDeploymentFragment;

import java.util.List;

/**
 * Pages of the tab view: one TabDeploymentFragment per tab, titled by its SignInfo caption.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<TabDeploymentFragment> fragments;
    private final List<SignInfo> titles;

    public FragmentAdapter(Context context, FragmentManager fm, List<TabDeploymentFragment> fragments, List<SignInfo> titles) {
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
