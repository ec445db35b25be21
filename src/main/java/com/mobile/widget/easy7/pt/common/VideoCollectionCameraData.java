package com.mobile.widget.easy7.pt.common;

import java.io.Serializable;

/**
 * One video-collection quality preset: its level (2001 HD, 2002 SD, 2003 FD) and the camera
 * preview size picked for it. VC_DeviceUtils saves it as JSON under its level.
 */
public class VideoCollectionCameraData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int level;
    private int width;
    private int height;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
