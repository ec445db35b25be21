package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

/**
 * 远程设置入口：主机列表，点击主机进入该主机的设置菜单
 * Remote configuration entry of the sliding-menu frame: the SDK's hosts; a host that passes the
 * list's checks opens MfrmRemoteSettingMenuController with the host under "Host".
 */
public class MfrmRemoteSettingController extends BaseFragmentController implements MfrmRemoteSettingView.MfrmRemoteSettingViewDelegate {

    private MfrmRemoteSettingView mfrmRemoteSettingView;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_remote_setting_controller, null);
        mfrmRemoteSettingView = (MfrmRemoteSettingView) v.findViewById(R.id.remote_setting_view);
        mfrmRemoteSettingView.setDelegate(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hosts may have been added or changed while another screen was shown.
        mfrmRemoteSettingView.showHosts(BusinessController.getInstance().getAllHosts());
    }

    @Override
    public void skipToHostDetail(Host host) {
        Intent intent = new Intent(getActivity(), MfrmRemoteSettingMenuController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void MessageNotify(int fd, String buf, int ret, int type) {
    }
}
