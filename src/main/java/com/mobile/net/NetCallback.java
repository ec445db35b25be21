/*
 * Two-outcome callback: a response code on failure, a T on success.
 */
package com.mobile.net;

public interface NetCallback<T> {

    void onFailed(int responseCode);

    void onSuccessed(T t);
    }
