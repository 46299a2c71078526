/*
 * Listener told when a video view is clicked for playback.
 */
package com.valretix.platform.nativead.express;

/**
 * @Description: 点击视频播放的监听器
 */
public interface OnMediaViewClickListener {
    void onClick(Object videoView);
}
