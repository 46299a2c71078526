/*
 * Base for the ad objects, holding the weakly referenced activity, the block id and the callback
 * that subclasses read.
 */
package com.valretix.openapi.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 各种广告的基类，持有activity、blockId和callback
 */
public abstract class BaseAd<Callback> implements MGNormalAd {
    protected WeakReference<Activity> mActivity;
    protected String mMediaBlockId = "";
    protected Callback mCallback;
	/**
	 * Stays false until a subclass sets it; MGVideoAdImpl uses it to gate show and isValid.
	 */
	protected boolean alreadyCallLoad;

    protected BaseAd(Activity activity, String mediaBlockId, Callback callback) {
        this.mActivity = new WeakReference<>(activity);
        this.mMediaBlockId = mediaBlockId;
        this.mCallback = callback;
    }

    @Override
    public String getBlockId() {
        return mMediaBlockId;
    }
}
