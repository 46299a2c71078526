/*
 * Base for feed ad adapters. The framework stores the third-party credentials through setup, calls
 * preload, later registers the app's views against the SDK ad object, and finally releases that
 * object. Subclasses share two helpers: a visibility check, and posting work to the main thread
 * through MainThreadScheduler.
 */
package com.valretix.platform.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.core.bean.AdRequest;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * 信息流广告（Feed）平台的基类
 */
public abstract class BaseFeedAdAdapter {

    protected String mThirdPartyAppKey;
    protected String mThirdPartyBlockId;
    protected String mThirdPartyAppSecret;
    protected String mSolicitedPlatformName;

    public abstract boolean isSDKIncluded();

    public abstract boolean isTimeout();

    public abstract int getStatusCode();

    public abstract void preload(Context context, AdRequest adRequest, FeedAdLoadListener listener);

    public abstract void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer,
                                                    List<View> clickableViews, List<View> creativeViews,
                                                    Object dspAd, MGFeedAd.FeedADInteractCallback callback);

    public abstract void release(Object dspAd);

    public boolean isSupported() {
        return true;
    }

    /**
     * Called by the framework before preload.
     */
    public void setup(String platformName, String appKey, String blockId, String appSecret) {
        mSolicitedPlatformName = platformName;
        mThirdPartyAppKey = appKey;
        mThirdPartyBlockId = blockId;
        mThirdPartyAppSecret = appSecret;
    }

    protected boolean isVisibleToUser(ViewGroup view) {
        // True only when the view exists, it and all its ancestors are shown, and some part of it
        // lies on screen; a view scrolled fully off screen gives false.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    protected void postTask(Runnable task) {
        MainThreadScheduler.post(task);
    }
}
