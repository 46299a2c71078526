/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

    String getIconUrl();

    String getImgUrl();

    String getTitle();

    String getDesc();

    int getAPPScore();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
