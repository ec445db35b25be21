/*
 * Handles actions for the image-detail screen. sdvToMp4 probes the source's format with
 * getVideoFormatType, builds an ffmpeg argument list writing to a fixed td_out.mp4, and runs it
 * through toExec; on success the result is shown in a share dialog. The view reference is the
 * shared state: onDetach clears it, and every asynchronous callback checks isViewAttach before
 * touching it. Deletions go straight to the BusinessController singleton.
 */
package com.mobile.widget.easy7.album.img.presenter;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.AppMacro;
import com.mobile.widget.easy7.album.ffmpeg.FFmpegAPI;
import com.mobile.widget.easy7.album.img.contract.MMImageDetailsContract;
import com.mobile.widget.easy7.album.img.model.MMImageDetailsActivityModel;
import com.mobile.widget.easy7.album.video.MDlgShareToOtherApplicationView;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.io.FileInputStream;

public class MMImageDetailsPresenter implements MMImageDetailsContract.MMImageDetailsActivityPresenter {

    /**
     * Format codes compared against four hex digits read from a file header by getVideoFormatType.
     */
    private static final String VIDEO_H264 = "1500";
    private static final String VIDEO_H265 = "1700";
    private MMImageDetailsContract.MMImageDetailsView mView;
    private MMImageDetailsContract.MMImageDetailsActivityModel model;
    private MDlgShareToOtherApplicationView dlgShareToOtherApplicationView;
    /**
     * Set when a conversion starts and cleared when its ffmpeg run reports back.
     */
    private boolean isShare;

    public MMImageDetailsPresenter(MMImageDetailsContract.MMImageDetailsView view) {
        mView = view;
        model = new MMImageDetailsActivityModel();
    }


    /**
     * Dismisses any open share dialog and drops the view so that pending ffmpeg callbacks stop at
     * their isViewAttach checks.
     */
    @Override
    public void onDetach() {
        if ((dlgShareToOtherApplicationView != null)) {
            dlgShareToOtherApplicationView.dismiss();
        }
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public String getVideoFormatType(String filePath) {
        // A missing file or any exception yields VIDEO_H264, but a readable file whose header
        // digits match neither constant returns those digits as they are.
        String videoType = VIDEO_H264;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return videoType;
            }
            FileInputStream fis = new FileInputStream(file);
            try {
                // The buffer starts zero-filled, so a file shorter than 8 bytes (or empty, where
                // read returns -1) gives "0000".
                byte buffer[] = new byte[88];
                fis.read(buffer);
                // Hex characters 12 to 15 are bytes 6 and 7, e.g. bytes 0x17, 0x00 give "1700",
                // which equals VIDEO_H265.
                videoType = bytesToHexString(buffer).substring(12, 16);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return VIDEO_H264;
        }
        return videoType;
    }

    private void toExec(final String[] args) {
        FFmpegAPI.exec(args, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(final int ret) {
                // The callback may arrive off the UI thread; the check is repeated inside the
                // Runnable because the view can detach between posting and running.
                if (!isViewAttach()) {
                    return;
                }
                mView.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isViewAttach()) {
                            return;
                        }
                        mView.hiddenProgressDialog();
                        isShare = false;
                        // Zero from ffmpeg means success; the output is always the fixed
                        // td_out.mp4 path that shareMp4 opens.
                        if (ret == 0) {
                            shareMp4();
                        } else {
                            T.showShort(mView.getActivity(), R.string.share_failed);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sdvToMp4(String source) {
        // Any earlier output is deleted first so a failed run cannot leave an older file to be
        // shared.
        String tmpVideo = AppMacro.RECORDFILE_PATH + "td_out.mp4";
        if (FileUtils.isFileExists(tmpVideo)) {
            FileUtils.deleteFiles(tmpVideo);
        }
        isShare = true;
        String cmd;
        // VIDEO_H265 input is re-encoded with the mpeg4 codec; any other result copies the video
        // stream unchanged.
        if (getVideoFormatType(source).equals(VIDEO_H265)) {
            cmd = "ffmpeg -i input -strict -2 -b:a 32k -ar 8000 -vcodec mpeg4 -b:v 400k -s 704x576 "
                    + "output";
        } else {
            cmd = "ffmpeg -i input -strict -2 -b:a 32k -ar 8000 -vcodec copy -b:v 400k -s 704x576 "
                    + "output";
        }
        // Splitting happens before the paths are inserted, so a source or output path containing
        // spaces stays one argument; index 2 and the last index are the "input" and "output"
        // placeholders.
        String[] args = cmd.split(" ");
        args[2] = source;
        args[args.length - 1] = tmpVideo;
        toExec(args);
    }


    @Override
    public int deleteRecordFile(int fileName) {
        return BusinessController.getInstance().deleteRecordFile(fileName);
    }

    @Override
    public int deleteRecordFileByPath(String filename) {
        return BusinessController.getInstance().deleteRecordFileByPath(filename);
    }

    /**
     * Returns null for a null or empty array; otherwise two lowercase hex characters per byte, so
     * 88 bytes give 176 characters.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if ((src == null) || (0 >= src.length)) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values, e.g. byte 0x05 gives "5" from toHexString and becomes
            // "05", keeping byte positions at even offsets.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Requires an attached view; the dialog is kept in a field so onDetach can dismiss it.
     */
    private void shareMp4() {
        dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(mView.getActivity());
        dlgShareToOtherApplicationView.setShareFilePath(AppMacro.RECORDFILE_PATH
                + "td_out.mp4", true);
        dlgShareToOtherApplicationView.show();
    }

    /**
     * Passes false where shareMp4 passes true; requires an attached view.
     */
    public void shareImage(String path) {
        dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(mView.getActivity());
        dlgShareToOtherApplicationView.setShareFilePath(path, false);
        dlgShareToOtherApplicationView.show();
    }
}
