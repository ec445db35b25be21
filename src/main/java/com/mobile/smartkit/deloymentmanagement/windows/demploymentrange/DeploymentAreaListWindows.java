/*
 * A popup that hosts DeploymentAreaListView, loads the area tree through
 * DeploymentManagementWebManager and handles opening nodes and stepping back. On setup it requests
 * root nodes with the type filter "121". getDeviceRootSuccess requests the children of roots
 * tagged ROOT_IDS. getDeviceSubSuccess stores each child list in map under parentDevice's id,
 * pushes parentDevice onto the trail and shows the rows. parentDevice is shared state: it must
 * hold the node being opened before a request, because every result callback attaches its rows or
 * message to whatever it holds when the result arrives. Failures and empty results still push the
 * node and show a message instead.
 */
package com.mobile.smartkit.deloymentmanagement.windows.demploymentrange;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeploymentAreaListWindows extends PartShadowPopupView implements DeploymentAreaListView.DeploymentAreaListViewDelegate, ComWebContract.DeviceListView {

    private DeploymentAreaListWindowsDelegate delegate;

    private Context context;

    private DeploymentAreaListView deploymentAreaListView;


    private AKUser akUser;
    /**
     * Type filter sent with every request; initListData and onDismiss clear it.
     */
    private List<String> deviceTypeList = new ArrayList<>();
    private ComDevice parentDevice;
    /**
     * Child lists cached by parent key, so onBackTo can restore a level without a new request.
     */
    private Map<String, List<ComDevice>> map;
    /**
     * Set when the children of a ROOT_IDS root are requested and reset when an ordinary node is
     * opened; onBackTo uses it to choose between sCode and id as the cache key.
     */
    private boolean isFirstRoot = false;

    public DeploymentAreaListWindows(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_deployment_crumbs_area_list;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
        // The user must be loaded and the map created before initDeviceList, since its request
        // uses akUser and the callbacks write into map.
        akUser = AKUserUtils.getUserInfo(context);
        map = new HashMap<>();
        initDeviceList();
    }


    private void initDeviceList() {
        initRootNodeData();
    }

    private void initRootNodeData() {
        deviceTypeList.add("121");
        DeploymentManagementWebManager.getInstance().getRootNodeInfoWithCurrentPage(DeploymentAreaListWindows.this, akUser, true, "", deviceTypeList);
    }


    private void initViews() {
        deploymentAreaListView = findViewById(R.id.deploymentAreaListView);
        deploymentAreaListView.setDelegate(this);
    }


    private void saveDevices(List<ComDevice> devices) {
        if (devices == null || devices.size() < 1) {
            L.e("devices == null");
            return;
        }

    }

    public void setDelegate(DeploymentAreaListWindowsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAreaListDismiss() {
        if (isShow()) {
            dismiss();
        }
    }

    @Override
    public void onListItemClick(ComDevice device) {
        if (device == null) {
            return;
        }

        // A type-121 node reruns the root request only when its typeId is "0", and any other
        // type-121 node does nothing. Every other type opens its children.
        if (device.getDeviceType() == 121) {
            if (device.getTypeId() != null && device.getTypeId().equals("0")) {
                parentDevice = device;
                initRootNodeData();
                return;
            }
        } else {
            parentDevice = device;
            initListData(device);
            return;
        }
    }

    private void initListData(ComDevice device) {
        // Reset so a later onBackTo looks this node's children up by id.
        isFirstRoot = false;
        if (deviceTypeList != null) {
            deviceTypeList.clear();
        }
        deviceTypeList.add("121");
        DeploymentManagementWebManager.getInstance().getRootNodeInfoWithCurrentPage(DeploymentAreaListWindows.this, akUser, false, device.getId(), deviceTypeList);
    }

    @Override
    public void onBackTo(ComDevice device) {

        List<ComDevice> devices = null;
        if (isFirstRoot) {
            devices = map.get(device.getsCode());
        } else {
            devices = map.get(device.getId());
        }

        // On a cache miss the trail item is cleared and the node is requested again through
        // onListItemClick.
        if (devices == null) {
            deploymentAreaListView.onClickItemBack();
            onListItemClick(device);
        } else {
            deploymentAreaListView.updateList(devices);
            deploymentAreaListView.hideTextOnScreen();
        }

    }

    @Override
    public void onAreaListConfirm(List<ComDevice> comDevices) {
        if (null != delegate) {
            delegate.onAreaListConfirm(comDevices);
        }
    }


    public interface DeploymentAreaListWindowsDelegate {
        void onAreaListConfirm(List<ComDevice> comDevices);
    }

    @Override
    protected void onDismiss() {
        // Clears the trail and request state so leftover nodes do not carry over.
        super.onDismiss();

        if (deploymentAreaListView != null) {
            deploymentAreaListView.onClickItemBack();
            parentDevice = null;
            deviceTypeList.clear();
            deploymentAreaListView.clearAll();
        }
    }

    @Override
    public void getDeviceRootSuccess(List<ComDevice> devices) {
        if (devices == null) {
            return;
        }

        // The loop stops at the first null entry. Each non-null root becomes parentDevice, so once
        // the loop ends it holds the last root visited, and every child result then attaches to
        // that node.
        for (int i = 0; i < devices.size(); i++) {
            ComDevice device = devices.get(i);
            if (device == null) {
                return;
            }
            parentDevice = device;
            String tag = device.getsTag();
            if (tag != null && tag.equals("ROOT_IDS")) {
                isFirstRoot = true;
                DeploymentManagementWebManager.getInstance().getRootNodeInfoWithCurrentPage(DeploymentAreaListWindows.this, akUser, false, device.getId(), deviceTypeList);
            }
        }

    }


    @Override
    public void getDeviceSubSuccess(List<ComDevice> devices) {
        deploymentAreaListView.hideTextOnScreen();

        if (devices == null) {
            return;
        }
        // With no parentDevice, the rows are shown without a cache entry or a trail entry.
        if (parentDevice != null) {
            map.put(parentDevice.getId(), devices);
            deploymentAreaListView.addItem(parentDevice);
        }
        deploymentAreaListView.updateList(devices);
    }

    @Override
    public void getFaild() {
        deploymentAreaListView.hideTextOnScreen();
        if (parentDevice != null) {
            deploymentAreaListView.addItem(parentDevice);
        }
        deploymentAreaListView.setTextOnScreen(context.getResources().getString(R.string.smartkit_search_faild));
    }

    @Override
    public void getDeviceNodata() {
        deploymentAreaListView.hideTextOnScreen();
        if (parentDevice != null) {
            deploymentAreaListView.addItem(parentDevice);
        }
        deploymentAreaListView.setTextOnScreen(context.getResources().getString(R.string.smartkit_detail_car_no_data));
    }


}
