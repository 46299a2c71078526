/*
 * Rewarded-video callbacks, plus one extra start notice for a block.
 */
package com.valretix.listener;

/**
 * 激励视频回调，另带开始播放前的通知
 */
public interface LenovoVideoListener extends VideoEventListener {

    void onLenovoVideoStart(String ourBlockId);
}
