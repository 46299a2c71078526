package cn.m4399.activation.utils.support.network;

/**
 * A request that got no usable reply: no connection, a status outside 2xx, or an unreadable body.
 */
public class HttpError extends Exception {
    public HttpError(String message) {
        super(message);
    }

    public HttpError(Throwable cause) {
        super(cause);
    }
}
