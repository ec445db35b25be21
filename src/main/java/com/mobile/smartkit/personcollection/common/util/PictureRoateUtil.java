/*
 * Rotates Android bitmaps and writes them to disk as JPEG. The two static helpers share no state
 * and can be used together, for example by rotating a captured photo and then saving the rotated
 * result.
 */
package com.mobile.smartkit.personcollection.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureRoateUtil {

	/**
	 * Returns a new bitmap rotated by rotation degrees, with filtering on; a 400x300 input turned
	 * by 90 comes back 300x400.
	 */
	public static Bitmap rotatePicture(Bitmap bitmap, int rotation) { 
		Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Always encodes at JPEG quality 100, whatever extension targetPath has. Returns false for
	 * null input, for any exception, or when compress fails. The finally block closes the stream
	 * in every case.
	 */
	public static boolean saveBmpToPath(Bitmap targetBmp, String targetPath) {
		if (targetBmp == null) {
			return false;
		}
		
		if (targetPath == null) {
			return false;
		}
		
		File file = new File(targetPath);
		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(file);
			
			result = targetBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
