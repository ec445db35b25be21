package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A face alarm: type 0 a control (compare) alarm with the library persons it matched, 101-103
 * frequency, stranger and stay alarms; the captured face and its pictures.
 */
public class AMFaceAlarmInfo implements Serializable {

    private String title;
    private String triggerTime;
    private String tollgateName;
    private int type;
    private int notificationType;
    private String panguDevId;
    private FaceControlObjectBean faceControlObject;
    private List<FaceObjectBean> faceObject;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getTollgateName() {
        return tollgateName;
    }

    public void setTollgateName(String tollgateName) {
        this.tollgateName = tollgateName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public String getPanguDevId() {
        return panguDevId;
    }

    public void setPanguDevId(String panguDevId) {
        this.panguDevId = panguDevId;
    }

    public FaceControlObjectBean getFaceControlObject() {
        return faceControlObject;
    }

    public void setFaceControlObject(FaceControlObjectBean faceControlObject) {
        this.faceControlObject = faceControlObject;
    }

    public List<FaceObjectBean> getFaceObject() {
        return faceObject;
    }

    public void setFaceObject(List<FaceObjectBean> faceObject) {
        this.faceObject = faceObject;
    }

    /**
     * The captured face: device, attribute codes (looked up in the face dictionary), similarity and pictures.
     */
    public static class FaceControlObjectBean implements Serializable {
        private String deviceID;
        private int genderCode;
        private int ageLowerLimit;
        private int ageUpLimit;
        private int glassStyle;
        private String mustacheStyle;
        private int respiratorColor;
        private int skinColor;
        private int eyeOpen;
        private int mouthOpen;
        private int emotion;
        private double similaritydegree;
        private SubImageListBean subImageList;
        private ControlFaceVOBean controlFaceVO;

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public int getGenderCode() {
            return genderCode;
        }

        public void setGenderCode(int genderCode) {
            this.genderCode = genderCode;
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

        public int getRespiratorColor() {
            return respiratorColor;
        }

        public void setRespiratorColor(int respiratorColor) {
            this.respiratorColor = respiratorColor;
        }

        public int getSkinColor() {
            return skinColor;
        }

        public void setSkinColor(int skinColor) {
            this.skinColor = skinColor;
        }

        public int getEyeOpen() {
            return eyeOpen;
        }

        public void setEyeOpen(int eyeOpen) {
            this.eyeOpen = eyeOpen;
        }

        public int getMouthOpen() {
            return mouthOpen;
        }

        public void setMouthOpen(int mouthOpen) {
            this.mouthOpen = mouthOpen;
        }

        public int getEmotion() {
            return emotion;
        }

        public void setEmotion(int emotion) {
            this.emotion = emotion;
        }

        public double getSimilaritydegree() {
            return similaritydegree;
        }

        public void setSimilaritydegree(double similaritydegree) {
            this.similaritydegree = similaritydegree;
        }

        public SubImageListBean getSubImageList() {
            return subImageList;
        }

        public void setSubImageList(SubImageListBean subImageList) {
            this.subImageList = subImageList;
        }

        public ControlFaceVOBean getControlFaceVO() {
            return controlFaceVO;
        }

        public void setControlFaceVO(ControlFaceVOBean controlFaceVO) {
            this.controlFaceVO = controlFaceVO;
        }

        /**
         * The control task the capture hit: tollgate, face library and when it was built.
         */
        public static class ControlFaceVOBean implements Serializable {
            private String tollgateName;
            private String sLibraryName;
            private long dtConstructionDate;

            public String getTollgateName() {
                return tollgateName;
            }

            public void setTollgateName(String tollgateName) {
                this.tollgateName = tollgateName;
            }

            public String getSLibraryName() {
                return sLibraryName;
            }

            public void setSLibraryName(String sLibraryName) {
                this.sLibraryName = sLibraryName;
            }

            public long getDtConstructionDate() {
                return dtConstructionDate;
            }

            public void setDtConstructionDate(long dtConstructionDate) {
                this.dtConstructionDate = dtConstructionDate;
            }
        }

        /**
         * The captured pictures.
         */
        public static class SubImageListBean implements Serializable {
            private List<SubImageInfoObjectBean> subImageInfoObject;

            public List<SubImageInfoObjectBean> getSubImageInfoObject() {
                return subImageInfoObject;
            }

            public void setSubImageInfoObject(List<SubImageInfoObjectBean> subImageInfoObject) {
                this.subImageInfoObject = subImageInfoObject;
            }

            /**
             * One picture: its kind (11 the face capture, 100 the scene) and where it is stored.
             */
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

    /**
     * A library person the capture was compared with.
     */
    public static class FaceObjectBean implements Serializable {
        private String name;
        private int genderCode;
        private double similaritydegree;
        private SubImageListBeanX subImageList;
        private ControlFaceVOBeanX controlFaceVO;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGenderCode() {
            return genderCode;
        }

        public void setGenderCode(int genderCode) {
            this.genderCode = genderCode;
        }

        public double getSimilaritydegree() {
            return similaritydegree;
        }

        public void setSimilaritydegree(double similaritydegree) {
            this.similaritydegree = similaritydegree;
        }

        public SubImageListBeanX getSubImageList() {
            return subImageList;
        }

        public void setSubImageList(SubImageListBeanX subImageList) {
            this.subImageList = subImageList;
        }

        public ControlFaceVOBeanX getControlFaceVO() {
            return controlFaceVO;
        }

        public void setControlFaceVO(ControlFaceVOBeanX controlFaceVO) {
            this.controlFaceVO = controlFaceVO;
        }

        /**
         * The library person's record.
         */
        public static class ControlFaceVOBeanX implements Serializable {
            private String sCaption;
            private String sCardId;
            private String sDepartment;
            private String sDescription;
            private String sJobNumber;
            private String sPolicePhoneNum;
            private String sResponsiblePolice;
            private long dtConstructionDate;

            public String getSCaption() {
                return sCaption;
            }

            public void setSCaption(String sCaption) {
                this.sCaption = sCaption;
            }

            public String getSCardId() {
                return sCardId;
            }

            public void setSCardId(String sCardId) {
                this.sCardId = sCardId;
            }

            public String getSDepartment() {
                return sDepartment;
            }

            public void setSDepartment(String sDepartment) {
                this.sDepartment = sDepartment;
            }

            public String getSDescription() {
                return sDescription;
            }

            public void setSDescription(String sDescription) {
                this.sDescription = sDescription;
            }

            public String getSJobNumber() {
                return sJobNumber;
            }

            public void setSJobNumber(String sJobNumber) {
                this.sJobNumber = sJobNumber;
            }

            public String getSPolicePhoneNum() {
                return sPolicePhoneNum;
            }

            public void setSPolicePhoneNum(String sPolicePhoneNum) {
                this.sPolicePhoneNum = sPolicePhoneNum;
            }

            public String getSResponsiblePolice() {
                return sResponsiblePolice;
            }

            public void setSResponsiblePolice(String sResponsiblePolice) {
                this.sResponsiblePolice = sResponsiblePolice;
            }

            public long getDtConstructionDate() {
                return dtConstructionDate;
            }

            public void setDtConstructionDate(long dtConstructionDate) {
                this.dtConstructionDate = dtConstructionDate;
            }
        }

        /**
         * The library person's pictures.
         */
        public static class SubImageListBeanX implements Serializable {
            private List<SubImageInfoObjectBeanX> subImageInfoObject;

            public List<SubImageInfoObjectBeanX> getSubImageInfoObject() {
                return subImageInfoObject;
            }

            public void setSubImageInfoObject(List<SubImageInfoObjectBeanX> subImageInfoObject) {
                this.subImageInfoObject = subImageInfoObject;
            }

            /**
             * One picture of the library person: its kind (10 the control picture) and where it is stored.
             */
            public static class SubImageInfoObjectBeanX implements Serializable {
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
}
