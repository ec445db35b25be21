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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }

    public int getBeard() {
        return beard;
    }

    public void setBeard(int beard) {
        this.beard = beard;
    }

    public int getMouthOpen() {
        return mouthOpen;
    }

    public void setMouthOpen(int mouthOpen) {
        this.mouthOpen = mouthOpen;
    }

    public int getEyeOpen() {
        return eyeOpen;
    }

    public void setEyeOpen(int eyeOpen) {
        this.eyeOpen = eyeOpen;
    }

    public int getEyeglass() {
        return eyeglass;
    }

    public void setEyeglass(int eyeglass) {
        this.eyeglass = eyeglass;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public double getAge() {
        return age;
    }

    public void setAge(double age) {
        this.age = age;
    }

}
