package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers one short message (a flag text) in the preferences.
 */
public class SaveMessage {

    private static final String FILE = "saveMessage";
    private static final String KEY = "msg";

    private final SharedPreferences sp;

    public SaveMessage(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void saveMsg(String msg) {
        sp.edit().putString(KEY, msg).apply();
    }
}
