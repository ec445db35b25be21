package com.mobile.net;

import java.io.Serializable;

/**
 * The platform's answer envelope: {statusCode, statusMessage, content}; older services answer
 * {ret, count, oK, content}.
 */
public class BaseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statusCode;
    private String statusMessage;
    private T content;
    private int ret;
    private int count;
    private boolean oK;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isoK() {
        return oK;
    }

    public void setoK(boolean oK) {
        this.oK = oK;
    }
}
