/*
 * Lists a device's alarm inputs by index and opens the enable setting for the one the user picks.
 * The Host comes from the intent extras, and its alarm-input count becomes a list of port indexes
 * for the view. A tap forwards the Host and the tapped position to
 * MfrmRemoteSettingPortAlarmEnableSet.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警端口Controller
 */
public class MfrmRemoteSettingPortAlarmConfigurationController extends BaseController implements MfrmRemoteSettingPortAlarmConfigurationView.MfrmRemoteSettingPortAlarmConfigurationViewDelegate{

    private MfrmRemoteSettingPortAlarmConfigurationView portAlarmConfigurationView;
    private Host host;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_device_port_alarm_controller);
        portAlarmConfigurationView = (MfrmRemoteSettingPortAlarmConfigurationView) findViewById(R.id.remotesetting_device_port_alarm_view);
        portAlarmConfigurationView.setDelegate(MfrmRemoteSettingPortAlarmConfigurationController.this);

        // Reads host, so it relies on getBundleData having stored it; the port list is passed to
        // the view before initData(host).
        getPortAlarmData();

        portAlarmConfigurationView.initData(host);
    }

    @Override
    public void MainNotifyFun(int logonId, int whatInfo, String jsonInfo,
                              int arg1, Object obj) {

    }

    @Override
    public void MessageNotify(int startTaskID, String jsonInfo, int lCommand,
                              int lUser) {

    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        this.host = (Host) bundle.getSerializable("Host");
    }

    private void getPortAlarmData(){
        List<Integer> list = new ArrayList<Integer>();
        // Example: an alarm-input count of 4 gives ports [0, 1, 2, 3], and a count of 0 gives an
        // empty list.
        for(int i = 0; i < host.getiAlarmInCount(); i++){
            list.add(i);
        }
        this.portAlarmConfigurationView.initListView(list);
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickPortAlarmName(int position) {
        Intent intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingPortAlarmEnableSet.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        // The list position is sent as the port number; this holds because the list built above
        // has value i at index i.
        bundle.putInt("PortNum", position);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }
}
