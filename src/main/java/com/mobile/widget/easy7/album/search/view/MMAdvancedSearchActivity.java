/*
 * Lets the user pick a start date, an end date and one or more hosts, then returns them to the
 * calling screen as an activity result. Host rows come from BusinessController and are shown
 * through AdvSearchAdapter. The adapter flips each Host's choose flag in the same list this
 * activity reads. The search button turns the two dates into whole-day bounds, checks their order
 * and that at least one host is chosen, then finishes with result code 2 and startTime, endTime
 * and hostInfo extras.
 */
package com.mobile.widget.easy7.album.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.album.base.BaseFragmentActivity;
import com.mobile.widget.easy7.album.search.contract.MMAdvancedSearchContract;
import com.mobile.widget.easy7.album.search.presenter.MMAdvancedSearchPresenter;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.PT_SystemConfigUtils;
import com.mobile.wiget.business.BusinessController;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MMAdvancedSearchActivity extends BaseFragmentActivity implements MMAdvancedSearchContract.MMAdvancedSearchView, AdvSearchAdapter.AdvSearchAdapterDelegate {
    /**
     * Same value as the result code passed to setResult.
     */
    private final int INTENT_TO_SEARCH = 2;

    /**
     * Date-only pattern for the two date fields; the search button adds the times of day.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    private ImageView mImgBackPort;
    private MMAdvancedSearchPresenter presenter;
    private LinearLayout mRlTimeView;
    private RelativeLayout mRlSdvSearchStartTime;
    private TextView mTvStartTime;
    private TextView mTvSdvSearchStartTime;
    private RelativeLayout mRlSdvSearchEndTime;
    private TextView mTvEndTime;
    private TextView mTvSdvSearchEndTime;
    private RelativeLayout mRlLine1;
    private ListView mAdvSearchListview;
    private RelativeLayout mRlAdvSearchBottom;
    private TextView mFilemanagerAdvSearch;
    private AdvSearchAdapter advSearchAdapter;
    /**
     * Shared with the adapter, so the choose flags it toggles are read here when searching.
     */
    private List<Host> listHost;
    /**
     * Built once and used for both date fields; each show call picks which text view it writes to.
     */
    private TimeSelectorByFileManager timeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initPresenter() {
        presenter = new MMAdvancedSearchPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmadvanced_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImgBackPort = (ImageView) findViewById(R.id.img_back_port);
        mRlTimeView = (LinearLayout) findViewById(R.id.rl_time_view);
        mRlSdvSearchStartTime = (RelativeLayout) findViewById(R.id.rl_sdv_search_startTime);
        mTvStartTime = (TextView) findViewById(R.id.tv_startTime);
        mTvSdvSearchStartTime = (TextView) findViewById(R.id.tv_sdv_search_startTime);
        mRlSdvSearchEndTime = (RelativeLayout) findViewById(R.id.rl_sdv_search_endTime);
        mTvEndTime = (TextView) findViewById(R.id.tv_endTime);
        mTvSdvSearchEndTime = (TextView) findViewById(R.id.tv_sdv_search_endTime);
        mRlLine1 = (RelativeLayout) findViewById(R.id.rl_line1);
        mAdvSearchListview = (ListView) findViewById(R.id.adv_search_listview);
        mRlAdvSearchBottom = (RelativeLayout) findViewById(R.id.rl_adv_search_bottom);
        mFilemanagerAdvSearch = (TextView) findViewById(R.id.filemanager_adv_search);

        advSearchAdapter = new AdvSearchAdapter(this);
        mAdvSearchListview.setAdapter(advSearchAdapter);

        advSearchAdapter.setDelegate(this);

        // Both dates start as today, giving a one-day range by default.
        Calendar calendar = Calendar.getInstance();
        mTvSdvSearchStartTime.setText(CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));
        mTvSdvSearchEndTime.setText(CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));

        timeSelector = new TimeSelectorByFileManager(MMAdvancedSearchActivity.this, null, "1980-01-01 00:00", CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));
        // A null result leaves the adapter on its empty default list.
        listHost = BusinessController.getInstance().getAllHostsPublic(0);
        if (listHost != null) {
            advSearchAdapter.setList(listHost);
            advSearchAdapter.notifyDataSetChanged();
        }
    }

    private boolean getDeviceListIncognito(){
        return PT_SystemConfigUtils.getIncognito(this);
    }

    private void initDeviceList(){
        if (!getDeviceListIncognito()) {
            List<Easy7Device> deviceList = BusinessControllerEx.getInstance().getDeviceList();
            for (int i = 0; i < deviceList.size(); i++) {
                Easy7Device d = deviceList.get(i);
                new Host();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onDetach() {

    }

    /**
     * The time order is checked before the host selection, so a reversed range shows the time
     * error even when no host is chosen. On success the screen closes and returns its result.
     */
    private void onClickSeniorSearch(String startTime, String endTime, String[] hostInfo) {
        boolean currentTime = getCurrentTime(startTime, endTime);
        if (currentTime){
            T.showShort(this, getResources().getString(R.string.mm_filemanage_time_error));
            return;
        }

        // Null and empty arrays both lead to the prompt to select a device.
        if (hostInfo != null && hostInfo.length != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("startTime", startTime);
            bundle.putString("endTime", endTime);
            // A String array is Serializable, so it can travel in the bundle as is.
            bundle.putSerializable("hostInfo", hostInfo);
            intent.putExtras(bundle);
            MMAdvancedSearchActivity.this.setResult(2, intent);
            MMAdvancedSearchActivity.this.finish();
        } else {
            T.showShort(this, getResources().getString(R.string.mm_filemanage_select_device_please));
        }
    }

    private boolean getCurrentTime(String startTime, String endTime) {
        // Same rule as the presenter's getCurrentTime. It returns true only when start is strictly
        // after end, and false on equal times or a parse failure.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date1= formatter.parse(startTime);
            Date date2= formatter.parse(endTime);
            if (date1.getTime() > date2.getTime()){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void getHostInfo(List<Host> listHost) {

    }

    /**
     * Replaces the activity's list and the adapter's list together, so the selection stays shared
     * between them.
     */
    public void setListData(List<Host> listData) {
        listHost = listData;
        if (listHost != null) {
            advSearchAdapter.setList(listHost);
            advSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中设备的名称
     */
    private String[] getHostIdInfo() {
        // Collects the captions of chosen hosts in list order and skips null or empty captions. An
        // empty array means nothing usable was chosen.
        List<String> hostIds = new ArrayList<>();
        if (listHost == null || listHost.size() == 0){
            return new String[0];
        }
        for (int i = 0; i < listHost.size(); i++) {
            if (listHost.get(i).isChoose()) {
                if (listHost.get(i).getStrCaption() != null && !"".equals(listHost.get(i).getStrCaption())) {
                    hostIds.add(listHost.get(i).getStrCaption());
                }
            }
        }
        String[] temp = new String[hostIds.size()];
        hostIds.toArray(temp);
        return temp;
    }

    @Override
    protected void addListener() {
        // Taps on the two time labels are registered but have no effect.
        rxClick(mTvStartTime, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        rxClick(mTvEndTime, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        // Tapping a date value opens the shared selector aimed at that field.
        rxClick(mTvSdvSearchStartTime, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                timeSelector.show(mTvSdvSearchStartTime);
            }
        });
        rxClick(mTvSdvSearchEndTime, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                timeSelector.show(mTvSdvSearchEndTime);
            }
        });
        rxClick(mImgBackPort, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                MMAdvancedSearchActivity.this.finish();
            }
        });
        rxClick(mFilemanagerAdvSearch, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String[] hostInfo = getHostIdInfo();
                // A date field showing D gives start D 00:00:00 and end D 23:59:59, so equal dates
                // cover the whole day and pass the order check.
                String startTime = mTvSdvSearchStartTime.getText().toString().trim() + " 00:00:00";
                String endTime = mTvSdvSearchEndTime.getText().toString().trim() + " 23:59:59";
                onClickSeniorSearch(startTime, endTime, hostInfo);
            }
        });
    }
}
