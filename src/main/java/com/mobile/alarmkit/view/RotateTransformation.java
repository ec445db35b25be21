package com.mobile.alarmkit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that turns the picture by the angle last given to update(). One instance
 * is shared; its id carries the angle, so Glide caches each angle apart.
 */
public class RotateTransformation extends BitmapTransformation {

    private static volatile RotateTransformation instance;
    private float rotateRotationAngle = 0f;

    private RotateTransformation(Context context) {
        super(context);
    }

    public static RotateTransformation getInstance(Context context) {
        if (instance == null) {
            synchronized (RotateTransformation.class) {
                if (instance == null) {
                    instance = new RotateTransformation(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void update(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        return "rotate" + rotateRotationAngle;
    }
}
