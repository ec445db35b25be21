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

    public int getAgeLowerLimit() {
        return ageLowerLimit;
    }

    public int getAgeUpLimit() {
        return ageUpLimit;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public int getEmotion() {
        return emotion;
    }

    public int getMouthOpen() {
        return mouthOpen;
    }

    public int getEyeOpen() {
        return eyeOpen;
    }

    public int getRespiratorColor() {
        return respiratorColor;
    }

    public int getGlassStyle() {
        return glassStyle;
    }

    public String getMustacheStyle() {
        return mustacheStyle;
    }

    public ControlFaceVOBean getControlFaceVO() {
        return controlFaceVO;
    }

    public SubImageListBean getSubImageList() {
        return subImageList;
    }

    /** The checkpoint (tollgate) the face was captured at. */
    public static class ControlFaceVOBean implements Serializable {
        private String tollgateName;

        public String getTollgateName() {
            return tollgateName;
        }
    }

    /** The pictures of the snapshot (type 11 the face, 100 the whole scene). */
    public static class SubImageListBean implements Serializable {
        private List<SubImageInfoObjectBean> subImageInfoObject;

        public List<SubImageInfoObjectBean> getSubImageInfoObject() {
            return subImageInfoObject;
        }

        public static class SubImageInfoObjectBean implements Serializable {
            private int type;
            private String storagePath;

            public int getType() {
                return type;
            }

            public String getStoragePath() {
                return storagePath;
            }
        }
    }
}
