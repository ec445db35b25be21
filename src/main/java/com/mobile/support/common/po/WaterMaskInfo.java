package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * The platform's watermark setting (content of queryWaterMarkInfo): text is drawn over the
 * screens while the watermark is on, in fontColor ("#AARRGGBB") turned by angle degrees; an empty
 * text draws the login user's name.
 */
public class WaterMaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String text;
    private String fontColor;
    private int angle;

    public String getText() {
        return text;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getAngle() {
        return angle;
    }
}
