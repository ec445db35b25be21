// Stand-in for NoHttp's HTTP method enum (com.yanzhenjie.nohttp.RequestMethod).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
