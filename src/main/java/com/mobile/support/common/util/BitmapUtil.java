package com.mobile.support.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.mobile.support.common.common.CommonMacro;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * Helpers to decode, scale, recompress, save and caption bitmaps.
 */
public class BitmapUtil {
    /**
     * 功能描述：加载action内的图片，并根据输入的倍数scale来压缩图片； 倍数大于1，说明放大图片；否则，缩小图片
     * @param path 图片路径
     * @param scale 倍数
     * @return bitmap 压缩之后的位图
     */
    public static Bitmap loadAsTiny(String path, float scale) {
        // This full decode only supplies the dimensions; loadAsSize decodes the file again.
        // decodeFile gives null for an undecodable file, and the next line then throws.
        Bitmap orginBitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        // Sizes are truncated toward zero. Example: 1000x600 with scale 0.5 gives 500x300.
        int width = (int)(orginBitmap.getWidth() * scale);
        int heigth = (int)(orginBitmap.getHeight() * scale);
        Bitmap bitmap = loadAsSize(path, width, heigth);
        orginBitmap.recycle();
        return bitmap;
    }

    /**
     * 功能描述：加载action内的图片，并返回指定大小的位图
     * @param path 图片路径
     * @param width 位图宽度
     * @param height 图片高度
     * @return bitmap 返回根据指定大小新建的位图
     */
    public static Bitmap loadAsSize(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return loadAsSize(bitmap, width, height);
    }

    /**
     * 功能描述：加载action内的图片，并返回指定大小的位图
     * @param bitmap 位图
     * @param width 位图宽度
     * @param height 图片高度
     * @return bitmap 返回根据指定大小新建的位图
     */
    public static Bitmap loadAsSize(Bitmap bitmap, int width, int height) {
        int orginWidth = bitmap.getWidth();
        int orginHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // X and Y are scaled independently, so the aspect ratio is not kept. Example: 400x200 to
        // 100x100 gives factors 0.25 and 0.5.
        float scaleX = (float)width / orginWidth;
        float scaleY = (float)height / orginHeight;
        matrix.postScale(scaleX, scaleY);
        // filter=true smooths the scaled pixels. The source bitmap is left for the caller to
        // recycle.
        return Bitmap.createBitmap(bitmap, 0, 0, orginWidth, orginHeight, matrix, true);
    }

