package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * A device's alarm settings: one group per channel, its motion, video loss, cover and smart
 * analysis alarms as switches (MfrmRemoteSettingAlarmConfigurationAdapter). Switch changes and
 * back go to the controller.
 */
public class MfrmRemoteSettingAlarmConfigurationView extends BaseView
        implements MfrmRemoteSettingAlarmConfigurationAdapter.MfrmRemoteSettingAlarmConfigurationAdapterDelegate {

    public CircleProgressBarView circleProgressBarView;
    private ImageView backImg;
    private TextView titleText;
    private ExpandableListView alarmListView;
    private MfrmRemoteSettingAlarmConfigurationAdapter adapter;

    public MfrmRemoteSettingAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_settingalarmconfig_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_remote_setting_alarm_back);
        titleText = (TextView) findViewById(R.id.txt_remote_setting_alarm_title);
        alarmListView = (ExpandableListView) findViewById(R.id.elv_remote_setting_alarm);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBar_remote_setting_alarm);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    /** args[0]: the Host, whose caption is the title. */
    @Override
    public void initData(Object... args) {
        if (args != null && args.length > 0 && args[0] instanceof Host) {
            titleText.setText(((Host) args[0]).getStrCaption());
        }
    }

    /** Shows the channels' alarm switches, the first channel opened. */
    public void showAlarmGroup(List<Channel> channels) {
        if (adapter == null) {
            adapter = new MfrmRemoteSettingAlarmConfigurationAdapter(context, channels);
            adapter.setDelegate(this);
            alarmListView.setAdapter(adapter);
        } else {
            adapter.update(channels);
            adapter.notifyDataSetChanged();
        }
        if (channels != null && !channels.isEmpty()) {
            alarmListView.expandGroup(0);
        }
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_remote_setting_alarm_back && delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).onClickBack();
        }
    }

    @Override
    public void onClickAlarmSelectImg(int position) {
        if (alarmListView.isGroupExpanded(position)) {
            alarmListView.collapseGroup(position);
        } else {
            alarmListView.expandGroup(position);
        }
    }

    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable config, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).changeMoveAlarmEnabled(config, groupPosition, childPosition);
        }
    }

    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable config, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).changeLoseAlarmEnabled(config, groupPosition, childPosition);
        }
    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable config, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).shelterAlarmEnabled(config, groupPosition, childPosition);
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable config, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).intelligentAnalysis(config, groupPosition, childPosition);
        }
    }

    public interface MfrmRemoteSettingAlarmConfigurationDelegate {
        void onClickBack();

        void changeMoveAlarmEnabled(ConfigAlarmEnable config, int groupPosition, int childPosition);

        void changeLoseAlarmEnabled(ConfigAlarmEnable config, int groupPosition, int childPosition);

        void shelterAlarmEnabled(ConfigAlarmEnable config, int groupPosition, int childPosition);

        void intelligentAnalysis(ConfigAlarmEnable config, int groupPosition, int childPosition);
    }
}
