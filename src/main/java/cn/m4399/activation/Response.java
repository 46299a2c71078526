package cn.m4399.activation;

import cn.m4399.activation.utils.support.network.HttpError;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a request: its result, or the error when there is none (error != null).
 */
public class Response<T> {
    public final T result;
    public final int statusCode;
    public final Map<String, List<String>> headers;
    public final HttpError error;

    public Response(T result, int statusCode, Map<String, List<String>> headers) {
        this.result = result;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = null;
    }

    public Response(HttpError error) {
        this.result = null;
        this.statusCode = 0;
        this.headers = null;
        this.error = error;
    }
}
