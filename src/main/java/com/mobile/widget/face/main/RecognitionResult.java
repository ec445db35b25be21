package com.mobile.widget.face.main;

import java.io.Serializable;

public class RecognitionResult implements Serializable {

    private String id;
    private String path;
    private String name;
    private String age;
    private String cardId;
    private String birthDay;
    private String areaCaption;
    private String nativePlace;
    private String sSimilar;
    private String libCaption;
    private String libId;

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAreaCaption() {
        return areaCaption;
    }

    public void setAreaCaption(String areaCaption) {
        this.areaCaption = areaCaption;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getsSimilar() {
        return sSimilar;
    }

    public void setsSimilar(String sSimilar) {
        this.sSimilar = sSimilar;
    }

    public String getLibCaption() {
        return libCaption;
    }

    public void setLibCaption(String libCaption) {
        this.libCaption = libCaption;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

}
