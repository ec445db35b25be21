/*
 * A lazily created singleton that checks the caller's inputs, forwards a device-tree query to
 * PerWebModel and routes the result to one of the view's callbacks. A null view, user, rootCodes
 * or deviceTypeList makes the call return silently, with no callback at all.
 */
package com.mobile.widget.personinquirykit.popwindow;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.NetCallback;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract.ComWebContract;

import java.util.List;

public class PerWebManager {
    /**
     * volatile, together with the second null check inside the lock, lets threads see a fully
     * built instance and ensures only one is created.
     */
    private static volatile PerWebManager singleton = null;

    private PerWebManager() {
    }

    public static PerWebManager getInstance() {
        if (singleton == null) {
            synchronized (PerWebManager.class) {
                if (singleton == null) {
                    singleton = new PerWebManager();
                }
            }
        }
        return singleton;
    }


    public void getRootNodeInfoWithCurrentPage(final ComWebContract.DeviceListView view, AKUser akUser, String deviceType, boolean includeSelf, String parent, List<String> rootCodes, List<String> deviceTypeList) {
        if (view == null) {
            return;
        }
        if (akUser == null) {
            return;
        }
        if (rootCodes == null) {
            return;
        }
        if (deviceTypeList == null) {
            return;
        }
        // includeSelf picks the success path. When it is true, any list, even an empty one, goes
        // to getDeviceRootSuccess. When it is false, an empty list goes to getDeviceNodata and a
        // non-empty list goes to getDeviceSubSuccess. A null response or null content goes to
        // getFaild, as do network failures.
        PerWebModel.getInstance().getRootNodeInfoSuccessWithCurrentPage(akUser, deviceType, includeSelf, parent, rootCodes, deviceTypeList, new NetCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onFailed(int code) {
                view.getFaild();
            }

            @Override
            public void onSuccessed(BaseBean<List<ComDevice>> response) {
                if (response == null) {
                    view.getFaild();
                    return;
                }
                if (response.getContent() == null) {
                    view.getFaild();
                    return;
                }
                List<ComDevice> list = response.getContent();
                if (includeSelf) {
                    view.getDeviceRootSuccess(list);
                } else {
                    if (list.size() == 0) {
                        view.getDeviceNodata();
                        return;
                    }
                    view.getDeviceSubSuccess(list);
                }
            }
        });
    }
}
