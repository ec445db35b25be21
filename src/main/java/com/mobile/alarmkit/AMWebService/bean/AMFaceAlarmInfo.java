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
    private int type;
    private int notificationType;
    private String panguDevId;
    private FaceControlObjectBean faceControlObject;
    private List<FaceObjectBean> faceObject;

    public String getTitle() {
        return title;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public int getType() {
        return type;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getPanguDevId() {
        return panguDevId;
    }

    public FaceControlObjectBean getFaceControlObject() {
        return faceControlObject;
    }

    public List<FaceObjectBean> getFaceObject() {
        return faceObject;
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

        public int getGenderCode() {
            return genderCode;
        }

        public int getAgeLowerLimit() {
            return ageLowerLimit;
        }

        public int getAgeUpLimit() {
            return ageUpLimit;
        }

        public int getGlassStyle() {
            return glassStyle;
        }

        public String getMustacheStyle() {
            return mustacheStyle;
        }

        public int getRespiratorColor() {
            return respiratorColor;
        }

        public int getSkinColor() {
            return skinColor;
        }

        public int getEyeOpen() {
            return eyeOpen;
        }

        public int getMouthOpen() {
            return mouthOpen;
        }

        public int getEmotion() {
            return emotion;
        }

        public double getSimilaritydegree() {
            return similaritydegree;
        }

        public SubImageListBean getSubImageList() {
            return subImageList;
        }

        public ControlFaceVOBean getControlFaceVO() {
            return controlFaceVO;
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

            public String getSLibraryName() {
                return sLibraryName;
            }

            public long getDtConstructionDate() {
                return dtConstructionDate;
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

            /**
             * One picture: its kind (11 the face capture, 100 the scene) and where it is stored.
             */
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

        public int getGenderCode() {
            return genderCode;
        }

        public double getSimilaritydegree() {
            return similaritydegree;
        }

        public SubImageListBeanX getSubImageList() {
            return subImageList;
        }

        public ControlFaceVOBeanX getControlFaceVO() {
            return controlFaceVO;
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

            public String getSCardId() {
                return sCardId;
            }

            public String getSDepartment() {
                return sDepartment;
            }

            public String getSDescription() {
                return sDescription;
            }

            public String getSJobNumber() {
                return sJobNumber;
            }

            public String getSPolicePhoneNum() {
                return sPolicePhoneNum;
            }

            public String getSResponsiblePolice() {
                return sResponsiblePolice;
            }

            public long getDtConstructionDate() {
                return dtConstructionDate;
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

            /**
             * One picture of the library person: its kind (10 the control picture) and where it is stored.
             */
            public static class SubImageInfoObjectBeanX implements Serializable {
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
}
