/*
 * Groups the three album-screen roles. The view supplies its context and activity, shows or hides
 * progress and is told when record files are ready. The presenter loads and deletes record files
 * and exposes them split into photo and video lists, plus the share-type choices. The model reads
 * and deletes stored record files and lists hosts.
 */
package com.mobile.widget.easy7.album.album.contract;

import android.app.Activity;
import android.content.Context;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.album.album.base.ImpBasePresenter;
import com.mobile.widget.easy7.album.album.base.ImpBaseView;
import com.mobile.widget.easy7.album.bean.ShareType;

import java.util.ArrayList;
import java.util.List;

public interface MMAlbumContract {
    interface MMAlbumView extends ImpBaseView {
        Context getContext();
        Activity getActivity();

        void getRecordFileSuccess();
    }

    interface MMAlbumPresenter extends ImpBasePresenter{
        void deleteItems(List<RecodeFile> selectList);
        void getAllFile();
        List<ShareType> getShareTypes();
        ArrayList<RecodeFile> getPhotoFiles();
        ArrayList<RecodeFile> getVideoFiles();

    }

    interface MMAlbumModel {
        // 删除录像文件
        int deleteFile(int recordFileId);

        // 获取所有录像文件
        ArrayList<RecodeFile> getAllFile();

        List<Host> getAllHostList(Context context);
    }
}
