package com.mobile.widget.easy7.common.util;

import android.graphics.Paint;

/**
 * Text measures of a Paint, for views that draw their own text.
 */
public class FontUtil {

    /** Width of the text drawn with the paint. */
    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str == null ? "" : str);
    }

    /** Height of one line: from the top to the bottom of the font. */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Distance from the top of a line to its baseline. */
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }
}
