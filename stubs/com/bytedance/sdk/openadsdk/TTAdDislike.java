/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onSelected(int position, String value);

        void onCancel();
    }
}
