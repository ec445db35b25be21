/*
 * Caps the text of an EditText at a byte count. After each change, onTextChanged checks the byte
 * length of the whole text. If it is over the limit, it replaces the text with the longest prefix
 * getWholeText allows and puts the cursor back where it was, or at the end if that point is now
 * past the text.
 */
package com.mobile.widget.face.deployment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class MaxLimitTextWatcher implements TextWatcher {
    private EditText mEditText;
    private int mMaxBytes;

    public MaxLimitTextWatcher(EditText editText, int maxBytes) {
        mEditText = editText;
        mMaxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so the check covers the whole current text.
        Editable editText = mEditText.getText();
        String str = editText.toString();
        int firstChar = Selection.getSelectionEnd(editText);
        // getBytes() here uses the platform default charset, which on Android is UTF-8.
        if (str.getBytes().length > mMaxBytes) {
            str = getWholeText(editText.toString(), mMaxBytes);
            // setText fires text watchers again; when this watcher is attached to the same field,
            // that second pass finds the text within the limit and changes nothing.
            mEditText.setText(str);
            editText = mEditText.getText();
            int len = editText.length();
            // Clamps the saved cursor, e.g. a cursor at 12 in text cut to 10 characters moves to
            // 10.
            if (firstChar > editText.length()) {
                firstChar = len;
            }
            Selection.setSelection(editText, firstChar);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 按字节数截取文本，保留不超过上限的完整字符
    public String getWholeText(String str, int maxBytes) {
        try {
            if (str != null) {
                if (str.getBytes("utf-8").length > maxBytes) {
                    char[] tempChars = str.toCharArray();
                    int sumBytes = 0;
                    int i = 0;
                    // Adds an estimated UTF-8 width for each char and stops at the first one that
                    // pushes the total over maxBytes, so i is the number of chars kept; e.g.
                    // maxBytes 5 and "ab中文" count 1, 2, 5, 8, stop at i = 3 and keep "ab中".
                    for (int length = tempChars.length; i < length; i++) {
                        char c = tempChars[i];
                        if (c >= 0 && c <= 127) {
                            sumBytes += 1;
                        } else if (c >= 128 && c <= 2047) {
                            sumBytes += 2;
                        } else {
                            sumBytes += 3;
                        }
                        if (sumBytes > maxBytes)
                            break;
                    }
                    if (i >= tempChars.length) {
                        i = 0;
                    }
                    // Steps back over a high surrogate left at the cut, so a character outside the
                    // basic plane is not split in half.
                    if (i > 0 && Character.isHighSurrogate(tempChars[i - 1])) {
                        i--;
                    }
                    str = String.valueOf(tempChars, 0, i);
                }
            }
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }
}
