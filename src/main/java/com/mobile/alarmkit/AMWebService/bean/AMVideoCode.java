package com.mobile.alarmkit.AMWebService.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The camera found for a device code (queryVideoCodeByCode), with its host, media server and the NVRs that record it.
 */
public class AMVideoCode implements Serializable {

    private String cameraId;
    private String cameraName;
    private String cameraNum;
    private String hostId;
    private String hostName;
    private String msId;
    private String msIp;
    private String msPort;
    private List<NvrsBean> nvrs;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCameraNum(String cameraNum) {
        this.cameraNum = cameraNum;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setMsId(String msId) {
        this.msId = msId;
    }

    public void setMsIp(String msIp) {
        this.msIp = msIp;
    }

    public void setMsPort(String msPort) {
        this.msPort = msPort;
    }

    public List<NvrsBean> getNvrs() {
        return nvrs;
    }

    public void setNvrs(List<NvrsBean> nvrs) {
        this.nvrs = nvrs;
    }

    /**
     * An NVR that holds the camera's recordings.
     */
    public static class NvrsBean implements Serializable {
        private String id;
        private String ip;
        private int port;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }
}
