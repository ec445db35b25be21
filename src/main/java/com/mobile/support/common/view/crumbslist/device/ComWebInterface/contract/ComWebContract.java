/*
 * Declares the callbacks a device-list screen receives from ComWebManager: root results, child
 * results, an empty child list, or failure.
 */
package com.mobile.support.common.view.crumbslist.device.ComWebInterface.contract;

import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.List;

public interface ComWebContract {

    interface DeviceListView {

        void getDeviceRootSuccess(List<ComDevice> results);

        void getDeviceSubSuccess(List<ComDevice> results);

        void getDeviceNodata();

        void getFaild();
    }
}
