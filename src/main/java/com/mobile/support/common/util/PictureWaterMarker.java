package com.mobile.support.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片水印：把文字写进已保存的截图
 */
public class PictureWaterMarker {

    /**
     * 在图片右下角写入水印文字并覆盖原文件
     */
    public static void createWaterMaker(String path, String text) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null || text == null) {
            return;
        }
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        src.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setTextSize(Math.max(12, bitmap.getWidth() / 30f));
        float x = bitmap.getWidth() - paint.measureText(text) - paint.getTextSize();
        float y = bitmap.getHeight() - paint.getTextSize();
        canvas.drawText(text, Math.max(0, x), y, paint);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
