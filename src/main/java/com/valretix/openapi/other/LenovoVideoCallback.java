/*
 * Callback for video ads that adds a Lenovo-specific video start notification.
 */
package com.valretix.openapi.other;

import com.valretix.openapi.MGVideoAd;

/**
 * 描述: 联想厂商的视频回调
 */

public interface LenovoVideoCallback extends MGVideoAd.VideoCallback{
    void onLenovoVideoStart();
}
