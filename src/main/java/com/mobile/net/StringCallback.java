package com.mobile.net;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request callback that gets the answer's body as text.
 */
public abstract class StringCallback {

    /**
     * 网络请求失败
     */
    public abstract void onFailure(Call call, IOException e);

    /**
     * 请求返回错误码时
     */
    public abstract void onError(Response response, int errorCode);

    /**
     * 请求发出前回调
     */
    public abstract void onBeforeRequest(Request request);

    /**
     * 返回数据成功
     */
    public abstract void onSuccess(Response response, String result) throws JSONException;
}
