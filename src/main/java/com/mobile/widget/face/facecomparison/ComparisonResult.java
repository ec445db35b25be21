package com.mobile.widget.face.facecomparison;

import java.io.Serializable;

public class ComparisonResult implements Serializable {

    private int gender;
    private int race;
    private int beard;
    private int mouthOpen;
    private int eyeOpen;
    private int eyeglass;
    private int mask;
    private double age;

    public int getGender() {
        return gender;
    }

    public int getRace() {
        return race;
    }

    public int getBeard() {
        return beard;
    }

    public int getMouthOpen() {
        return mouthOpen;
    }

    public int getEyeOpen() {
        return eyeOpen;
    }

    public int getEyeglass() {
        return eyeglass;
    }

    public int getMask() {
        return mask;
    }

    public double getAge() {
        return age;
    }

}
