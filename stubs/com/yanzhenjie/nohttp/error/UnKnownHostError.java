// Stand-in for NoHttp's "server host not found" failure
// (com.yanzhenjie.nohttp.error.UnKnownHostError).
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
