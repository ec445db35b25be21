/*
 * Form view for adding a device by serial code or by network address, together with a caption,
 * username and password. Clicks on back, save, preview, QR code, discovery and sync are routed
 * through onClickListener to the MfrmAddDeviceViewDelegate given to setDelegate. Save and preview
 * first run getAddDeviceInfo, which validates the four fields, classifies the address through
 * checkDeviceAddress and getDDNSInfo, and builds a new Host for the delegate. getDDNSInfo leaves
 * the parsed address and port in fields that getAddDeviceInfo reads right after, so the
 * classification has to run before the Host is filled. Hosts picked in the discovery list are
 * copied back into the form fields.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.ConnType;
import com.mobile.wiget.util.EnumUtil.SubConnType;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;
import java.util.UUID;

/**
 * Description: 添加设备 <br/>
 */

public class MfrmAddDeviceView extends BaseView implements DeviceSearchListView.DeviceSearchListViewDelegate {

    private TextView titleTxt;
    private RelativeLayout productIdRL;
    private EditText productIdEditTxt;
    private EditText deviceCaptionEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private ImageView backImg;
    private ImageView previewImgBtn;
    private ImageView iviporport;
    private LinearLayout deviceSaveLL;
    private LinearLayout devicePreviewLL;
    private ImageButton qrcodeBtn;

    private ImageView saveImgBtn;
    private Button addDeviceSaveBtn;
    private Button addDevicePreviewBtn;
    private ImageView imgbtnSync;
    private Host host;
    /**
     * Required length of an all-digit serial code; setID also cuts scanned ids to this length.
     */
    private int P2P_ID_LENGTH = 22;
    /**
     * Exclusive port bounds checked in getDDNSInfo, so accepted ports run from 1 to 65534.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;

    /**
     * Written by getDDNSInfo only when the port passes its checks, and read by getAddDeviceInfo
     * right after.
     */
    private int DDNSPort;

    /**
     * Written by getDDNSInfo before the port is checked, so it can change even when parsing then
     * fails.
     */
    private String DDNSAddress;

    /**
     * Popup list of discovered devices; its item clicks come back through
     * onClickDeviceSearchListItem.
     */
    private DeviceSearchListView deviceSearchListView;

    /**
     * Default username filled in by setID.
     */
    private final String ADMIN = "admin";

    public interface MfrmAddDeviceViewDelegate {

        /* 点击保存按钮 */
        public void onClickSaveBtn(Host host);

        /* 点击预览按钮 */
        public void onClickPreViewBtn(Host host);

        /* 点击返回按钮 */
        public void onClickBackBtn();

        /* 点击二维码按钮 */
        public void onClickQrCodeBtn();

        /* 点击弹出搜索设备列表 */
        public void onClickDeviceSelfDiscoveryStart();

        /* 点击同步按钮 */
        public void onClickSync();

    }


