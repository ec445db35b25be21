/*
 * Checks the arguments of a device-tree page request, passes them to ComWebModel, and turns the
 * network result into one of the view's four callbacks. A single lazily created instance is
 * shared, and it keeps no per-request state. Data flows from the model through an anonymous
 * NetCallback to the view.
 */
package com.mobile.support.common.view.crumbslist.device.ComWebInterface.control;

import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.model.ComWebModel;

import java.util.List;

public class ComWebManager {
    private static volatile ComWebManager singleton = null;

    private ComWebManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * the instance exists, and the second check inside the lock stops two threads from both
     * creating one.
     */
    public static ComWebManager getInstance() {
        if (singleton == null) {
            synchronized (ComWebManager.class) {
                if (singleton == null) {
                    singleton = new ComWebManager();
                }
            }
        }
        return singleton;
    }

    public void getRootNodeInfoWithCurrentPage(
            final ComWebContract.DeviceListView view, final String token, final String ip,
            int port, int currentPage, int pageSize, final boolean isRoot, String parentId,
            List<String> rootIds, List<String> deviceTypeList) {
        // Any failed check returns without calling the view, so the screen gets no callback at
        // all; port is not checked here, but the model drops a negative port the same way.
        if (view == null) return;
        if (TextUtil.isEmpty(token)) return;
        if (TextUtil.isEmpty(ip)) return;
        if (rootIds == null || deviceTypeList == null) return;
        if (currentPage < 0) return;
        if (pageSize < 0) return;
        ComWebModel.getInstance().getRootNodeInfoSuccessWithCurrentPage(
                token, ip, port, currentPage, pageSize, isRoot, parentId, rootIds, deviceTypeList,
                new NetCallback<BaseBean<List<ComDevice>>>() {
                    @Override
                    public void onFailed(int errorCode) {
                        view.getFaild();
                    }

                    @Override
                    public void onSuccessed(BaseBean<List<ComDevice>> baseBean) {
                        // A failed request, a null bean or null content all go to getFaild.
                        if (baseBean == null || baseBean.getContent() == null) {
                            view.getFaild();
                            return;
                        }
                        List<ComDevice> comDeviceList = baseBean.getContent();
                        // Root results are passed on even when empty; only a child request that
                        // returns zero items, e.g. a leaf's parentId giving [], goes to
                        // getDeviceNodata.
                        if (isRoot) {
                            view.getDeviceRootSuccess(comDeviceList);
                        } else {
                            if (comDeviceList.size() == 0) {
                                view.getDeviceNodata();
                            } else {
                                view.getDeviceSubSuccess(comDeviceList);
                            }
                        }
                    }
                }
        );
    }

}
