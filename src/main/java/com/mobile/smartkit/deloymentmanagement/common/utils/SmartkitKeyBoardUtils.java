/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.mobile.smartkit.deloymentmanagement.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 车辆布控
 * 操作键盘辅助类
 */
public class SmartkitKeyBoardUtils {
    //打开键盘 
    public static void openKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // After asking for the keyboard on this field, also toggles the input method with a forced
        // show.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    //关闭键盘 
    public static void closeKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the field must be attached to a window; flag 0
        // places no restriction on the hide.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
