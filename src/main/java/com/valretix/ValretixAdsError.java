package com.valretix;

/**
 * 聚合广告的错误类型。
 * <p>
 * The order is public: {@code MGSplashImpl} hands {@code ordinal()} to the app as the error code.
 */
public enum ValretixAdsError {
    INITIALIZE_FAILED,
    REQUEST_CONFIG_FAILED,
    CONFIG_ERROR,
    INVALID_ARGUMENT,
    ACTIVITY_ERROR,
    SHOW_ERROR,
    INTERNAL_ERROR,
    THIRD_PARTY_ERROR,
    THIRD_INFO_BEAN_ERROR
}
