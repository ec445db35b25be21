/*
 * Thin model that forwards every call to the BusinessController singleton: listing and deleting
 * stored record files, and listing hosts. It keeps the presenter reference given at construction
 * but does not call it in the code here.
 */
package com.mobile.widget.easy7.album.album.model;

import android.content.Context;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.album.album.contract.MMAlbumContract;
import com.mobile.widget.easy7.album.album.presenter.MMAlbumPresenter;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class MMAlbumModel implements MMAlbumContract.MMAlbumModel {
    private MMAlbumPresenter mMMAlbumPresenter;

    public MMAlbumModel(MMAlbumPresenter mMMAlbumPresenter) {
        this.mMMAlbumPresenter = mMMAlbumPresenter;
    }

    @Override
    public ArrayList<RecodeFile> getAllFile() {
        return BusinessController.getInstance().getAllRecordFiles();
    }

    @Override
    public int deleteFile(int recordFileId) {
        // Returns the controller's result code unchanged; the presenter only logs it.
        return BusinessController.getInstance().deleteRecordFile(recordFileId);
    }
    @Override
    public List<Host> getAllHostList(Context context) {
        return BusinessController.getInstance().getAllHosts();
    }

}
