/*
 * Callback that delivers an upgrade step's result code, message and typed data.
 */
package cn.m4399.single.api;

public interface UpgradeProgress<T> {
    void onFinished(int code, String msg, T data);
}
