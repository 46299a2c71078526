/*
 * Immutable pair of an error code and message, set once in the constructor and only read
 * afterwards.
 */
package com.valretix.ads.api;

/**
 * 广告错误：错误码和描述
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
