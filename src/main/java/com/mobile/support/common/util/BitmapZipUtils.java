package com.mobile.support.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapZipUtils {
	/**
	 * Decodes a drawable through its android.resource URI, downsampled toward 480x800, then
	 * recompresses it as JPEG. Returns null if bounds can't be read or I/O fails.
	 */
	public static Bitmap zip(Context context, int resid) {
		Resources resources = context.getResources();
		// 获取到资源图片的uri
		Uri uri = Uri.parse("android.resource://"
				+ resources.getResourcePackageName(resid) + "/"
				+ resources.getResourceTypeName(resid) + "/"
				+ resources.getResourceEntryName(resid));

		try {
			// 获取图片的宽和高，但是不不加载图片到内存，仅仅获取信息
			InputStream input = context.getContentResolver().openInputStream(
					uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight. It consumes the stream, so the
			// stream is reopened for the real decode.
			options.inJustDecodeBounds = true;
			// 设置图片的颜色质量为RGB_8888
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(input, null, options);
			input.close();

			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;

			// -1 dimensions mean the resource could not be decoded as an image.
			if (originalWidth == -1 || originalHeight == -1)
				return null;

			// 图片分辨率以480x800为标准
			float hh = 800f;
			// 图片分辨率以480x800为标准
			float ww = 480f;

			int beFactor = 1;

			// Square images follow the width branch. Example:
			// 1920x1080 gives factor 1920/480 = 4.
			if (originalWidth >= originalHeight && originalWidth > ww) {
				// 如果宽度大的话根据宽度固定大小缩放
				beFactor = (int) (originalWidth / ww);
			} else if (originalWidth < originalHeight && originalHeight > hh) {
				// 如果高度高的话根据高度固定大小缩放
				beFactor = (int) (originalHeight / hh);
			}

			if (beFactor <= 0)
				beFactor = 1;

			// 重新获取流和图片信息

			input = context.getContentResolver().openInputStream(uri);

			BitmapFactory.Options factor = new BitmapFactory.Options();

			// 根据图片大小进行缩放
			factor.inSampleSize = beFactor;

			// 设置图片的颜色质量为RGB_8888
			factor.inDither = true;
			factor.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeStream(input, null, factor);
			input.close();
			return compressImage(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 压缩到100k以内
	 *
	 * @param image
	 * @return
	 */
	public static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 20, baos);

		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		int okQuality = 10;
		// Sizes use integer KB, so anything up to 101,375 bytes (100 KB) passes. Inside the loop
		// quality steps 10, then 0.
		while (baos.toByteArray().length / 1024 > 100 && okQuality >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, okQuality, baos);
			okQuality -= 10;
		}

		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				baos.toByteArray()), null, null);
		return bitmap;
	}

}
