/*
 * Login form view that collects a device id, user name and password, validates them, and hands
 * them to a MfrmLoginDeviceViewDelegate. The arrow button shows an MdlgSettingLoginDeviceView
 * popup sized to the input frame and asks the delegate for hosts, which come back through
 * updataMyDeviceListView. Picking an item fills the id field in the same product-id or
 * address:port form the controller compares against. getAddDeviceInfo checks, in order, for empty
 * fields, the address format, the name rule and the password rule, and stops with a toast at the
 * first failure.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * 登陆设备
 * MfrmLoginDeviceView
 */
public class MfrmLoginDeviceView extends BaseView implements MdlgSettingLoginDeviceView.MdlgSettingLoginDeviceViewDelegate {
    private Button loginDeviceBottomLogin;  //登陆
    private ImageView loginDeviceArrowDown; //设备列表按钮
    private ImageView loginDeviceTopBackImg;  //返回
    private RelativeLayout settingLoginDeviceCaptionLL;  //输入布局
    private MdlgSettingLoginDeviceView mdlgSettingLoginDeviceView;
    private EditText loginDeviceId; //远程设备id
    private EditText loginDeviceUsername;  //远程登陆用户名
    private EditText loginDevicePassword; //远程登陆设备密码
    private Host host;

    private String userName;  //用户名
    private String userPassword; //密码
    private String deviceId; //id
    /**
     * An id made only of digits and exactly this long counts as a P2P id.
     */
    private int P2P_ID_LENGTH = 22;
    private String DDNSAddress;
    private int DDNSPort;
    /**
     * Both bounds are exclusive in getDDNSInfo, so accepted ports run from 1 through 65534.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;


    public MfrmLoginDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /***
     *
     * 必须重写的设置视图方法
     */
    @Override
    protected void setInflate(){
        view = LayoutInflater.from(context).inflate(R.layout.activity_setting_login_device_view,this);
    }

    /***
     *
     * 必须重写的初始化View方法
     */
    @Override
    protected void initViews(){
        loginDeviceTopBackImg = (ImageView) findViewById(R.id.img_setting_login_device_top_return);  //返回
        loginDeviceArrowDown = (ImageView)findViewById(R.id.img_setting_login_device_arrow_down);  //下拉列表
        loginDeviceBottomLogin = (Button) findViewById(R.id.btn_setting_login_device_bottom_login);  //登陆按钮
        loginDeviceId = (EditText)findViewById(R.id.edittxt_setting_login_device_ip);   //设备id
        loginDeviceUsername = (EditText) findViewById(R.id.edittxt_setting_login_device_username);  //用户名
        loginDevicePassword = (EditText) findViewById(R.id.edittxt_setting_login_device_password);   //密码
        settingLoginDeviceCaptionLL = (RelativeLayout) findViewById(R.id.relativelayout_setting_login_device_devicecaption);  //框

        // The popup is created once and reused. With this view as its delegate, item picks come
        // back through onClickMyDeviceListItem.
        mdlgSettingLoginDeviceView = new MdlgSettingLoginDeviceView(context);
        mdlgSettingLoginDeviceView.setDelegate(this);
    }

    /***
     *
     * 必须重写的设置监听器方法
     */
    @Override
    protected void addListener(){
        loginDeviceTopBackImg.setOnClickListener(this);  //返回
        loginDeviceArrowDown.setOnClickListener(this);  //下拉列表
        loginDeviceBottomLogin.setOnClickListener(this);  //登陆按钮
    }

