/*
 * Hosts MsgPushUsersView in an XPopup partial-shadow popup and loads the user organisation tree
 * for it through DeploymentManagementWebManager.queryUserOrgTree, whose results come back through
 * the DeviceListView callbacks. Before each query, parentDevice is set to the node being opened.
 * When the answer arrives, that node is pushed onto the breadcrumb trail and, on success, its
 * children are cached in map and shown. On opening, a path stored in BusinessControllerEx is
 * replayed if present; otherwise the root is queried. Confirm is forwarded to a
 * MsgPushUsersWindowsDelegate, cancel closes the popup, and dismissing resets the trail.
 */
package com.mobile.smartkit.deloymentmanagement.windows.messagepush;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPushUsersWindows extends PartShadowPopupView implements MsgPushUsersView.MsgPushUsersViewDelegate, ComWebContract.DeviceListView {
    private MsgPushUsersWindowsDelegate delegate;
    private MsgPushUsersView msgPushUsersView;
    private Context context;
    private List<String> deviceTypeList = new ArrayList<>();
    private ComDevice parentDevice;
    private AKUser akUser;
    /**
     * Becomes true when the root response opens a ROOT_IDS node and stays true until initListData
     * resets it; onBackTo uses it to choose the cache key.
     */
    private boolean isFirstRoot = false;
    /**
     * Child lists already loaded, keyed by the id of the node they belong to, so stepping back can
     * show a level without a new query.
     */
    private Map<String, List<ComDevice>> map;

    public MsgPushUsersWindows(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_push_user_list;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
        akUser = AKUserUtils.getUserInfo(context);
        map = new HashMap<>();
        initDeviceList();
    }

    /**
     * Replays the stored path. Example: stored [root, orgA, orgB] adds root and orgA as
     * breadcrumbs directly, then clicks orgB. The query result for orgB adds it as the last
     * breadcrumb and shows its children. A one-item path only clicks that item.
     */
    private void initDeviceList(){
        //获取上次存放的推送人员列表数据
        List<ComDevice> devices = BusinessControllerEx.getInstance().getMsgPushUsers();
        if (null != devices && devices.size() > 0) {
            int size = devices.size();
            for (int i = 0; i < size-1; i++) {
                msgPushUsersView.addItem(devices.get(i));
            }
            onListItemClick(devices.get(devices.size()-1));
        } else {
            initRootNodeData();
        }
    }

    /**
     * 更新展示的设备的状态
     */
    public void updateDeviceState(String deviceId){
        if (TextUtils.isEmpty(deviceId)){
            return;
        }
        if (msgPushUsersView == null){
            return;
        }
        msgPushUsersView.updateDeviceState(deviceId);
    }

    /**
     * 初始化第一层数据，查询用户组织树
     */
    private void initRootNodeData() {
        // Queries the first level with the root flag set and an empty parent id;
        // getDeviceRootSuccess continues from the answer.
        deviceTypeList.add("121");
        DeploymentManagementWebManager.getInstance().queryUserOrgTree(this, akUser, true, "");
    }

    private void initViews() {
        msgPushUsersView = (MsgPushUsersView) findViewById(R.id.msgPushUsersView);
        msgPushUsersView.setDelegate(this);
    }


    /**
     * 保存设备信息
     */
    private void saveDevices(List<ComDevice> devices) {
        // A null or empty list is logged and not stored, so the previously stored list stays;
        // initDeviceList reads this list back on the next opening.
        if (devices == null || devices.size() < 1) {
            L.e("devices == null");
            return;
        }
        BusinessControllerEx.getInstance().setMsgPushUsers(devices);
    }

    public void setDelegate(MsgPushUsersWindowsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onListItemClick(ComDevice device) {
        if (device == null) {
            return;
        }
        // Only nodes with typeId 0, 1 or 4 are opened by querying their children, and a ROOT_IDS
        // node restarts from the root query. A click on any other item leaves the view's own
        // selection as the only effect.
        if ((device.getTypeId() != null && device.getTypeId().equals("0")) ||
                (device.getTypeId() != null && device.getTypeId().equals("1")) ||
                (device.getTypeId() != null && device.getTypeId().equals("4"))) {
            this.parentDevice = device;
            initListData(device);
        } else if (device.getsTag() != null && device.getsTag().equals("ROOT_IDS")) {
            this.parentDevice = device;
            initRootNodeData();
        }
    }

    private void initListData(ComDevice device) {
        // Opening an ordinary node leaves root mode, so later back steps look up cached lists by
        // id.
        isFirstRoot = false;
        if (deviceTypeList != null) {
            deviceTypeList.clear();
        }
        deviceTypeList.add("121");
        DeploymentManagementWebManager.getInstance().queryUserOrgTree(this, akUser, false, device.getId());
    }

    @Override
    public void onBackTo(ComDevice device) {
        List<ComDevice> devices;
        // Looks up a cached list for the level stepped back to. Without one, it calls
        // onClickItemBack on the view and reopens the device through onListItemClick, whose query
        // result adds the device to the trail again.
        if (isFirstRoot) {
            devices = map.get(device.getsCode());
        } else {
            devices = map.get(device.getId());
        }
        if (devices == null) {
            msgPushUsersView.onClickItemBack();
            onListItemClick(device);
        } else {
            msgPushUsersView.updateList(devices);
            msgPushUsersView.hideTextOnScreen();
        }
    }

    @Override
    public void onPushUsersConfirm(List<ComDevice> list) {
        if (delegate != null) {
            delegate.onPushUsersConfirm(list);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (msgPushUsersView != null) {
            msgPushUsersView.onClickItemBack();
            parentDevice = null;
            deviceTypeList.clear();
            msgPushUsersView.clearAll();
        }
    }

    @Override
    public void onPushUsersDismiss() {
        // Closes only while showing, so a repeated cancel click does nothing.
        if (isShow()) {
            dismiss();
        }
    }

    public interface MsgPushUsersWindowsDelegate {

        /**
         * 点选完成
         */
        void onPushUsersConfirm(List<ComDevice> list);
    }

    @Override
    public void getDeviceRootSuccess(List<ComDevice> list) {
        if (list == null) {
            return;
        }
        // The first ROOT_IDS node triggers a sub-query with isFirstRoot set and becomes
        // parentDevice. A null element stops the scan.
        for (int i = 0; i < list.size(); i++) {
            ComDevice deviceInfo = list.get(i);
            if (deviceInfo == null) {
                return;
            }
            String tag = deviceInfo.getsTag();
            if (tag != null && tag.equals("ROOT_IDS")) {
                parentDevice = deviceInfo;
                isFirstRoot = true;
                DeploymentManagementWebManager.getInstance().queryUserOrgTree(this, akUser, false, deviceInfo.getId());
                break;
            }
        }
    }

    @Override
    public void getDeviceSubSuccess(List<ComDevice> list) {
        msgPushUsersView.hideTextOnScreen();
        if (list == null) {
            return;
        }
        // The trail gains the opened node only when its answer arrives, and its list is cached
        // under its id; a null list leaves both untouched.
        if (parentDevice != null) {
            map.put(parentDevice.getId(), list);
            msgPushUsersView.addItem(parentDevice);
        }
        msgPushUsersView.updateList(list);
    }

    @Override
    public void getFaild() {
        msgPushUsersView.hideTextOnScreen();
        // On failure, the opened node is still added to the trail before the message replaces the
        // list, so the user can step back from it.
        if (parentDevice != null) {
            msgPushUsersView.addItem(parentDevice);
        }
        msgPushUsersView.setTextOnScreen(context.getResources().getString(R.string.smartkit_search_faild));
    }

    @Override
    public void getDeviceNodata() {
        msgPushUsersView.hideTextOnScreen();
        // Follows the same order as getFaild but shows the no-data message.
        if (parentDevice != null) {
            msgPushUsersView.addItem(parentDevice);
        }
        msgPushUsersView.setTextOnScreen(context.getResources().getString(R.string.smartkit_detail_car_no_data));
    }
}
