/*
 * Defines the roles for the search results screen. The presenter loads or searches record files,
 * the model runs a search by time range and host captions, and the view receives the resulting
 * list.
 */
package com.mobile.widget.easy7.album.search.contract;

import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.album.album.base.ImpBasePresenter;
import com.mobile.widget.easy7.album.album.base.ImpBaseView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface MMSearchActivityContract {
    interface MMSearchActivityPresenter extends ImpBasePresenter {
        /**
         * Returns true when the start time falls after the end time, which callers treat as an
         * invalid range.
         */
        boolean getCurrentTime(String startTime, String endTime);
        void getAllFile();
        Observable<ArrayList<RecodeFile>> getSeniorSearch(String startTime, String endTime, String[] hostInfo);
        void reloadData(List<RecodeFile> recodeFiles);
    }

    interface MMSearchActivityView extends ImpBaseView {
        void getRecordFileSuccess(List<RecodeFile> recodeFiles);
    }

    interface MMSearchActivityModel {
        ArrayList<RecodeFile> getSeniorSearch(String startTime, String endTime, String[] hostInfo);
    }
}
