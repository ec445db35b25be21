/*
 * Builds the remote settings menu layout and turns row taps into calls on the
 * MfrmRemoteSettingMenuViewDelegate set by the controller. initData sets the device name as the
 * title and, for DDNS hosts, hides the alarm configuration, port alarm and push rows; for other
 * hosts it applies an optional push status. The push icon keeps its own state:
 * setAlarmPushEnableStatus shows the current state and stores the opposite value, which the next
 * tap hands to the delegate. The controller calls setAlarmPushEnableStatus again only after the
 * device confirms, so the icon flips only on success. circleProgressBarView is public so the
 * controller can show and hide the spinner around device requests.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.ConnType;

/**
 * 远程配置
 *
 */
public class MfrmRemoteSettingMenuView extends BaseView {

    /**
     * 系统配置
     **/
    private RelativeLayout systemConfigurationRl;
    /**
     * 录像配置
     **/
    private RelativeLayout recordConfigurationRl;
    /**
     * 网络配置
     **/
    private RelativeLayout networkmConfigurationRl;
    /**
     * 账户配置
     **/
    private RelativeLayout accountConfigurationRl;
    /**
     * 报警配置
     **/
    private RelativeLayout alarmConfigurationRl;
    /**
     * 通道配置
     **/
    private RelativeLayout channelConfigurationRl;
    /**
     * 端口报警配置
     **/
    private RelativeLayout portAlarmConfigurationRl;
    /**
     * 返回按键
     **/
    private ImageView backImg;
    /**
     * 标题，显示设备名称
     **/
    private TextView remotesettingMenuTitleTxt;

    /**
     * 报警推送开关
     **/
    private RelativeLayout alarmPushRl;
    /**
     * The tap target for the push switch. Its background drawable shows the state, while
     * alarmPushRl itself gets no click listener.
     */
    private ImageView alarmPushImgView;
    /**
     * The value to send on the next tap, which is the inverse of the displayed state. It is 0
     * until a status is applied, so a tap before the first reply sends 0.
     */
    private int alarmPushEnable;

    /**
     * load progress
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // The layout is inflated into this view itself, which is why findViewById in initViews can
        // find the child rows.
        view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_menu_view, this);
    }

    @Override
    protected void initViews() {
        systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);
        recordConfigurationRl = (RelativeLayout) findViewById(R.id.rl_record_configuration);
        networkmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_network_configuration);
        accountConfigurationRl = (RelativeLayout) findViewById(R.id.rl_account_configuration);
        alarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_alarm_configuration);
        channelConfigurationRl = (RelativeLayout) findViewById(R.id.rl_channel_configuration);
        portAlarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_port_alarm_configuration);
        // 报警推送开关
        alarmPushRl = (RelativeLayout) findViewById(R.id.rl_alarm_push);

        backImg = (ImageView) findViewById(R.id.img_remote_setting_menu_back);

        alarmPushImgView = (ImageView) findViewById(R.id.imgview_alarm_push);

        remotesettingMenuTitleTxt = (TextView) findViewById(R.id.txt_remote_setting_menu_title);

        // load progress
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    public void initData(Object... datas) {
        // datas[0] must be a Host and datas[1], when read, an Integer. The DDNS check comes first,
        // so a one-element call for a DDNS host never reads datas[1].
        if (null != datas[0]) {
            Host host = (Host) datas[0];
            remotesettingMenuTitleTxt.setText(host.getStrCaption());
            // DDNS hosts lose all three alarm-related rows, and their push status is never
            // applied.
            if (host != null && host.getiConnType() == ConnType.DDNS.getValue()) {
                alarmConfigurationRl.setVisibility(View.GONE);
                portAlarmConfigurationRl.setVisibility(View.GONE);
                alarmPushRl.setVisibility(View.GONE);
            } else if (null != datas[1]) {
                // The Integer cast unboxes the status. Passing it through setAlarmPushEnableStatus
                // keeps the icon and the stored next value consistent.
                alarmPushEnable = (Integer) datas[1];
                setAlarmPushEnableStatus(alarmPushEnable);
            }
        }
    }

    /**
     * Sets only the title. Unlike initData, it changes no row visibility and no push state, and it
     * ignores a null host.
     */
    public void remotesettingMenuTxt(Host host) {
        if (null == host) {
            return;
        }
        remotesettingMenuTitleTxt.setText(host.getStrCaption());
    }


    @Override
    protected void addListener() {
        systemConfigurationRl.setOnClickListener(this);
        recordConfigurationRl.setOnClickListener(this);
        networkmConfigurationRl.setOnClickListener(this);
        accountConfigurationRl.setOnClickListener(this);
        alarmConfigurationRl.setOnClickListener(this);
        channelConfigurationRl.setOnClickListener(this);
        portAlarmConfigurationRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // Only the image, not its surrounding row, toggles push. Every listener points to this
        // view, and onClickListener sorts the taps by id.
        alarmPushImgView.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.rl_system_configuration) {
            // Every branch checks that the delegate implements the menu interface, so a delegate
            // of another type receives no calls.
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickSystemConfiguration();
            }
        } else if (id == R.id.rl_record_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickRecordConfiguration();
            }
        } else if (id == R.id.rl_network_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickNetworkConfiguration();
            }
        } else if (id == R.id.rl_account_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAccountConfiguration();
            }
        } else if (id == R.id.rl_alarm_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmConfiguration();
            }
        } else if (id == R.id.rl_channel_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickChannelConfiguration();
            }
        } else if (id == R.id.img_remote_setting_menu_back) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_port_alarm_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickPortAlarmConfiguration();
            }
        } else if (id == R.id.imgview_alarm_push) {
            // Passes the stored inverse value, so the delegate receives the state to set rather
            // than the state shown.
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmPushEnable(alarmPushEnable);
            }
        }
    }

    // 按当前状态显示图标，并记下下次点击要设置的值
    public void setAlarmPushEnableStatus(int status) {
        // Status 0 shows the off icon and stores 1 for the next tap. Any other status, such as 1,
        // shows the on icon and stores 0.
        if (status == 0) {
            alarmPushEnable = 1;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
        } else {
            alarmPushEnable = 0;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
        }
    }

    /**
     * Implemented by MfrmRemoteSettingMenuController, which opens the other settings screens and
     * sends the push toggle to the device.
     */
    public interface MfrmRemoteSettingMenuViewDelegate {

        void onClickSystemConfiguration();

        void onClickRecordConfiguration();

        void onClickNetworkConfiguration();

        void onClickAccountConfiguration();

        void onClickAlarmConfiguration();

        void onClickPortAlarmConfiguration();

        void onClickChannelConfiguration();

        void onClickBack();

        void onClickAlarmPushEnable(int alarmPushEnable);
    }

}
