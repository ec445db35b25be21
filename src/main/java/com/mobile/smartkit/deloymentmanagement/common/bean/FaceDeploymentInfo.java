package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.util.ArrayList;

/**
 * A person control application: its target type, its targets and the pictures of its certificate.
 */
public class FaceDeploymentInfo {
    private ArrayList<FaceTarget> faceTargets;
    private String targetType;
    private ArrayList<PicInfo> description;

    public ArrayList<FaceTarget> getFaceTargets() {
        return faceTargets;
    }

    public void setFaceTargets(ArrayList<FaceTarget> faceTargets) {
        this.faceTargets = faceTargets;
    }
    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
    public ArrayList<PicInfo> getDescription() {
        return description;
    }

    public void setDescription(ArrayList<PicInfo> description) {
        this.description = description;
    }
}
