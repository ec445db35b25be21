/*
 * Runs a partial-shadow popup where the user drills through a device tree and picks type-121
 * devices. FaceAreaListView draws it, PerWebManager loads it, and results come back through the
 * ComWebContract.DeviceListView callbacks. On open it either replays the breadcrumb path saved in
 * AreaListUtil or requests the root. Opening a node with typeId 0, 1 or 4 requests its children,
 * which are cached by parent id, added as a crumb and listed. On dismiss the path is saved and the
 * view cleared, so the next open resumes there. The callbacks read parentDevice, rootIds and
 * deviceTypeList as set by the request that started them.
 */
package com.mobile.widget.personinquirykit.popwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.bean.AKUser;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.personinquirykit.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 底层 弹出列表 Windows
 *
 * ****/
public class FaceAreaListWindows extends PartShadowPopupView implements FaceAreaListView.CrumbsAreaListViewDelegate, ComWebContract.DeviceListView {

    private FaceAreaListView crumbsAreaListView;
    private AKUser ptUser;
    private Context context;
    private CrumbsAreaListDlgDelegate delegate;
    /**
     * Children lists keyed by the parent's id, filled on each successful child load and reused by
     * onBackTo.
     */
    private Map<String, List<ComDevice>> map;
    private List<String> deviceTypeList = new ArrayList<>();
    private int currentPage = 1;
    private List<String> rootIds = new ArrayList<>();
    private ComDevice parentDevice; //上级设备
    /**
     * Set when the root result's typeId-0 node is opened, cleared by initListData. It makes
     * onBackTo look up by sCode instead of id.
     */
    private boolean isFirstRoot = false;
    private final boolean flag;
    /**
     * Devices of this type are picked, not opened.
     */
    private int DEVICE_TYPE = 121;
    private ComDevice selectDevice;
    /**
     * Passed back unchanged with each confirm so the owner knows which caller opened the popup.
     */
    private final int fromType;
    private String treeType;

    public FaceAreaListWindows(@NonNull Context context, boolean flag,int fromType,String treeType) {
        super(context);
        this.context = context;
        this.flag = flag;
        this.fromType = fromType;
        this.treeType = treeType;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.face_crumbs_area_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        ptUser = AKUserUtils.getUserInfo(context);
        map = new HashMap<>();
        initDeviceList();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initDeviceList();
    }

