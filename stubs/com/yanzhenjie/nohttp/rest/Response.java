// Stand-in for NoHttp's result (com.yanzhenjie.nohttp.rest.Response): the parsed body, the HTTP
// status code, or the exception that stopped the request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T result;
    private final int responseCode;
    private final Exception exception;

    Response(T result, int responseCode, Exception exception) {
        this.result = result;
        this.responseCode = responseCode;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    /** True when the server answered, whatever the HTTP status. */
    public boolean isSucceed() {
        return exception == null;
    }

    public int responseCode() {
        return responseCode;
    }

    public Exception getException() {
        return exception;
    }
}
