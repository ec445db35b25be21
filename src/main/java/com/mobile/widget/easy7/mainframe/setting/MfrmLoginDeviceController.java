/*
 * Activity that checks a device id and credentials entered in MfrmLoginDeviceView against the
 * hosts held by BusinessController, acting as that view's delegate. onCreateFunc must run first:
 * it sets the layout, registers itself as the delegate, and opens the editor for the "pattern"
 * preferences, which a successful login clears before closing. The list arrow loads every host
 * into the view's dropdown, and the back button closes the activity.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆设备
 * MfrmLoginDeviceController
 */
public class MfrmLoginDeviceController extends BaseController implements MfrmLoginDeviceView.MfrmLoginDeviceViewDelegate{
    private MfrmLoginDeviceView mfrmLoginDeviceView;
    private List<Host> hostlist;
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor editor  ;

    /**
     * 设置布局文件并初始化视图
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_login_device_controller); //设置布局文件
        mfrmLoginDeviceView=(MfrmLoginDeviceView)findViewById(R.id.setting_login_device_mfrmadddeviceview);//View的初始化
        mfrmLoginDeviceView.setDelegate(this);
        hostlist = new ArrayList<Host>();
        // The editor is opened once here and reused by onClickLogin. Clearing it removes every key
        // in the "pattern" preferences file.
        sharedPreferences =getSharedPreferences("pattern",MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MainNotifyFun(int nSourceId, int nEvent, String strErrorID, int intOption, Object obj) {

    }

    @Override
    public void MessageNotify(int nMsgCode, String strMessage, int nType, int nId) {

    }

    @Override
    public void onClickBackBtn() {

        finish();
    }


    @Override
    public void onClickShowMyDeviceList() {
        // Fetches the host list fresh each time the dropdown opens and passes it to the view for
        // its popup.
        hostlist = BusinessController.getInstance().getAllHosts();
        mfrmLoginDeviceView.updataMyDeviceListView(hostlist);
    }

    @Override
    public void onClickLogin(String deviceId,String username,String password) {

        hostlist = BusinessController.getInstance().getAllHosts();   //获取所有设备
        new Host();
        // A null or empty host list gets the same message as an id that matches no host.
        if (hostlist == null || hostlist.size() == 0) {
            T.showShort(this,this.getResources().getString(R.string.setting_login_device_not_exist_tip));
        }else {
            boolean isnotexist = false ;
            for (int i = 0; i< hostlist.size();i++) {
                // A host matches when the entered id equals its product id, or its trimmed address
                // joined to its port by a colon. For example, address "cam" with port 8000 matches
                // "cam:8000".
                if (hostlist.get(i).getStrProductId().equals(deviceId) || (hostlist.get(i).getAddress().toString().trim()+ ":" + hostlist.get(i).getiPort()).equals(deviceId)) {
                    Host host = hostlist.get(i);
                    isnotexist = true;
                    // Wrong credentials show a failure message and the loop goes on, so each
                    // id-matching host with different credentials shows that message once.
                    if (username.equals(host.getUsername()) && password.equals(host.getPassword())) {
                        //删除所有记录
                        editor.clear();
                        // commit writes synchronously, so the cleared preferences are saved before
                        // finish runs.
                        editor.commit();
                        T.showShort(this,this.getResources().getString(R.string.setting_login_device_login_success_tip));
                        finish();
                        // Stop at the first host whose credentials match.
                        return;
                    }else {
                        T.showShort(this,this.getResources().getString(R.string.setting_login_device_login_fail_tip));
                    }
                }
            }
            // isnotexist becomes true once any host matches by id, so this message appears only
            // when none did.
            if (!isnotexist) {
                T.showShort(this,this.getResources().getString(R.string.setting_login_device_not_exist_tip));
            }
        }

    }
}
