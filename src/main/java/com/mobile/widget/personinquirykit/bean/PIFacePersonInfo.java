package com.mobile.widget.personinquirykit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One face snapshot record of getFaceNormal (content[]), parsed by Gson: the face attributes, the
 * checkpoint it was taken at and its pictures.
 */
public class PIFacePersonInfo implements Serializable {
    private String faceAppearTime;
    private int ageLowerLimit;
    private int ageUpLimit;
    private int genderCode;
    private int skinColor;
    private int emotion;
    private int mouthOpen;
    private int eyeOpen;
    private int respiratorColor;
    private int glassStyle;
    private String mustacheStyle;
    private ControlFaceVOBean controlFaceVO;
    private SubImageListBean subImageList;

    public String getFaceAppearTime() {
        return faceAppearTime;
    }

    public void setFaceAppearTime(String faceAppearTime) {
        this.faceAppearTime = faceAppearTime;
    }

    public int getAgeLowerLimit() {
        return ageLowerLimit;
    }

    public void setAgeLowerLimit(int ageLowerLimit) {
        this.ageLowerLimit = ageLowerLimit;
    }

    public int getAgeUpLimit() {
        return ageUpLimit;
    }

    public void setAgeUpLimit(int ageUpLimit) {
        this.ageUpLimit = ageUpLimit;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(int genderCode) {
        this.genderCode = genderCode;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(int skinColor) {
        this.skinColor = skinColor;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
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

    public int getRespiratorColor() {
        return respiratorColor;
    }

    public void setRespiratorColor(int respiratorColor) {
        this.respiratorColor = respiratorColor;
    }

    public int getGlassStyle() {
        return glassStyle;
    }

    public void setGlassStyle(int glassStyle) {
        this.glassStyle = glassStyle;
    }

    public String getMustacheStyle() {
        return mustacheStyle;
    }

    public void setMustacheStyle(String mustacheStyle) {
        this.mustacheStyle = mustacheStyle;
    }

    public ControlFaceVOBean getControlFaceVO() {
        return controlFaceVO;
    }

    public void setControlFaceVO(ControlFaceVOBean controlFaceVO) {
        this.controlFaceVO = controlFaceVO;
    }

    public SubImageListBean getSubImageList() {
        return subImageList;
    }

    public void setSubImageList(SubImageListBean subImageList) {
        this.subImageList = subImageList;
    }

    /** The checkpoint (tollgate) the face was captured at. */
    public static class ControlFaceVOBean implements Serializable {
        private String tollgateName;

        public String getTollgateName() {
            return tollgateName;
        }

        public void setTollgateName(String tollgateName) {
            this.tollgateName = tollgateName;
        }
    }

    /** The pictures of the snapshot (type 11 the face, 100 the whole scene). */
    public static class SubImageListBean implements Serializable {
        private List<SubImageInfoObjectBean> subImageInfoObject;

        public List<SubImageInfoObjectBean> getSubImageInfoObject() {
            return subImageInfoObject;
        }

        public void setSubImageInfoObject(List<SubImageInfoObjectBean> subImageInfoObject) {
            this.subImageInfoObject = subImageInfoObject;
        }

        public static class SubImageInfoObjectBean implements Serializable {
            private int type;
            private String storagePath;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getStoragePath() {
                return storagePath;
            }

            public void setStoragePath(String storagePath) {
                this.storagePath = storagePath;
            }
        }
    }
}
