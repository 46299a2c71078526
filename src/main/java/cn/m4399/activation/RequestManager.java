/*
 * Process-wide holder that creates and starts a RequestQueue on construction; the default is 3
 * dispatcher threads with 5000 stored in timeout.
 */
package cn.m4399.activation;

public class RequestManager {

    public RequestQueue queue;
    public int timeout;

    public RequestManager() {
        this(3, 5000);
    }

    public RequestManager(int dispatchers, int timeout) {
        queue = new RequestQueue(dispatchers);
        queue.start();
        this.timeout = timeout;
    }

    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, since class initialization runs once.
         */
        public static final RequestManager INSTANCE = new RequestManager();
    }
}
