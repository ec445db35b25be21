package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * A face capture alarm with no matched target: where, when and its level code.
 */
public class FaceTemp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String roadCaption;
    private String date;
    private String level;

    public String getRoadCaption() {
        return roadCaption;
    }

    public String getDate() {
        return date;
    }

    public String getLevel() {
        return level;
    }
}
