/*
 * Listener told which view was clicked to close an ad.
 */
package com.valretix.platform.nativead.express;

import android.view.View;

/**
 * @Description: 关闭按钮监听器
 */
public interface OnCloseListener {
    void onClose(View clickView);
}
