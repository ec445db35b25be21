/*
 * Stores one int decoder type in the private preferences file "decoderType" under a key of the
 * same name; reads return 1 until a value is set.
 */
package com.mobile.widget.easy7.album.video;

import android.content.Context;
import android.content.SharedPreferences;

public class HwDecoderUtils {

    public static int getCurrentDecoderType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("decoderType",
                Context.MODE_PRIVATE);
        return sp.getInt("decoderType", 1);
    }

    public static void setCurrentDecoderType(Context context, int decoderType) {
        SharedPreferences sp = context.getSharedPreferences("decoderType",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("decoderType", decoderType);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later get sees the new value.
        editor.apply();
    }

}
