/*
 * Holds shared state and load throttling for the ad utilities. Each subclass calls isLoadAd before
 * starting work and clears isAdLoading from its SDK callbacks.
 */
package com.obvotor.ad.util;

import android.app.Activity;
import android.os.Handler;

public abstract class AdUtilParent {

    protected String mAdPosition;

    protected long lastLoadTime;
    protected long lastToastTime;
    protected boolean isAdLoading;
    protected Handler mHandler;
    protected Activity mActivity;
    protected String unityCallbackName;

    protected static int LOADING_TIME_OUT_MILLS = 30 * 1000;


    public AdUtilParent(Activity activity) {
        mActivity = activity;
        unityCallbackName = AdUtil.getUnityCallbackClassName(activity);
    }

    /**
     * Refuses a new load while one is marked in progress and is under 30 s old, toasting at most
     * every 3 s. For example, a load at 0 s blocks a call at 10 s but allows one at 31 s even if
     * no callback has arrived.
     */
    protected boolean isLoadAd() {
        if (isAdLoading && System.currentTimeMillis() - lastLoadTime < LOADING_TIME_OUT_MILLS) {
            if (System.currentTimeMillis() - lastToastTime > 3000) {
                lastToastTime = System.currentTimeMillis();
                toastLoadingAd();
            }
            return false;
        } else {
            isAdLoading = true;
            lastLoadTime = System.currentTimeMillis();
        }
        return true;
    }

    abstract protected void toastLoadingAd();

    protected void dismissCommonDialog() {
    }

}
