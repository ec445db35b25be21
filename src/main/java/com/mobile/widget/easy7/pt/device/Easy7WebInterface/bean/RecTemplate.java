/*
 * Groups a camera id and a data type with the address, port and ids of a storage server, as a
 * plain mutable bean with no checks.
 */
package com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean;

public class RecTemplate {

    private String cameraId;
    private int dataType;
    /**
     * Kept as one String, so any list it carries must be parsed by the caller.
     */
    private String recDownFileTemplateVos;
    private String storageServerId;
    private String storageServerIp;
    /**
     * The port is an int while the address is a String, so an unset port reads as 0 and an unset
     * address reads as null.
     */
    private int storageServerPort;
    private String storageServerSid;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRecDownFileTemplateVos() {
        return recDownFileTemplateVos;
    }

    public void setRecDownFileTemplateVos(String recDownFileTemplateVos) {
        this.recDownFileTemplateVos = recDownFileTemplateVos;
    }

    public String getStorageServerId() {
        return storageServerId;
    }

    public void setStorageServerId(String storageServerId) {
        this.storageServerId = storageServerId;
    }

    public String getStorageServerIp() {
        return storageServerIp;
    }

    public void setStorageServerIp(String storageServerIp) {
        this.storageServerIp = storageServerIp;
    }

    public int getStorageServerPort() {
        return storageServerPort;
    }

    public void setStorageServerPort(int storageServerPort) {
        this.storageServerPort = storageServerPort;
    }

    public String getStorageServerSid() {
        return storageServerSid;
    }

    public void setStorageServerSid(String storageServerSid) {
        this.storageServerSid = storageServerSid;
    }

    @Override
    public String toString() {
        // Prints the int fields bare and the String fields in single quotes, so an object with
        // nothing set shows dataType=0 and storageServerPort=0 beside 'null' strings.
        return "RecTemplate{" +
                "cameraId='" + cameraId + '\'' +
                ", dataType=" + dataType +
                ", recDownFileTemplateVos='" + recDownFileTemplateVos + '\'' +
                ", storageServerId='" + storageServerId + '\'' +
                ", storageServerIp='" + storageServerIp + '\'' +
                ", storageServerPort=" + storageServerPort +
                ", storageServerSid='" + storageServerSid + '\'' +
                '}';
    }
}
