/*
 * Registers a Video channel under the key "Alliance" on the shared insert-platform base. Every
 * override is empty or returns a constant: preload and show do nothing, getStatusCode returns 0,
 * and isSDKIncluded returns false.
 */
package com.valretix.room_alliance.platform.video;

import android.app.Activity;

import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;

@IChannel(key = "Alliance", type = "Video")
public class AAV extends BaseInsertPlatform implements IUIDestroy {
    @Override
    public void preload(Activity activity, String thirdAppKey, String thirdBlockId, String valretixAppId, String valretixInterstitialBlockId, InterstitialAdEventListener eventListener) {
    }

    @Override
    public void show(Activity activity, String oldBlockId, String newBlockId) {
    }

    @Override
    public int getStatusCode(String s) {
        return 0;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isSDKIncluded() {
        // The result is a fixed false and is not derived from any classpath check.
        return false;
    }
}
