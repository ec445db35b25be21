/*
 * Custom view that inflates the device details layout, holds its widgets and forwards clicks to a
 * MfrmDeviceDetailsDelegate. The controller pushes data into it. setHost fills the name, id and
 * type texts, and the other setters update the auto-time toggle, the version text and the update
 * label. setDDNSDisaper removes the rows that a DDNS host cannot use. The widget fields are
 * assigned in initViews, so the setters depend on it having run.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.DeviceVersion;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.ConnType;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情界面View
 *
 */
public class MfrmDeviceDetailsView extends BaseView {

    public final static String CODE = "basics";
    public final static String BUNDLE_KEY = "channel";

    private ImageView deviceDetailsBackImg;
    private TextView deviceNameText;
    private TextView deviceTypeNameText;
    private TextView deviceIdText;
    private ImageButton autoTimeImgBtn;
    /**
     * Public so that the controller can show and hide it directly around each device task.
     */
    public CircleProgressBarView circleProgressBarView;
    private RelativeLayout checkNewVersionLayout;
    private RelativeLayout rlDeviceIdfather;       //deviceid布局

    private RelativeLayout rlDeviceDetailsAutotime;      //自校正布局
    private RelativeLayout rlDeviceChecknewversion;      //版本升级布局

    private TextView deviceIsNewVersion;
    private TextView deviceVersion;

    MfrmDeviceDetailsDelegate delegate; //Delegate回调指针

    private Host host = null;
    List<Channel> channels = new ArrayList<Channel>();
    List<TextView> texts = new ArrayList<TextView>();
    private DeviceVersion latestVersion = null;

    public MfrmDeviceDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implemented by the details controller; onClickListener calls each method when its matching
     * view is clicked.
     */
    public interface MfrmDeviceDetailsDelegate {
        /**
         * 返回
         */
        public void onClickBack();

        /**
         * 设备名称修改
         */
        public void onClickDeviceName();

        /**
         * 自校正
         */
        public void onClickAutoTimeImgBtn();

        /**
         * 版本信息
         */
        public void onClickDeviceVersion();
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so initViews can find the children with findViewById.
        view = LayoutInflater.from(super.context).inflate(R.layout.activity_device_details, this);
    }

    /**
     * 设置host
     *
     * @param host
     */
    public void setHost(Host host) {

        // A null host is logged and ignored, so the previous values stay on screen.
        if ((host == null) || ("".equals(host))) {
            L.e("host==null");
            return;
        }
        this.host = host;
        setDeviceDetailInfo();
    }

    /**
     * Example: a P2P or DDNS host shows that enum's name as its type, while any other connection
     * type falls back to the host's device type caption.
     */
    public void setDeviceDetailInfo() {
        if (host == null) {
            L.e("host==null");
            return;
        }
        deviceNameText.setText(host.getStrCaption());
        deviceIdText.setText(host.getStrProductId());
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            this.deviceTypeNameText.setText(ConnType.P2P.getName());
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            this.deviceTypeNameText.setText(ConnType.DDNS.getName());
        } else {
            deviceTypeNameText.setText(host.getStrDevTypeCaption());
        }

    }


    @Override
    protected void initViews() {
        deviceDetailsBackImg = (ImageView) findViewById(R.id.img_device_back);
        deviceNameText = (TextView) findViewById(R.id.txt_device_name);
        deviceTypeNameText = (TextView) findViewById(R.id.txt_device_typename);
        deviceIdText = (TextView) findViewById(R.id.txt_device_id);
        autoTimeImgBtn = (ImageButton) findViewById(R.id.imgbtn_device_autotime);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device);
        checkNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);

        rlDeviceIdfather = (RelativeLayout) findViewById(R.id.rl_device_idfather);
        rlDeviceDetailsAutotime = (RelativeLayout) findViewById(R.id.rl_device_details_autotime);
        // Uses the same id as checkNewVersionLayout, so both fields refer to one layout;
        // setDDNSDisaper hides it through this field.
        rlDeviceChecknewversion = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);

        deviceIsNewVersion = (TextView) findViewById(R.id.txt_device_isnewversion);
        deviceVersion = (TextView) findViewById(R.id.txt_device_version);
        latestVersion = new DeviceVersion();
        // Starts with update false.
        latestVersion.setUpdate(false);
    }

    @Override
    protected void addListener() {
        deviceDetailsBackImg.setOnClickListener(this);

        autoTimeImgBtn.setOnClickListener(this);
        checkNewVersionLayout.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch first checks that the delegate implements this interface, so a click with no
        // suitable delegate does nothing.
        int viewId = v.getId();
        if (viewId == R.id.img_device_back) {
            if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                ((MfrmDeviceDetailsDelegate) super.delegate).onClickBack();
            }
        } else if (viewId == R.id.imgbtn_device_autotime) {
            if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                ((MfrmDeviceDetailsDelegate) super.delegate).onClickAutoTimeImgBtn();
            }
        } else if (viewId == R.id.imgbtn_device_isnewversion
                || viewId == R.id.rl_device_checknewversion) {
            if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                ((MfrmDeviceDetailsDelegate) super.delegate).onClickDeviceVersion();
            }
        }
    }

    /**
     * DDNS情况下隐藏数字id，自校正，检查升级
     */
    public void setDDNSDisaper() {
        // GONE removes the id, auto-time and upgrade rows from the layout entirely, not just from
        // view.
        rlDeviceIdfather.setVisibility(GONE);
        rlDeviceDetailsAutotime.setVisibility(GONE);
        rlDeviceChecknewversion.setVisibility(GONE);
    }

    /**
     * Example: true shows the turn_on background and false shows turn_off. The Boolean is unboxed,
     * so a null argument cannot be handled.
     */
    public void setAutoTimeImgBtn(Boolean btnFlag) {
        if (btnFlag) {
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
        } else {
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
        }
    }

    public void setDeviceInfo(String deviceInfo) {
        deviceVersion.setText(deviceInfo);
    }

    /**
     * Red text marks an available update; setDeviceUpdateFalse switches back to black with the
     * "already latest" text.
     */
    public void setDeviceUpdateTrue() {
        deviceIsNewVersion.setText(R.string.device_detail_found_new_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.red));
    }

    public void setDeviceUpdateFalse() {
        deviceIsNewVersion.setText(R.string.device_detail_already_latest_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void initData(Object... paramses) {

    }

}
