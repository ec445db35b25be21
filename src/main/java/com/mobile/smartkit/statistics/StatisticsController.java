/*
 * Builds the proportion-statistics screen by collecting tab titles, creating one
 * TabStatisticsFragment per title and handing both lists to the StatisticsView found in the
 * layout. showTitles calls titles.size(), so getBundleData must have filled titles before
 * onCreateFunc runs. Back clicks from the view come back through onClickBack.
 */
package com.mobile.smartkit.statistics;

import android.os.Bundle;

import com.mobile.smartkit.R;
import com.mobile.smartkit.statistics.common.bean.StatisticsTitle;
import com.mobile.smartkit.statistics.common.macro.StatisticsMacro;
import com.mobile.support.common.base.BaseFragmentActivity;
import com.mobile.util.AKUserUtils;

import java.util.ArrayList;

/**
 * @Description: 占比统计模块的主控制器
 */
public class StatisticsController extends BaseFragmentActivity implements StatisticsView.StatisticsViewDelegate {

    private StatisticsView statisticsView;
    private ArrayList<TabStatisticsFragment> mFragments;
    private ArrayList<StatisticsTitle> titles;

    @Override
    protected void getBundleData() {
        if (titles == null)
            titles = new ArrayList<>();
        // The vehicle tab is added before the person tab, and that order sets the tab order
        // because showTitles builds fragment i from title i.
        titles.add(new StatisticsTitle(StatisticsMacro.SMARTKIT_VEHICLE_STATISTICS, getResources().getString(R.string.smartkit_statistics_vehicle)));
        AKUserUtils.getSuppotModels(this);
        titles.add(new StatisticsTitle(StatisticsMacro.SMARTKIT_PERSON_STATISTICS, getResources().getString(R.string.smartkit_statistics_person)));
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_statistics_activity_main_controller);
        statisticsView = (StatisticsView) findViewById(R.id.statisticsView);
        // Without this delegate the view's back button has no receiver, since StatisticsView
        // forwards clicks only to a StatisticsViewDelegate.
        statisticsView.setDelegate(this);
        showTitles(titles);
    }

    /**
     * description：显示标题VIEW
     */
    private void showTitles(ArrayList<StatisticsTitle> titles) {
        // The list is created lazily and then only appended to, so a second call would add a
        // second set of fragments after the first.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        for (int i = 0; i < titles.size(); i++) {
            // Each fragment gets only the title's type value, which decides which statistics it
            // shows.
            mFragments.add(TabStatisticsFragment.newInstance(titles.get(i).getiType()));
        }

        statisticsView.showTitles(mFragments, titles, getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void MessageNotify(int modeType, String modeInfo, int type, int code) {

    }

    @Override
    public void MainNotifyFun(int notifyType, int notifyCmdType, String contents, int param1, Object param2) {

    }


    @Override
    public void onClickBack() {
        // Closes the screen in response to the view's back button.
        finish();
    }
}
