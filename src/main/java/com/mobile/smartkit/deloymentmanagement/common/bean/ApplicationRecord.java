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

    public void setId(String id) {
        this.id = id;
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

    public void setTitle(String title) {
        this.title = title;
    }
    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }
    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }
    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }
    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }
    public int getDispositionStatus() {
        return dispositionStatus;
    }

    public void setDispositionStatus(int dispositionStatus) {
        this.dispositionStatus = dispositionStatus;
    }
    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }
    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }
    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }
    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }
    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }
    public int getApplyTargetNum() {
        return applyTargetNum;
    }

    public void setApplyTargetNum(int applyTargetNum) {
        this.applyTargetNum = applyTargetNum;
    }
    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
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
