/*
 * Splash callbacks plus a countdown tick giving the milliseconds left.
 */
package com.valretix;

/**
 * 开屏广告回调，带倒计时
 */
public interface ValretixSplashAdListener extends IValretixAdsListener {

    void onTick(long millisUntilFinished);
}
