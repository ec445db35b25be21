package com.mobile.common.vo;

import android.view.SurfaceView;
import java.io.Serializable;

public class SurfaceViewEx implements Serializable {

    private static final long serialVersionUID = 1L;

    private SurfaceView surfaceView;
    private int index;
    private int count;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean openZoom;
    private boolean illegalAreaLine;
    private boolean openSmartLine;

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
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

    public boolean isOpenZoom() {
        return openZoom;
    }

    public void setOpenZoom(boolean openZoom) {
        this.openZoom = openZoom;
    }

    public boolean isIllegalAreaLine() {
        return illegalAreaLine;
    }

    public void setIllegalAreaLine(boolean illegalAreaLine) {
        this.illegalAreaLine = illegalAreaLine;
    }

    public boolean isOpenSmartLine() {
        return openSmartLine;
    }

    public void setOpenSmartLine(boolean openSmartLine) {
        this.openSmartLine = openSmartLine;
    }
}
