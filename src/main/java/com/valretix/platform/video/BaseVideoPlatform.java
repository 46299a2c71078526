/*
 * Abstract base for rewarded video platform adapters. Subclasses name the platform, list the
 * permissions they need, report whether the SDK is bundled and its load status, and implement
 * preload and show. The base holds the third-party block id and price level set by callers. Its
 * two callback helpers forward failures to the listener and do nothing when the listener is null.
 */
package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.listener.VideoEventListener;

/**
 * 激励视频平台的基类。Status codes: 0 init, 1 loading, 2 ready, 3 shown, 4 failed.
 */
public abstract class BaseVideoPlatform {

    protected String thirdPartyBlockId;
    protected int platformPriceLevel;

    public abstract String getPlatformName();

    public abstract String[] requiredPermission();

    public abstract boolean isSDKIncluded();

    /**
     * Expected to be one of the values 0 to 4 given in the class comment, from init through
     * failed.
     */
    public abstract int getStatusCode();

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret,
                                 VideoEventListener listener);

    public abstract void show(Activity activity, String blockId, String ourBlockId);

    public boolean isSupported() {
        return true;
    }

    protected void callbackLoadFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error,
                                      String msg) {
        if (listener != null) {
            listener.onAdLoadFailed(ourBlockId, error, msg);
        }
    }

    protected void callbackPlayFailed(VideoEventListener listener, String ourBlockId, ValretixAdsError error,
                                      String msg) {
        if (listener != null) {
            listener.onPlayFailed(ourBlockId);
        }
    }

    public void setThirdPartyBlockId(String thirdPartyBlockId) {
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    public void setPlatformPriceLevel(int platformPriceLevel) {
        this.platformPriceLevel = platformPriceLevel;
    }
}
