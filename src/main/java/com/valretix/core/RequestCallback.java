/*
 * Receives either an async request's result values, or an error code and message.
 */
package com.valretix.core;

/**
 * 异步请求的回调
 */
public interface RequestCallback {

    void onComplete(Object... result);

    void onError(int code, String msg);
}
