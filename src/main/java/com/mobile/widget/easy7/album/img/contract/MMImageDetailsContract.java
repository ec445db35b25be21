/*
 * Declares the image-detail screen's model, view and presenter interfaces: the presenter converts
 * an sdv recording to mp4, deletes record files by number or path, and reports a file's video
 * format.
 */
package com.mobile.widget.easy7.album.img.contract;

import android.app.Activity;

import com.mobile.widget.easy7.album.album.base.ImpBasePresenter;
import com.mobile.widget.easy7.album.album.base.ImpBaseView;

public interface MMImageDetailsContract {
    interface MMImageDetailsActivityModel {
    }

    interface MMImageDetailsView extends ImpBaseView {
        Activity getActivity();
    }

    interface MMImageDetailsActivityPresenter extends ImpBasePresenter {
        void sdvToMp4(String source);

        int deleteRecordFile(int filename);

        int deleteRecordFileByPath(String filename);

        String getVideoFormatType(String filePath);
    }
}
