// Stand-in for NoHttp's "no network available" failure (com.yanzhenjie.nohttp.error.NetworkError).
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
