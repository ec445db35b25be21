/*
 * Thin model that forwards search, host and record file requests to the shared BusinessController
 * singleton, adding no caching or state of its own.
 */
package com.mobile.widget.easy7.album.search.model;

import android.content.Context;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.album.search.contract.MMSearchActivityContract;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class MMSearchActivityModel implements MMSearchActivityContract.MMSearchActivityModel {

    @Override
    public ArrayList<RecodeFile> getSeniorSearch(String startTime, String endTime, String[] hostInfo) {
        return BusinessController.getInstance().getSeniorSearch(startTime, endTime, hostInfo);
    }

    /**
     * The context argument is not used; the hosts come straight from the controller.
     */
    public List<Host> getAllHostList(Context mContext){
        return BusinessController.getInstance().getAllHosts();
    }

    public ArrayList<RecodeFile> getAllRecordFiles(){
        return BusinessController.getInstance().getAllRecordFiles();
    }
}
