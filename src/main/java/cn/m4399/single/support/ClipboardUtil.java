/*
 * Copies plain text to the system clipboard through the SDK's application context.
 */
package cn.m4399.single.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static void copy(String text) {

        // The clip label is empty; AppContext must already be set by SdkEnv.setup.
        ClipData clipData = ClipData.newPlainText("", text);
        Context context = AppContext.get();
        ClipboardManager clipBoard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // If the clipboard service is unavailable, nothing is copied.
        if (clipBoard != null) {
            clipBoard.setPrimaryClip(clipData);
        }
    }
}
