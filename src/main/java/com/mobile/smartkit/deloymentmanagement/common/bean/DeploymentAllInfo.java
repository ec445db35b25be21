/*
 * Bundles seven lists of DeploymentInfo entries so they can be carried together as one
 * Serializable object. There is one list each for application types, plate colors, car types,
 * deployment statuses, deployment types, face apply statuses and face target types. Each list has
 * its own getter and setter, with no links between them and no required call order.
 */
package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeploymentAllInfo implements Serializable {

    /**
     * Fields and setters are typed as ArrayList rather than List, so callers must pass an
     * ArrayList. Every list is null until set, and the getters hand back the stored instance
     * rather than a copy.
     */
    private ArrayList<DeploymentInfo> applicationTypes;
    private ArrayList<DeploymentInfo> carPlateColors;
    private ArrayList<DeploymentInfo> carTypes;
    private ArrayList<DeploymentInfo> deploymentStatus;
    private ArrayList<DeploymentInfo> deploymentTypes;
    private ArrayList<DeploymentInfo> faceApplyStatuses;
    private ArrayList<DeploymentInfo> faceTargetTypes;

    public ArrayList<DeploymentInfo> getCarPlateColors() {
        return carPlateColors;
    }

    public void setCarPlateColors(ArrayList<DeploymentInfo> carPlateColors) {
        this.carPlateColors = carPlateColors;
    }

    public ArrayList<DeploymentInfo> getDeploymentTypes() {
        return deploymentTypes;
    }

    public void setDeploymentTypes(ArrayList<DeploymentInfo> deploymentTypes) {
        this.deploymentTypes = deploymentTypes;
    }

    public ArrayList<DeploymentInfo> getCarTypes() {
        return carTypes;
    }

    public void setCarTypes(ArrayList<DeploymentInfo> carTypes) {
        this.carTypes = carTypes;
    }

    public ArrayList<DeploymentInfo> getFaceApplyStatuses() {
        return faceApplyStatuses;
    }

    public void setFaceApplyStatuses(ArrayList<DeploymentInfo> faceApplyStatuses) {
        this.faceApplyStatuses = faceApplyStatuses;
    }

    public ArrayList<DeploymentInfo> getFaceTargetTypes() {
        return faceTargetTypes;
    }

    public void setFaceTargetTypes(ArrayList<DeploymentInfo> faceTargetTypes) {
        this.faceTargetTypes = faceTargetTypes;
    }

    public ArrayList<DeploymentInfo> getDeploymentStatus() {
        return deploymentStatus;
    }

    public void setDeploymentStatus(ArrayList<DeploymentInfo> deploymentStatus) {
        this.deploymentStatus = deploymentStatus;
    }

    public ArrayList<DeploymentInfo> getApplicationTypes() {
        return applicationTypes;
    }

    public void setApplicationTypes(ArrayList<DeploymentInfo> applicationTypes) {
        this.applicationTypes = applicationTypes;
    }
}
