// Stand-in for NoHttp's request (com.yanzhenjie.nohttp.rest.Request): the URL, method and the
// parameters callers add (text, numbers and files, a key may repeat), the read timeout, the
// multipart switch and the cancel sign. RequestQueue turns it into an OkHttp call.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    /** Parameters in the order added: each entry is {key, value}, value a String or a File. */
    final List<Object[]> params = new ArrayList<>();
    int readTimeoutMs = 10000;
    boolean multipartFormEnable;
    Object cancelSign;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    /** Turns the body of the answer into the result handed to the listener. */
    protected abstract T parseResponse(String body);

    public Request<T> add(String key, String value) {
        params.add(new Object[]{key, value == null ? "" : value});
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, long value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, double value) {
        return add(key, String.valueOf(value));
    }

    /** A file parameter: the request is then sent as multipart/form-data. */
    public Request<T> add(String key, File file) {
        params.add(new Object[]{key, file});
        return this;
    }

    public void setReadTimeout(int readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
    }

    public void setMultipartFormEnable(boolean enable) {
        this.multipartFormEnable = enable;
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    boolean hasFiles() {
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}
