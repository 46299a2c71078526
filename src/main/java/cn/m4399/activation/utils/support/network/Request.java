package cn.m4399.activation.utils.support.network;

import cn.m4399.activation.RequestQueue;
import cn.m4399.activation.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request for add to the RequestQueue.
 */
public class Request<T> {
    /**
     * Listener for the response.
     */
    public interface ResponseListener<T> {
        void onResponse(Request request, Response<T> response);
    }

    /**
     * Error listener for a network problem.
     */
    public interface ErrorListener {
        void onError(Request request, HttpError error);
    }

    /**
     * Request type for your expectation.
     */
    public static enum Type {
        STRING,
        STREAM,
        BITMAP,
        BYTES
    }

    public RequestQueue queue;
    public String url;
    public String method = "GET";
    public boolean useCache = false;
    public int timeout = 3000;
    public Type responseType = Type.STRING;
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, String> params = new LinkedHashMap<>();
    public ResponseListener<T> responseListener;
    public ErrorListener errorListener;

    public void enqueue() {
        if (queue == null) return;

        queue.requests.add(this);
    }
}
