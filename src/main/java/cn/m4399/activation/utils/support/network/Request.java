/*
 * Holds the settings for one network call (URL, method, timeout, expected result type, headers,
 * params) together with the callbacks that receive its response or an HttpError. Nothing is sent
 * when the fields are set. enqueue hands the request to the collection held by its queue, and
 * without a queue it drops the request silently. canceled is volatile, so a flag set on one thread
 * is visible to a thread reading it on another.
 */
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
    public interface SuccessListener<T> {
        void onSuccess(Request request, Response<T> response);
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
    public int timeoutMs = 3000;
    public Type type = Type.STRING;
    /**
     * LinkedHashMap keeps headers and params in the order they were put, starting empty.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, String> params = new LinkedHashMap<>();
    public SuccessListener<T> successListener;
    public ErrorListener errorListener;
    public volatile boolean canceled;
    public Object tag;

    public void enqueue() {
        // Without a queue the request is neither sent nor reported to either listener.
        if (queue == null) return;

        queue.queue.add(this);
    }
}
