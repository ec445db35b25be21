/*
 * Decodes drawable resources into smaller bitmaps. zip and zipWelcomeDrawable open the resource
 * twice through an android.resource URI, first reading only its size, then decoding with a sample
 * size chosen from fixed 480 by 800 limits. zip then re-encodes the result as JPEG until it is
 * about 100 KB or less. readBitMap and getNewDrawable decode directly from Resources. In zip and
 * zipWelcomeDrawable, I/O failures are printed and null is returned.
 */
package com.mobile.widget.easy7.album.video;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapZipUtils {
    //让图片适应屏幕的大小
    public static Bitmap zip(Context context, int id) {

        Resources res = context.getResources();
        String pkgName = res.getResourcePackageName(id);
        String typeName = res.getResourceTypeName(id);
        String EntryName = res.getResourceEntryName(id);
        // The URI lets ContentResolver open the resource as a stream, which is needed twice
        // because the first decode consumes it.
        String uriString = "android.resource://" + pkgName + "/" + typeName + "/" + EntryName;
        Uri uri = Uri.parse(uriString);
        try {
            InputStream input = null;
            ContentResolver cr = context.getContentResolver();
            input = cr.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(input, null, options);
            if (input != null) {
                input.close();
            }
            int originWidth = options.outWidth;
            int originHeight = options.outHeight;
            // A width or height of -1 means the bounds decode could not read an image.
            if (originWidth == -1 || originHeight == -1)
                return null;
            // Example: 1920x1080 is landscape and wider than 480, so alpha is 4.0 and inSampleSize
            // 4; 600x900 is taller than 800, giving 1.125, which truncates to 1, so no
            // downsampling happens.
            float alpha = 1;
            //根据屏的大小和图片大小计算出缩放比例
            if (originWidth >= originHeight && originWidth > 480)//如果宽度大的话根据宽度固定大小缩放
            {
                alpha = originWidth / (float) 480;
            } else if (originWidth < originHeight && originHeight > 800)//如果高度高的话根据高度固定大小缩放
            {
                alpha = originHeight / (float) 800;
            }
            // The cast drops the fraction, so any ratio below 2 leaves the size unreduced.
            options.inSampleSize = (int) alpha;
            options.inDither = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;//设置为16位减少图片读取资源
            input = cr.openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(input, null, options);
            if (input != null)
                input.close();
            return compressImage(bmp);//再进行质量压缩
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 综合考虑了内存的问题和图片质量，尽量让图片显示质量理想
     */
    public static Bitmap zipWelcomeDrawable(Context ct, int resId) {


        Resources res = ct.getResources();
        String pkgName = res.getResourcePackageName(resId);
        String typeName = res.getResourceTypeName(resId);
        String EntryName = res.getResourceEntryName(resId);
        String uriString = "android.resource://" + pkgName + "/" + typeName + "/" + EntryName;
        Uri uri = Uri.parse(uriString);
        try {
            InputStream input = null;
            ContentResolver cr = ct.getContentResolver();
            input = cr.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(input, null, options);
            if (input != null) {
                input.close();
                input = null;
            }

            int originWidth = options.outWidth;
            int originHeight = options.outHeight;
            if (originWidth == -1 || originHeight == -1)
                return null;
            float alpha = 1;

            if (originWidth >= originHeight && originWidth > 480)
            {
                alpha = originWidth / (float) 480;
            } else if (originWidth < originHeight && originHeight > 800)
            {
                alpha = originHeight / (float) 800;
            }
            options.inSampleSize = (int) alpha;
            options.inDither = true;
            options.inJustDecodeBounds = false;
            // Unlike zip, this decodes as ARGB_4444 and skips JPEG re-compression, returning the
            // sampled bitmap as is.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            input = cr.openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(input, null, options);
            if (input != null) {
                input.close();
                input = null;
            }
            return bmp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * image must be non-null. It starts with a quality-100 JPEG, then re-encodes at 90, 80 and so
     * on down to 0 while the integer kilobyte count exceeds 100.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// Quality maximum is 100！
        int options = 90;

        // Because of integer division, output below 101 KB (103424 bytes) stops the loop; once
        // quality 0 has been tried, options becomes -10 and the loop ends even if the data is
        // still larger.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //压缩质量
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded from JPEG bytes, so any transparency in the input is lost.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;

    }


    /**
     * Reads the raw resource stream as 16-bit RGB_565; a failure to close the stream is only
     * printed and the bitmap is still returned.
     */
    public static Bitmap readBitMap(Context context, int resId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Decodes the resource, then stretches it to exactly newWidth by newHeight with filtering,
     * ignoring the aspect ratio.
     */
    public static BitmapDrawable getNewDrawable(Context context, int id, int newWidth, int newHeight) {

        Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), id);
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmapOrg, newWidth, newHeight, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resizeBmp);
        // When the bitmap reports no density, the drawable's target density is taken from the
        // display metrics.
        if (bitmapDrawable.getBitmap().getDensity() == 0) {
            bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return bitmapDrawable;
    }


}
