package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * The platform's watermark setting (content of queryWaterMarkInfo): text is drawn over the
 * screens while the watermark is on; an empty text draws the login user's name.
 */
public class WaterMaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
