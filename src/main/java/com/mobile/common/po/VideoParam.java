package com.mobile.common.po;

import java.io.Serializable;

public class VideoParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private int iVideoBrightness;
    private int iVideoChroma;
    private int iVideoConrtas;
    private int iVideoSaturability;

    public int getiVideoBrightness() {
        return iVideoBrightness;
    }

    public void setiVideoBrightness(int iVideoBrightness) {
        this.iVideoBrightness = iVideoBrightness;
    }

    public int getiVideoChroma() {
        return iVideoChroma;
    }

    public void setiVideoChroma(int iVideoChroma) {
        this.iVideoChroma = iVideoChroma;
    }

    public int getiVideoConrtas() {
        return iVideoConrtas;
    }

    public void setiVideoConrtas(int iVideoConrtas) {
        this.iVideoConrtas = iVideoConrtas;
    }

    public int getiVideoSaturability() {
        return iVideoSaturability;
    }

    public void setiVideoSaturability(int iVideoSaturability) {
        this.iVideoSaturability = iVideoSaturability;
    }
}
