/*
 * Extracts one frame from a video file as a Bitmap, returning null when the file cannot be read.
 */
package com.mobile.smartkit.helpalarm.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.HashMap;

public class VideoUtils {


    public static Bitmap createVideoThumbnail(String filePath,int width,int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14){
                // On API 14 and above the path is passed with an empty header map; older versions
                // use the plain path overload.
                retriever.setDataSource(filePath, new HashMap<String, String>());
            }else{
                retriever.setDataSource(filePath);
            }
            // With no time given, the retriever picks a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        }
        catch(IllegalArgumentException ex) {
            // Unreadable source; return null.
        }
        catch (RuntimeException ex) {
            // Unreadable source; return null.
        }
        finally {
            // Release runs on every path, so the retriever is freed even after a failure.
            try {
                retriever.release();
            }
            catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }


}