    private void initDeviceList() {
        // Returns until initViews has bound the list view, so a call before onCreate does nothing.
        if (crumbsAreaListView == null) {
            return;
        }
        List<ComDevice> deviceList = AreaListUtil.getInstance().getFaceDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            int size = deviceList.size();
            // Replays every saved crumb except the last, then treats the last as a tap so its
            // children are reloaded. Example: a saved [root, areaA, areaB] adds root and areaA as
            // crumbs, then opens areaB; on success areaB is added back as the final crumb.
            for (int i = 0; i < size -1; i++) {
                crumbsAreaListView.addItem(deviceList.get(i));
            }
            onListItemClick(deviceList.get(deviceList.size() - 1));
        } else {
            initRootNodeData();
        }
    }


    /***
     * 获取 设备根目录数据
     * */
    private void initRootNodeData() {
        deviceTypeList.add("121");
        // The true flag with no parent id asks for the root nodes; the result arrives in
        // getDeviceRootSuccess.
        PerWebManager.getInstance().getRootNodeInfoWithCurrentPage(this, ptUser, treeType,true, null, rootIds, deviceTypeList);
    }


    private void initViews() {
        crumbsAreaListView = (FaceAreaListView) findViewById(R.id.face_list_view);
        crumbsAreaListView.setDelegate(this);
        crumbsAreaListView.setbtnRlVisibility(flag);
    }


    public void setDelegate(CrumbsAreaListDlgDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onListItemClick(ComDevice selectDevice) {
        if(selectDevice==null){
            return;
        }
        // A pick only records the device in AreaListUtil; nothing is loaded.
        if(selectDevice.getDeviceType()==DEVICE_TYPE){
            AreaListUtil.getInstance().setDevice(selectDevice);
            return;
        }

        // typeId 0, 1 or 4 opens the node. A root-tagged device restarts the root load. Any other
        // device is ignored.
        if ((selectDevice.getTypeId() != null && selectDevice.getTypeId().equals("0")) ||
                (selectDevice.getTypeId() != null && selectDevice.getTypeId().equals("1")) ||
                (selectDevice.getTypeId() != null && selectDevice.getTypeId().equals("4"))) {
            parentDevice = selectDevice;
            initListData(parentDevice);//列表选中
        } else if (selectDevice.getsTag() != null && selectDevice.getsTag().equals("ROOT_IDS")) {
            parentDevice = selectDevice;
            initRootNodeData();
        }

    }

    /***
     * 请求列表数据
     ***/
    private void initListData(ComDevice device) {
        // Each child request starts from one type filter, "121", and a rootIds holding a single
        // null.
        isFirstRoot = false;
        if (deviceTypeList != null) {
            deviceTypeList.clear();
        }
        deviceTypeList.add("121");
        rootIds.clear();
        rootIds.add(null);

        PerWebManager.getInstance().getRootNodeInfoWithCurrentPage(this, ptUser, treeType,false, device.getId(), rootIds, deviceTypeList);
    }


    /***
     * 返回上一级列表  查看已存在的数据
     *
     * */
    @Override
    public void onBackTo(ComDevice device) {
        List<ComDevice> deviceList;
        // A cached list is shown directly. On a miss the crumbs after this item are cleared and
        // the device is opened again as if tapped, which reloads it and re-adds it as a crumb.
        if (isFirstRoot) {
            deviceList = map.get(device.getsCode());
        } else {
            deviceList = map.get(device.getId());
        }

        if (deviceList == null) {
            crumbsAreaListView.onClickItemBack();//清除当前指定 item
            onListItemClick(device);
        } else {
            crumbsAreaListView.updateList(deviceList);
            crumbsAreaListView.hideTextOnScreen();
        }
    }


    @Override
    public void onAreaListConfirm(List<ComDevice> devices) {
        if (delegate != null) {
            delegate.onAreaListConfirm(devices,fromType);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (crumbsAreaListView != null) {
            //获取所有数据
            List<ComDevice> deviceList = crumbsAreaListView.getAllDevices();
            //保存设备列表
            saveDevices(deviceList);
            crumbsAreaListView.onClickItemBack();
            rootIds.clear();
            deviceTypeList.clear();
            crumbsAreaListView.clearAll();
        }
    }

    private void saveDevices(List<ComDevice> devices) {
        // An empty path is not saved, so any path saved earlier stays in AreaListUtil.
        if (devices == null || devices.size() < 1) {
            L.e("devices == null");
            return;
        }
        AreaListUtil.getInstance().setFaceDeviceList(devices);
    }

    @Override
    public void onAreaListDismiss() {
        if (isShow()) {
            dismiss();
        }
    }

    @Override
    public void onAreaListReset() {
        if (delegate != null) {
            delegate.onAreaListReset();
        }
        //清空所有数据
        AreaListUtil.getInstance().clearFaceDeviceList();
        rootIds.clear();//清除搜索条件
        parentDevice = null;//清除 ComDevice
        deviceTypeList.clear();//清空 设备类型
        crumbsAreaListView.clearAll();//清空列表中的数据
    }


    @Override
    public void getDeviceRootSuccess(List<ComDevice> resultList) {
        if (resultList == null){
            return;
        }
        // Scans for the first typeId-0 device and requests its children with isFirstRoot set. A
        // null element ends the scan. If no device matches, parentDevice is left at the last
        // device scanned and nothing is requested.
        for (int i = 0; i < resultList.size(); i++) {
            ComDevice device = resultList.get(i);
            if (device == null){
                return;
            }
            parentDevice = device;
            String typeId = device.getTypeId();
            if (typeId != null && typeId.equals("0")) {
                isFirstRoot = true;
                rootIds.add(null);
                PerWebManager.getInstance().getRootNodeInfoWithCurrentPage(this, ptUser, treeType,false, device.getId(), rootIds, deviceTypeList);
                break;
            }
        }
    }


    /***
     * 更新离线设备列表
     ***/

    public void updateDeviceState(String deviceIDNum){
        // Forwards to the list view, which checks every row with this device id.
        if(TextUtils.isEmpty(deviceIDNum)){
            return;
        }
        if (crumbsAreaListView == null){
            return;
        }
        crumbsAreaListView.updateDeviceState(deviceIDNum);
    }


    @Override
    public void getDeviceSubSuccess(List<ComDevice> subDevices) {
        crumbsAreaListView.hideTextOnScreen();
        if (subDevices == null) {
            return;
        }
        // If the last crumb already has this parent's id, the result is dropped without caching or
        // refreshing the list. Otherwise the children are cached, the parent becomes the last
        // crumb, and the list is refreshed. With no parentDevice only the list is refreshed.
        if (parentDevice != null) {
            List<ComDevice> deviceList = crumbsAreaListView.getAllDevices();
            if (deviceList != null && !deviceList.isEmpty()) {
                ComDevice device = deviceList.get(deviceList.size() - 1);
                String deviceId = device.getId();
                String parentId = parentDevice.getId();
                if (!TextUtil.isEmpty(deviceId) && !TextUtil.isEmpty(parentId) && deviceId.equals(parentId)) {
                    return;
                }
            }
            map.put(parentDevice.getId(), subDevices);
            crumbsAreaListView.addItem(parentDevice);
        }

        crumbsAreaListView.updateList(subDevices);
    }

    @Override
    public void getFaild() {
        crumbsAreaListView.hideTextOnScreen();
        // Uses the same last-crumb guard, but a match here also skips the failure message.
        if (parentDevice != null) {
            List<ComDevice> deviceList = crumbsAreaListView.getAllDevices();
            if (deviceList != null && !deviceList.isEmpty()) {
                ComDevice device = deviceList.get(deviceList.size() - 1);
                String deviceId = device.getId();
                String parentId = parentDevice.getId();
                if (!TextUtil.isEmpty(deviceId) && !TextUtil.isEmpty(parentId) && deviceId.equals(parentId)) {
                    return;
                }
            }
            crumbsAreaListView.addItem(parentDevice);
        }

        crumbsAreaListView.setTextOnScreen(context.getResources().getString(R.string.search_faild));
    }

    @Override
    public void getDeviceNodata() {
        crumbsAreaListView.hideTextOnScreen();
        // The parent is added unless it is already the last crumb; the no-area message is shown in
        // every case.
        if (parentDevice != null) {
            List<ComDevice> deviceList = crumbsAreaListView.getAllDevices();
            if (deviceList != null && !deviceList.isEmpty()) {
                ComDevice device = deviceList.get(deviceList.size() - 1);
                String deviceId = device.getId();
                String parentId = parentDevice.getId();
                // 上级设备已是最后一项时不再重复添加
                if (TextUtil.isEmpty(deviceId) || TextUtil.isEmpty(parentId) || !deviceId.equals(parentId)) {
                    crumbsAreaListView.addItem(parentDevice);
                }
            } else {
                crumbsAreaListView.addItem(parentDevice);
            }
        }
        crumbsAreaListView.setTextOnScreen(context.getResources().getString(R.string.no_area));
    }


    /**
     * Implemented by the popup's owner to receive confirmed devices with fromType and reset
     * events.
     */
    public interface CrumbsAreaListDlgDelegate {
        void onAreaListConfirm(List<ComDevice> devices,int fromType);
        void onAreaListReset();
    }

}
