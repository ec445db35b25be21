package com.mobile.smartkit.deloymentmanagement.common.bean;

/**
 * The answer to adding a vehicle control.
 */
public class CarDeploymentResult {
    private boolean oK;
    private int error;
    private int count;
    private String message;

    public boolean isoK() {
        return oK;
    }

    public void setoK(boolean oK) {
        this.oK = oK;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
