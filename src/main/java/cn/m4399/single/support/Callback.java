/*
 * Receives the result of an asynchronous operation; HttpRequest delivers it on the main thread.
 */
package cn.m4399.single.support;

/**
 * 异步操作完成时的回调
 */
public interface Callback<T> {
    void onFinished(AlResult<T> result);
}