    public MfrmAddDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_add, this);
    }

    @Override
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(R.string.device_add);
        productIdRL = (RelativeLayout) findViewById(R.id.rl__device_productid);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
        backImg = (ImageView) findViewById(R.id.img_back);
        addDeviceSaveBtn = (Button) findViewById(R.id.btn_deviceadd_save);
        addDevicePreviewBtn = (Button) findViewById(R.id.btn_deviceadd_preview);
        deviceSaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_save);
        saveImgBtn = (ImageView) findViewById(R.id.img_deviceadd_save);
        devicePreviewLL = (LinearLayout) findViewById(R.id.linearlayout_device_preview);
        previewImgBtn = (ImageView) findViewById(R.id.img_deviceadd_preview);
        qrcodeBtn = (ImageButton) findViewById(R.id.imgbtn_qrcode);
        iviporport = (ImageView) findViewById(R.id.device_device_arrow_down);
        // Created in code, not found in the layout; showIpOrPortList later anchors it to
        // productIdRL.
        deviceSearchListView = new DeviceSearchListView(context);
        imgbtnSync = (ImageView) findViewById(R.id.imgbtn_sync);


    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        deviceSaveLL.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);
        devicePreviewLL.setOnClickListener(this);
        addDeviceSaveBtn.setOnClickListener(this);
        addDevicePreviewBtn.setOnClickListener(this);
        previewImgBtn.setOnClickListener(this);
        qrcodeBtn.setOnClickListener(this);
        iviporport.setOnClickListener(this);
        deviceSearchListView.setDelegate(this);
        imgbtnSync.setOnClickListener(this);
    }

    /**
     * A null id or one shorter than 22 chars leaves the form unchanged; a longer one is cut to 22,
     * e.g. a 25-char scan keeps its first 22 chars, which fill both product id and caption while
     * the username becomes admin.
     */
    public void setID(String szDevId) {
        if (szDevId == null) {
        } else {
            if (szDevId.length() < P2P_ID_LENGTH)
                return;
            szDevId = szDevId.substring(0, P2P_ID_LENGTH);
            productIdEditTxt.setText(szDevId);
            deviceCaptionEditTxt.setText(szDevId);
            deviceUsernameEditTxt.setText(ADMIN);
        }

    }

    public void setText(String productId, String caption, String username) {
        productIdEditTxt.setText(productId);
        deviceUsernameEditTxt.setText(username);
        deviceCaptionEditTxt.setText(caption);
    }


    @Override
    protected void onClickListener(View v) {
        // Each action has several touch targets (container, button and icon) that lead to the same
        // branch.
        int i = v.getId();
        if (i == R.id.img_back) {
            // All four fields are cleared of the keyboard in turn, since any of them may hold
            // focus.
            closeSoftKeyBoard(deviceCaptionEditTxt);
            closeSoftKeyBoard(devicePasswordEditTxt);
            closeSoftKeyBoard(deviceUsernameEditTxt);
            closeSoftKeyBoard(productIdEditTxt);
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickBackBtn();
            }

        } else if (i == R.id.linearlayout_device_save || i == R.id.btn_deviceadd_save || i == R.id.img_deviceadd_save) {
            // The delegate is only called when validation passes; a failed check has already shown
            // a toast.
            if (getAddDeviceInfo()) {
                if (delegate instanceof MfrmAddDeviceViewDelegate) {
                    ((MfrmAddDeviceViewDelegate) delegate).onClickSaveBtn(host);
                }
            }

        } else if (i == R.id.linearlayout_device_preview || i == R.id.btn_deviceadd_preview || i == R.id.img_deviceadd_preview) {
            if (getAddDeviceInfo()) {
                if (delegate instanceof MfrmAddDeviceViewDelegate) {
                    ((MfrmAddDeviceViewDelegate) delegate).onClickPreViewBtn(host);
                }
            }

        } else if (i == R.id.imgbtn_qrcode) {
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickQrCodeBtn();
            }

        } else if (i == R.id.device_device_arrow_down) {
            // Shows the discovery list first, then asks the delegate to start searching; results
            // arrive later through updataDeviceSelfDiscoveryListView.
            deviceSearchListView.showIpOrPortList(productIdRL);
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickDeviceSelfDiscoveryStart();
            }

        } else if (i == R.id.imgbtn_sync) {
            if (delegate instanceof MfrmAddDeviceViewDelegate)
                ((MfrmAddDeviceViewDelegate) delegate).onClickSync();
        }

    }

    public void closeSoftKeyBoard(EditText editText) {
        // Hides the keyboard for the window the given field is attached to, using its window
        // token.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 简述: 获取添加设备信息
     * 详述: 获取添加设备信息
     *
     * @return 输入有效时为 true
     */
    private boolean getAddDeviceInfo() {

        // Values are trimmed, so a field holding only spaces counts as empty.
        String szProductId = productIdEditTxt.getText().toString().trim();
        String szCaption = deviceCaptionEditTxt.getText().toString().trim();
        String szUsername = deviceUsernameEditTxt.getText().toString().trim();
        String szPassword = devicePasswordEditTxt.getText().toString().trim();

        if (TextUtils.isEmpty(szProductId) || TextUtils.isEmpty(szCaption) || TextUtils.isEmpty(szUsername) || TextUtils.isEmpty(szPassword)) {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;

        }

        // Code 0 means a 22-digit serial and 1 a parsed address and port; these codes are matched
        // against ConnType values below.
        int type = checkDeviceAddress(szProductId);
        // 2: 既不是 P2P 序列号，也不是有效的 IP/域名
        if (type == 2) {
            T.showShort(context, R.string.device_address_input_is_error);
            return false;
        }

        if (!CheckInput.InputName(szUsername)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(szPassword)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
            return false;
        }

        // A fresh Host replaces any host picked from the discovery list, so only the current field
        // values are saved.
        host = new Host();
        if (type == ConnType.P2P.getValue()) {
            // For a serial, both the id and the product id are the typed serial.
            host.setStrId(szProductId);
            host.setStrCaption(szCaption);
            host.setStrProductId(szProductId);
            host.setPassword(szPassword);
            host.setUsername(szUsername);
            host.setStrOwnerId(CommonMacro.APP_DEVICE_ID);
            host.setiConnType(type);
            host.setStrDevTypeCaption(ConnType.P2P.getName());
        }
        else if (type == ConnType.DDNS.getValue()) {
            String shcDomainId = "";
            // Address-based devices get a random id: a UUID with its dashes removed, leaving 32
            // hex chars.
            UUID uuid = UUID.randomUUID();

            shcDomainId = uuid.toString().replace("-", "");

            host.setStrId(shcDomainId);
            host.setStrCaption(szCaption);
            host.setAddress(DDNSAddress);
            host.setiPort(DDNSPort);
            host.setPassword(szPassword);
            host.setUsername(szUsername);
            host.setiConnType(type);
            host.setiSubConnType(SubConnType.IPDOMAIN.getValue());

            host.setStrDevTypeCaption(ConnType.DDNS.getName());
        }
        return true;
    }

    private int checkDeviceAddress(String szProductId) {
        // Only a 22-char all-digit string counts as a serial; any other input goes on to address
        // parsing.
        if (TextUtils.isDigitsOnly(szProductId) && szProductId.length() == P2P_ID_LENGTH)
            return 0;
        return getDDNSInfo(szProductId);
    }

    private int getDDNSInfo(String szProductId) {
        //格式：地址:端口，或不带端口的 IP
        if (!szProductId.contains(":")) {
            /** 仅有 IP 时加上默认端口 :3000 */
            if (CheckInput.CheckIP(szProductId)) {
                szProductId += ":3000";
            } else {
                return 2;
            }
        }

        // Splitting at the last colon turns example.com:8000 into address example.com and port
        // 8000, which returns 1.
        DDNSAddress = szProductId.substring(0, szProductId.lastIndexOf(":"));

        String szPort = szProductId.substring(szProductId.lastIndexOf(":") + 1);
        try {
            // Rejects an empty address (input starting with the colon), an empty or non-digit
            // port, and ports outside 1 to 65534.
            if (TextUtils.isEmpty(DDNSAddress) || TextUtils.isEmpty(szPort) || !TextUtils.isDigitsOnly(szPort) || DDNSPortMin >= Integer.valueOf(szPort) || Integer.valueOf(szPort) >= DDNSPortMax) {
                return 2;
            } else {
                DDNSPort = Integer.valueOf(szPort);
                return 1;
            }
        } catch (NumberFormatException e) {
            // Digit strings too large for an int, such as 99999999999, throw in Integer.valueOf
            // and are reported as invalid.
            return 2;
        }
    }

    /**
     * 简述: 更新搜索到设备列表
     * 详述: 更新搜索到设备列表
     *
     * @param hostList 被添加设备列表
     */
    public void updataDeviceSelfDiscoveryListView(List<Host> hostList) {
        // Passes discovery results straight to the popup list for display.
        deviceSearchListView.updateHostlist(hostList);
    }

    @Override
    public void onClickDeviceSearchListItem(Host host) {
        if (host == null) {
            L.e("host == null");
        }
        // Stores the picked host and copies its fields into the form; a later save or preview
        // rebuilds host from the fields.
        this.host = host;
        productIdEditTxt.setText(host.getStrProductId());
        deviceCaptionEditTxt.setText(host.getStrCaption());
        deviceUsernameEditTxt.setText(host.getUsername());
        devicePasswordEditTxt.setText(host.getPassword());
    }


    @Override
    public void initData(Object... params) {

    }

    @Override
    public void setDelegate(Object delegate) {
        // Casts at once, so an object not implementing MfrmAddDeviceViewDelegate throws
        // ClassCastException here.
        this.delegate = (MfrmAddDeviceViewDelegate) delegate;
    }

    public void setSyncBtnState(boolean isShow) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        imgbtnSync.setVisibility(isShow ? VISIBLE : GONE);
    }

}
