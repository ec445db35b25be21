// Part of the stand-in for the native video SDK (com.mobile.wiget.business): the SDK's QR code
// picture maker, done with the served ZXing encoder.
package com.mobile.wiget.business;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class QrCode {
    private static final int SIZE = 300;

    /** Writes content as a PNG QR code at path; 0 on success, -1 otherwise. */
    static int write(String content, String path) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) {
            return -1;
        }
        FileOutputStream out = null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (WriterException | IOException | RuntimeException e) {
            Log.e("QrCode", "qrcode " + e.getMessage());
            return -1;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
