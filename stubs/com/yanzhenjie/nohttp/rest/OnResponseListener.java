// Stand-in for NoHttp's result listener (com.yanzhenjie.nohttp.rest.OnResponseListener): called
// on the main thread with the "what" the request was queued under.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    /** The server answered (any HTTP status); the body is in response.get(). */
    void onSucceed(int what, Response<T> response);

    /** No answer came: response.getException() says why. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
