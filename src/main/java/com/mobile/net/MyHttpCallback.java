/*
 * Abstract callback that records, when constructed, the type argument its subclass supplies,
 * canonicalized by Gson, in the public type field. Subclasses implement four hooks: before the
 * request is sent, on network failure, on an error code, and on success with a T value.
 */
package com.mobile.net;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract  class MyHttpCallback<T>  {

    public Type type;

    public MyHttpCallback() {
        type = getSuperclassTypeParameter(getClass());
    }

    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass written without a type argument has a plain Class superclass and fails here;
        // new MyHttpCallback<User>(){} yields User.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 网络请求失败
     * @param call
     * @param ex
     */
    public abstract void onFailure(Call call, final IOException ex);
    /**
     * 请求返回错误码时
     * @param response
     * @param errorCode
     */
    public abstract void onError(Response response, int errorCode);
    /**
     * 请求发出前回调
     * @param request
     */
    public abstract void onBeforeRequest(Request request);

    /**
     * 返回数据成功
     * @param response
     */
    public abstract void onSuccess(Response response, T t);



}