    /***
     *
     * 必须重写的监听方法Listener中的onClickListener方法
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {

            case R.id.img_setting_login_device_top_return: //返回
                if (delegate instanceof  MfrmLoginDeviceViewDelegate) {
                    ((MfrmLoginDeviceViewDelegate)delegate).onClickBackBtn();
                }
                break;

            case R.id.img_setting_login_device_arrow_down:  //下拉列表
                // The width is set before showing, so the popup matches the input frame. The
                // delegate call afterwards supplies the list the popup displays.
                mdlgSettingLoginDeviceView.setPopuwindowsWidth(settingLoginDeviceCaptionLL.getWidth()); //获取输入框的宽度
                mdlgSettingLoginDeviceView.showPopuwindow(settingLoginDeviceCaptionLL);  //显示下拉列表
                if (delegate instanceof  MfrmLoginDeviceViewDelegate) {
                    ((MfrmLoginDeviceViewDelegate)delegate).onClickShowMyDeviceList();
                }
                break;
            case R.id.btn_setting_login_device_bottom_login:
                // The delegate is called only when every check passes. The deviceId, userName and
                // userPassword it receives were just set by getAddDeviceInfo.
                if (getAddDeviceInfo()) {
                   if (delegate instanceof  MfrmLoginDeviceViewDelegate) {
                      ((MfrmLoginDeviceViewDelegate)delegate).onClickLogin(deviceId,userName,userPassword);
                   }
                }
                break;
            default:
                break;
        }
    }
    /***
     *
     * getAddDeviceInfo()
     * 检查输入框中的数据是否正确
     */
    private boolean getAddDeviceInfo() {
        // The trimmed values are also kept in fields so the login click can pass them on.
        deviceId = loginDeviceId.getText().toString().trim();
        userName = loginDeviceUsername.getText().toString().trim();
        userPassword = loginDevicePassword.getText().toString().trim();

        if ((TextUtils.isEmpty(deviceId)) || (TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(userPassword))) {
            T.showShort(context,R.string.device_input_can_not_be_empty);
            return false;
        }
        // Only result 2 rejects the input, so P2P ids (0) and DDNS addresses (1) both pass.
        if (checkDeviceAddress(deviceId) == 2) {
            T.showShort(context,R.string.device_address_input_is_error);
            return false;
        }
        if (!CheckInput.InputName(userName)) {
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(userPassword)) {
            T.showShort(context,context.getResources().getString(R.string.device_remotesetting_edittext_password));
            return false;
        }
        return true;
    }
    /***
     *
     * checkDeviceAddress()
     * 判断设备地址类型：0为P2P id，1为DDNS地址，2为错误
     */
    private int checkDeviceAddress(String ip) {

        // A 22-digit string returns 0. One with 21 digits, or with a letter, falls through to
        // getDDNSInfo, which returns 2 when there is no colon.
        if (TextUtils.isDigitsOnly(ip) && ip.length() == P2P_ID_LENGTH) {
            return 0;
        }
        return getDDNSInfo(ip);
    }
    /***
     *
     * getDDNSInfo()
     * 解析"地址:端口"形式的DDNS地址
     */
    private int getDDNSInfo(String ip) {
        if (ip.contains(":")) {
            // Splits at the last colon, so "a:b:8000" gives address "a:b" and port "8000".
            // DDNSAddress is set as soon as a colon is found, but DDNSPort only when the port is
            // accepted.
            DDNSAddress = ip.substring(0, ip.lastIndexOf(":"));
            String devicePort = ip.substring(ip.lastIndexOf(":") + 1);
            try {
                // "cam:8000" returns 1. "cam:0" and "cam:65535" fail the bounds and reach the
                // final return 2, and "cam:80a" fails the digit check. An empty port passes
                // isDigitsOnly but makes valueOf throw, which the catch handles.
                if (TextUtils.isDigitsOnly(devicePort)
                        && DDNSPortMin < Integer.valueOf(devicePort)
                        && Integer.valueOf(devicePort) < DDNSPortMax
                ){
                    DDNSPort = Integer.valueOf(devicePort);
                    return 1;
                }
            } catch (NumberFormatException e) {
                // 端口为空或超出整数范围
                return 2;
            }
        }
        return  2;
    }

    /***
     updataMyDeviceListView()
     更新数据
     */

    public void updataMyDeviceListView(List<Host> hostsList) {
        // Passes the list straight to the popup.
        mdlgSettingLoginDeviceView.updateHostlist(hostsList);

    }
    /***
     *
     * 必须重写的设置View中数据方法
     */
    @Override
    public void initData(Object... data) {

    }

    @Override
    public void onClickMyDeviceListItem(Host host) {
        if (host == null) {
            L.e("host == null");
        }
        this.host=host;
        // Connection type 1 fills the field as address:port, and every other type fills the
        // product id. These are the two forms onClickLogin compares.
        if (host.getiConnType() == 1) {
            loginDeviceId.setText(host.getAddress()+":"+host.getiPort());
        }else {
            loginDeviceId.setText(host.getStrProductId());
        }
    }
    public interface MfrmLoginDeviceViewDelegate{
        public void onClickBackBtn();
        public void onClickShowMyDeviceList();
        public void onClickLogin(String deviceId,String username,String password);

    }
    /**
     * setDelegate( MfrmLoginDeviceViewDelegate delegate)
     * @param delegate  {@link MfrmLoginDeviceViewDelegate}
     */
    public void setDelegate(MfrmLoginDeviceViewDelegate delegate) {
        // Stores into the inherited delegate field. onClickListener casts it only after an
        // instanceof check.
        this.delegate = delegate;
    }
}