    /**
     * 功能描述：加载action内的图片，并重新设置图片质量，获取位图（不是一般意义上的质量）；
     * @param path 图片路径
     * @param quality 质量：0-100
     * @return bitmap 返回根据质量设置的位图
     */
    public static Bitmap loadAsCompress(String path, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    /**
     * 功能描述：加载相机目录下的test.jpg，长宽按比例缩小后返回位图
     * @return bitmap 返回压缩过的位图
     */
    public static Bitmap samplingCompress() {
        int scale = 2;// 缩小的比例
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
        options.inSampleSize = scale;// 长宽都缩小1/2 参数表示长宽都缩小1/scale
        Bitmap bitmap = BitmapFactory.decodeFile(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/DCIM/Camera/test.jpg", options);
        return bitmap;
    }

    /**
     * 计算压缩比率
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        // Stays 1 when the image is smaller than the request in both directions.
        int sampleSize = 1;
        int orginWidth = options.outWidth;
        int orginHeight = options.outHeight;
        if (orginWidth >= reqWidth || orginHeight >= reqHeight) {
            sampleSize = Math.max(Math.round(orginWidth * 1.0f / reqWidth),
                    Math.round(orginHeight * 1.0f / reqHeight));
        }
        return sampleSize;
    }

    /**
     * 功能描述：加载指定的图片，长宽都缩小1/2后返回位图
     * @param path 图片路径
     * @param rate 未使用
     * @return bitmap 返回缩小后的位图
     */
    public static Bitmap loadAsRate(String path, int rate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // rate is ignored, and the image is always halved.
        options.inSampleSize = 2;// 长宽都缩小1/2
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 功能描述：保存应用内的图片到sd的一个位置；
     * @param savePath 保存路径
     * @param fileName 图片名
     * @param isCover 是否覆盖旧文件
     * @return boolean true/false
     */
    public static boolean saveBitmap(String savePath, String fileName, boolean isCover,
                                     Bitmap bitmap) {
        File filepath = new File(savePath + File.separator + fileName);
        // If the file exists and isCover is false, nothing is written and false is returned.
        if (filepath.exists()) {// 当这个图片已经存在的时候发生
            if (isCover) {
                filepath.delete();
            } else {
                return false;
            }
        }

        try {
            // Always writes JPEG at quality 100, whatever the file name's extension. Any
            // exception, such as a missing directory, yields false.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /***
     * 新建位图，将文字另写在图上
     *
     * @param source
     * @param dx
     * @param dy
     * @param text
     * @param minSize
     * @param filter
     * @return
     */
    public static Bitmap coverText(Bitmap source, int dx, int dy, String text, int minSize,
                                   int filter) {
        // 新建与原图同尺寸的位图并绘制原图
        Bitmap copy =
                Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        // The copy is ARGB_4444, so colour depth drops to 4 bits per channel.
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(source, 0, 0, null);

        // 把文字绘制在上面
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // minSize is the text size in pixels, and filter is the text colour as an ARGB int.
        textPaint.setTextSize(minSize);
        textPaint.setColor(filter);

        // 文字按位图宽度减10自动换行
        StaticLayout layout = new StaticLayout(text, textPaint, copy.getWidth() - 10,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // 文字从左下方开始绘制
        canvas.translate(dx, source.getHeight() - dy);
        // The layout draws downward from the translated origin, so dy is the distance from the
        // bottom edge to the top of the first line. Text taller than dy runs past the bottom.
        layout.draw(canvas);
        return copy;
    }

    /***
     * 图片的缩放方法
     * @param bitmap 源图片资源
     * @param newWidth 缩放后宽度
     * @param newHeight 缩放后高度
     * @return Bitmap
     */
    public static Bitmap PicZoom(Bitmap bitmap, int newWidth, int newHeight) {
        int orginWidth = bitmap.getWidth();
        int orginHeight = bitmap.getHeight();
        float scaleX = (float)newWidth / orginWidth;
        float scaleY = (float)newHeight / orginHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, orginWidth, orginHeight, matrix, true);
    }

    /**
     * 图片压缩
     */
    public static void loadAsCompressCarema(){
        Bitmap photo = BitmapFactory.decodeFile(CameraUtil.getPhotopath());
        // Example: 1920x1080 against 480x800 gives rate 4, so the saved image is 480x270.
        int rate = reckonThumbnail(photo.getWidth(),photo.getHeight(),480,800);
        Bitmap bitmap =PicZoom(photo,photo.getWidth()/rate,photo.getHeight()/rate);
        BitmapUtil.saveBitmap(CommonMacro.PICTURE_PATH,"imageUpload.jpg",true,bitmap);
        bitmap.recycle();
    }

    /**
     * byte转化为bitmap
     *
     * @param bytes
     * @return
     */
    public static Bitmap byteToBitmap(byte[] bytes) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 8 decodes at 1/8 width and height, which is 1/64 of the pixels. The result
        // is null if the bytes are not a decodable image.
        options.inSampleSize = 8;
        InputStream in = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> sr = new SoftReference<>(BitmapFactory.decodeStream(in, null, options));
        bitmap = sr.get();
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bitmap;

    }


    /**
     * 计算缩略图的采样率
     *
     * @return
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        int be = 1;
        // When both sides exceed the target, only the width ratio counts. The height ratio is used
        // only when the width already fits. The ratio is truncated, with a minimum of 1. Example:
        // 1000x1000 against 480x800 gives 2.
        if (oldHeight > newHeight && oldWidth > newWidth) {

            be = (int) ((float) oldWidth / (float) newWidth);
            if (be <= 1)
                be = 1;
        } else if (oldHeight <= newHeight && oldWidth > newWidth) {
            be = (int) ((float) oldWidth / (float) newWidth);
            if (be <= 1)
                be = 1;
        } else if (oldHeight > newHeight && oldWidth <= newWidth) {
            be = (int) ((float) oldHeight / (float) newHeight);
            if (be <= 1)
                be = 1;
        }
        return be;
    }
}
