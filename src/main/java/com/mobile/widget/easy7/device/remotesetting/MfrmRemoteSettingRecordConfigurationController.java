package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

/**
 * A device's record settings menu: record parameters or record mode, each chosen per channel
 * through MfrmRemoteSettingChanneiListController (fromType 1 parameters, 2 mode).
 */
public class MfrmRemoteSettingRecordConfigurationController extends BaseController
        implements MfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {

    private static final int FROM_PARAMETER_CONFIGURATION = 1;
    private static final int FROM_MODE_CONFIGURATION = 2;

    private Host host;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mfrmremote_settingrecordconfig_controller);
        MfrmRemoteSettingRecordConfigurationView view =
                (MfrmRemoteSettingRecordConfigurationView) findViewById(R.id.remote_setting_record_config_view);
        view.setDelegate(this);
    }

    private void openChannelList(int fromType) {
        Intent intent = new Intent(this, MfrmRemoteSettingChanneiListController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", fromType);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickParameConfig() {
        openChannelList(FROM_PARAMETER_CONFIGURATION);
    }

    @Override
    public void onClickModeConfig() {
        openChannelList(FROM_MODE_CONFIGURATION);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MessageNotify(int nId, String pStr, int wPara1, int wPara2) {
    }

    @Override
    public void MainNotifyFun(int nNotifyId, int wParam, String pStr, int lParam, Object pInfo) {
    }
}
