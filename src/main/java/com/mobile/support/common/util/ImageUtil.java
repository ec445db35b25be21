/*
 * Loads image files from disk as a Bitmap or a Drawable. getBitmap decodes in two passes: a
 * bounds-only pass fills outWidth and outHeight, computeSampleSize turns those and the requested
 * size into a subsampling factor, and a second pass decodes the pixels at that factor.
 * getImgAsDrawable skips sizing and decodes a file under the app's live folder at full size.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mobile.support.common.common.CommonMacro;
import com.mobile.wiget.util.L;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片操作类
 */
public class ImageUtil {
	
	/**根据图片名称在live目录中获取图片
	 * 
	 * @param context
	 * @param filenameSub 文件名称包含后缀名
	 * @return
	 */
	public static Drawable getImgAsDrawable(Context context, String filenameSub){
		String path = CommonMacro.APP_PATH;
		path += "live/";
		path += filenameSub;
		Drawable result = null;
		// decodeFile returns null when the file is missing or can't be decoded, so the drawable
		// may wrap a null bitmap.
		Bitmap bm = BitmapFactory.decodeFile(path);
		result = new BitmapDrawable(bm);
		return result;
	}

	private static int computeSampleSize(BitmapFactory.Options options,
			int targetWidth, int targetHeight) {
		int initialSize = computeInitialSampleSize(options, targetWidth,
				targetHeight);
		int roundedSize;
		// Factors up to 8 round up to a power of two (3 becomes 4, 5 becomes 8); larger ones round
		// up to a multiple of 8, so 12 becomes (12+7)/8*8 = 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int targetWidth, int targetHeight) {
		double w = options.outWidth;
		double h = options.outHeight;
		// targetHeight with targetWidth bounds the pixel count to targetWidth * targetHeight (targetHeight
		// alone when targetWidth is -1), and -1 means no limit. Example: a 4000x3000 image with
		// 1000x1000 gives ceil(sqrt(12)) = 4.
		int lowerBound = (targetHeight == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / ((double) targetHeight * (targetWidth == -1 ? 1 : targetWidth))));
		// Continuing the 4000x3000 image with a 1000x1000 target: upperBound = min(4, 3) = 3,
		// which is below lowerBound 4, so 4 is returned.
		int upperBound = (targetWidth == -1) ? 128 : (int) Math.min(Math
				.floor(w / targetWidth), Math.floor(h / targetWidth));
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		if ((targetHeight == -1) && (targetWidth == -1)) {
			return 1;
		} else if (targetWidth == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}

	}

	/**
	 * 获取图片文件的Bitmap
	 * 
	 * @param path
	 *            文件路径
	 * @param width
	 *            图片Bitmap宽
	 * @param height
	 *            图片Bitmap高
	 * @return Bitmap BITMAP
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		if (null ==path || path.length() ==0){
			return null;
		}else{
			Bitmap bm = null;
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(path);
				FileDescriptor fd = inputStream.getFD();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, no pixels are allocated; only the dimensions land
				// in options for computeSampleSize.
				BitmapFactory.decodeFileDescriptor(fd, null, options);
				options.inSampleSize = computeSampleSize(options, width, height);
				try {
					options.inJustDecodeBounds = false;
					bm = BitmapFactory.decodeFile(path, options);
				} catch (OutOfMemoryError e) {
					L.e("BITMAP", "Load Bitmap out of Memory Error");
					// bm is still null here because the decode did not complete, so the caller
					// gets null.
					return bm;
				}
			} catch (Exception e) {
				L.e("BITMAP", "Load Bitmap failed");
				return null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
			return bm == null ? null : bm;
		}
	}
}
