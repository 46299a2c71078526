/*
 * Reports how an initialization ended: success, or failure with its cause.
 */
package com.valretix.platform.core;

public interface InitCallback {

    void success();

    void fail(Throwable throwable);
}
