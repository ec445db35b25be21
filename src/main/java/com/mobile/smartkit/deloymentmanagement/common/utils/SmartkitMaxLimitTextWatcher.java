package com.mobile.smartkit.deloymentmanagement.common.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 最大可输入的字符限制
 */
public class SmartkitMaxLimitTextWatcher implements TextWatcher {
    /**
     * 最大字符数
     */
    private int maxLen = 0;
    /**
     * 将要被监听的editText
     */
    private EditText mEditText = null;

    public SmartkitMaxLimitTextWatcher(EditText editText, int maxLen) {
        this.mEditText = editText;
        this.maxLen = maxLen;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int selEndIndex = 0;
        String string;
        if (mEditText == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int len = editable.length();
        // Longer text is cut to its first maxLen chars, one fewer where the cut would split an
        // emoji's surrogate pair. setText re-enters this watcher, but the length is then within
        // maxLen, so it stops. maxLen 0 empties the field on any input.
        if (len > maxLen) {
            selEndIndex = Selection.getSelectionEnd(editable);
            string = editable.toString();

            int end = maxLen > 0 && Character.isHighSurrogate(string.charAt(maxLen - 1)) ? maxLen - 1 : maxLen;
            string = string.substring(0, end);
            mEditText.setText(string);
            editable = mEditText.getText();

            // 新字符串的长度
            int newLen = editable.length();
            // The caret returns to its old end, clamped to the new length. For example, caret 25
            // with maxLen 20 lands at 20.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }
    }
}
