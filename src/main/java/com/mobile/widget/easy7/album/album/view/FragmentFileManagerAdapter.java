/*
 * Supplies a ViewPager with a fixed list of tab fragments that the caller owns, and takes each tab
 * title from the ShareType at the same index. The page count comes only from the fragment list, so
 * shareTypes needs at least as many entries or getPageTitle throws.
 */
package com.mobile.widget.easy7.album.album.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mobile.widget.easy7.album.bean.ShareType;

import java.util.List;

public class FragmentFileManagerAdapter extends FragmentStatePagerAdapter {
    private List<ShareType> shareTypes;
    /**
     * The activity passes in the same list object it keeps as mFragments, so both classes see any
     * change to it.
     */
    public List<TabFileManagerFragment> fragments;
    private Context context;

    public FragmentFileManagerAdapter(Context context, FragmentManager m, List<TabFileManagerFragment> list, List<ShareType> myShareTypes) {
        super(m);
        this.context = context;
        fragments = list;
        shareTypes = myShareTypes;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return shareTypes.get(position).getName();
    }

    /**
     * The empty override never calls the superclass, so pages that scroll out of range stay in the
     * FragmentManager and keep their views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }
}
