/*
 * Keeps one lazily created shared instance holding the device picked in the face area picker and
 * the breadcrumb path saved when that picker closes, so the next opening can replay the path. Each
 * value is set, read and cleared independently.
 */
package com.mobile.widget.personinquirykit.popwindow;

import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.util.ArrayList;
import java.util.List;

public class AreaListUtil {

    private static AreaListUtil uniqueInstance;

    private ComDevice Device;
    private List<ComDevice> faceList;

    public static AreaListUtil getInstance() {
        if (uniqueInstance == null){
            uniqueInstance = new AreaListUtil();
        }
        return uniqueInstance;
    }


    public ComDevice getDevice() {
        return Device;
    }

    public void setDevice(ComDevice selectDevice) {
        Device = selectDevice;
    }

    public void clearDevice(){
        this.Device = null;
    }


    public List<ComDevice> getFaceDeviceList() {
        return faceList;
    }

    /**
     * The given list replaces the stored reference, so clearFaceDeviceList later empties that same
     * list object in place.
     */
    public void setFaceDeviceList(List<ComDevice> deviceList) {
        if (faceList == null){
            faceList = new ArrayList<>();
        }
        faceList = deviceList;
    }

    /**
     * Empties in place instead of dropping the reference, so getFaceDeviceList then returns an
     * empty list rather than null, and FaceAreaListWindows falls back to loading the root.
     */
    public void clearFaceDeviceList(){
        if(faceList != null){
            if (faceList.size() > 0) {
                faceList.clear();
            }
        }
    }

}
