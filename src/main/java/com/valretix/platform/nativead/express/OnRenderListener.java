/*
 * Listener for a render result, carrying a code and message on failure.
 */
package com.valretix.platform.nativead.express;

public interface OnRenderListener {
    void onRenderSuccess();
    void onRenderFail(int code, String msg);
}
