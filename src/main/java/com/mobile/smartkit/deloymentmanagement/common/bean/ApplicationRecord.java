package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A control record: a vehicle control (disposition list) or a person control application (apply list), as the lists answer it; pic and target come with the person control detail.
 */
public class ApplicationRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String dispositionId;
    private String title;
    private String plateNo;
    private String plateColor;
    private String vehicleClass;
    private String applicantName;
    private String creatTime;
    private int dispositionStatus;
    private String applyCode;
    private String applyUser;
    private String applyDate;
    private int applyStatus;
    private int applyType;
    private int applyTargetNum;
    private String targetType;
    private String libraryId;
    private ArrayList<String> pic;
    private ArrayList<FaceTarget> target;

    public String getId() {
        return id;
    }
    public String getDispositionId() {
        return dispositionId;
    }

    public void setDispositionId(String dispositionId) {
        this.dispositionId = dispositionId;
    }
    public String getTitle() {
        return title;
    }
    public String getPlateNo() {
        return plateNo;
    }
    public String getPlateColor() {
        return plateColor;
    }
    public String getVehicleClass() {
        return vehicleClass;
    }
    public String getApplicantName() {
        return applicantName;
    }
    public String getCreatTime() {
        return creatTime;
    }
    public int getDispositionStatus() {
        return dispositionStatus;
    }
    public String getApplyCode() {
        return applyCode;
    }
    public String getApplyUser() {
        return applyUser;
    }
    public String getApplyDate() {
        return applyDate;
    }
    public int getApplyStatus() {
        return applyStatus;
    }
    public int getApplyType() {
        return applyType;
    }
    public int getApplyTargetNum() {
        return applyTargetNum;
    }
    public String getTargetType() {
        return targetType;
    }
    public String getLibraryId() {
        return libraryId;
    }
    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }
    public ArrayList<FaceTarget> getTarget() {
        return target;
    }

    public void setTarget(ArrayList<FaceTarget> target) {
        this.target = target;
    }
}
