/*
 * Abstract base for splash ad platform adapters. Subclasses report whether their SDK is bundled,
 * load an ad in preload and place it in show. The base keeps the skip view, ad container,
 * third-party block id and price level that callers set beforehand. isSupported returns true and
 * reportCloseSplashAd does nothing unless a subclass overrides them.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.IUILifecycle;

/**
 * 开屏广告平台的基类：setSkipView → setAdContainer → preload → show
 */
public abstract class BaseSplashPlatform implements IUILifecycle {

    /**
     * These stay null until setSkipView and setAdContainer run, so subclasses that read them in
     * preload or show depend on the call order in the class comment.
     */
    protected View mSkipView;
    protected ViewGroup mAdContainer;
    protected String thirdPartyBlockId;
    protected int platformPriceLevel;

    public abstract boolean isSDKIncluded();

    /**
     * The meaning of the returned value for a block id of ours is left to each subclass.
     */
    public abstract int getStatusCode(String ourBlockId);

    public abstract void preload(Activity activity, String appKey, String appSecret, String thirdBlockId,
                                 String ourBlockId, SplashAdListener splashAdListener);

    public abstract void show(ViewGroup container, String thirdBlockId, String ourBlockId);

    public boolean isSupported() {
        return true;
    }

    public void reportCloseSplashAd() {
    }

    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    public void setThirdPartyBlockId(String thirdPartyBlockId) {
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    public void setPlatformPriceLevel(int platformPriceLevel) {
        this.platformPriceLevel = platformPriceLevel;
    }
}
