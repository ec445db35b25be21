package com.mobile.alarmkit.AMAlarmManager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.alarmkit.AMCarAlarm.AMCarAlarmListController;
import com.mobile.alarmkit.AMEleFenceAlarm.AMEleFenceAlarmListController;
import com.mobile.alarmkit.AMFaceAlarm.AMFaceAlarmListController;
import com.mobile.alarmkit.AMNormalAlarm.AMNormalAlarmListController;
import com.mobile.alarmkit.R;
import com.mobile.alarmkit.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm tab of the main screen: the normal, face, car and electronic-fence alarm lists in one
 * pager under a tab bar. The list on screen is marked first, so only its load failures are told.
 */
public class AMAlarmManageController extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_amalarm_manage_controller, container, false);
        tabLayout = view.findViewById(R.id.alarm_main_tablayout);
        viewPager = view.findViewById(R.id.alarm_viewpager);
        initFragments();
        viewPager.setAdapter(new AlarmPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markFirst(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        markFirst(0);
        return view;
    }

    private void initFragments() {
        fragments.clear();
        titles.clear();
        fragments.add(new AMNormalAlarmListController());
        titles.add(getString(R.string.manage_nonaml_title));
        fragments.add(new AMFaceAlarmListController());
        titles.add(getString(R.string.manage_face_title));
        fragments.add(new AMCarAlarmListController());
        titles.add(getString(R.string.manage_car_title));
        fragments.add(new AMEleFenceAlarmListController());
        titles.add(getString(R.string.manage_ele_title));
    }

    private void markFirst(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setFirst(i == position);
        }
    }

    private class AlarmPagerAdapter extends FragmentPagerAdapter {

        AlarmPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            fragment.setFirst(position == viewPager.getCurrentItem());
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
