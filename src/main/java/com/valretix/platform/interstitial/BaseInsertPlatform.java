/*
 * Base for interstitial adapters. The framework preloads with credentials and a listener, checks
 * getStatusCode for each block, and then calls show. Subclasses validate their inputs with
 * checkStringEmpty and isActivityNull; each reports a failure to the listener and returns true, so
 * the caller can stop.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.core.LogMsgConstants;

/**
 * 插屏广告平台的基类。Status codes: 0 init, 1 loading, 2 ready, 3 shown, 4 failed.
 */
public abstract class BaseInsertPlatform {
    /**
     * Indexed by the which argument of checkStringEmpty, so values 1 to 4 select these names; this
     * order must stay in step with that method's javadoc.
     */
    private static final String[] PARAM_NAMES = {"", "appKey", "ourBlockId", "blockId", "appSecret"};

    protected String thirdPartyBlockId;
    protected int platformPriceLevel;

    public abstract boolean isSDKIncluded();

    public abstract int getStatusCode(String ourBlockId);

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret,
                                 String ourBlockId, InterstitialAdEventListener listener);

    public abstract void show(Activity activity, String blockId, String ourBlockId);

    public boolean isSupported() {
        return true;
    }

    /**
     * Reports an empty parameter to the listener.
     *
     * @param which 1 appKey, 2 ourBlockId, 3 blockId, 4 appSecret
     * @return true when the value is empty
     */
    protected boolean checkStringEmpty(InterstitialAdEventListener listener, String ourBlockId, int which,
                                       String value) {
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        // With a null listener the check still returns true, but nothing is reported.
        if (listener != null) {
            // A missing appKey or appSecret counts as a configuration error and anything else as
            // an invalid argument; for example, which 3 gives INVALID_ARGUMENT with the blockId
            // message.
            listener.onAdFailed(ourBlockId, which == 1 || which == 4 ? ValretixAdsError.CONFIG_ERROR
                    : ValretixAdsError.INVALID_ARGUMENT, LogMsgConstants.getParameterEmptyLogger(PARAM_NAMES[which]));
        }
        return true;
    }

    /**
     * Reports a null activity to the listener.
     *
     * @return true when the activity is null
     */
    protected boolean isActivityNull(InterstitialAdEventListener listener, String ourBlockId, Activity activity) {
        if (activity != null) {
            return false;
        }
        if (listener != null) {
            listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT,
                    LogMsgConstants.getParameterEmptyLogger("activity"));
        }
        return true;
    }

    public void setThirdPartyBlockId(String thirdPartyBlockId) {
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    public void setPlatformPriceLevel(int platformPriceLevel) {
        this.platformPriceLevel = platformPriceLevel;
    }
}
