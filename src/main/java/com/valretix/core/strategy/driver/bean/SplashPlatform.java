/*
 * Wraps one SplashBlock and its third-party BaseSplashPlatform so that a single ad source can be
 * preloaded, shown and limit-checked. setRealPlatform must be called before preload or show.
 * preload must run before any SDK callback arrives, because preload is where the watcher is
 * stored. Lifecycle events (loaded, presented, clicked, dismissed, failed) go to the
 * ISplashAdWatcher, while presentation, click and tick events are also forwarded to the outer
 * listener, which is held weakly. The isCache flag marks an early request and is cleared once show
 * runs.
 */
package com.valretix.core.strategy.driver.bean;

import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixSplashAdListener;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.load.ISplashAdWatcher;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;

/**
 * 广告平台，带状态，用于实际的广告请求、展示
 *
 */
public class SplashPlatform implements SplashAdListener {

    private static final String TAG = "ValretixAds_SplashPlatform";

    private SplashBlock mBlock;
    private BaseSplashPlatform realPlatform;
    /**
     * A weak reference, so this wrapper does not keep the outer listener alive; if the listener
     * has been collected, forwards are skipped and logged.
     */
    private WeakReference<IValretixAdsListener> listenerRef;
    private ISplashAdWatcher mWatch;
    private boolean isCache = false; // 是否是提前请求（不在展示时触发）

    //region 暴露给上层的方法
    public void preload(IValretixAdsListener listener,SplashRequestEnv env, ISplashAdWatcher watch) {
        this.listenerRef = new WeakReference<>(listener);
        this.mWatch = watch;
        Log.d(TAG, "preload: " + mBlock.getThirdPartyName());
        // The skip view and container are handed over before preload starts, because preload
        // passes this object as the callback target.
        realPlatform.setSkipView(env.getSkipView());
        realPlatform.setAdContainer(env.getContainer());
        realPlatform.preload(env.getActivity(), mBlock.getAppKey(), mBlock.getAppSecret(),
                mBlock.getThirdPartyBlockID(), mBlock.getOurBlockID(), this);
    }

    public void show(SplashRequestEnv env) {
        LogUtil.d(TAG, "show " + mBlock.getThirdPartyName());
        realPlatform.show(env.getContainer(), mBlock.getThirdPartyBlockID(), mBlock.getOurBlockID());
        // After a show the platform no longer counts as an early request; setCache is the only
        // other way to change the flag.
        isCache = false;
    }
    //endregion

    //region surrounding
    @Override
    public void onAdsReady(String mgBlockId) {
        LogUtil.d(TAG, "onAdsReady: platform is " + mBlock.getThirdPartyName() + " ourBlockID is" + mBlock.getOurBlockID());
        // A successful load is reported only to the watcher; the outer listener gets onAdsReady
        // later, at presentation.
        mWatch.onLoadedSuccess(this);
    }

    @Override
    public void onAdsPresent(String mgBlockId) {
        LogUtil.d(TAG, "onAdsPresent: platform is " + mBlock.getThirdPartyName() + " ourBlockID is" + mBlock.getOurBlockID());
        if (listenerRef != null && listenerRef.get() != null) {
            // onAdsReady and onAdsPresent are sent back to back here, so the listener sees them in
            // that order; the watcher is told afterwards.
            listenerRef.get().onAdsReady(mgBlockId);
            listenerRef.get().onAdsPresent(mgBlockId);
        } else {
            LogUtil.d(TAG, "try to call onAdsPresent(), but listener is null, platform name is" + mBlock.getThirdPartyName());
        }
        mWatch.onPresent(this);
    }

    @Override
    public void onAdsClick(String mgBlockId) {
        LogUtil.d(TAG, "onAdsClick: platform is " + mBlock.getThirdPartyName() + " ourBlockID is" + mBlock.getOurBlockID());
        // For clicks the watcher is notified before the listener, the reverse of the order used at
        // presentation.
        mWatch.onClick();
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onAdsClick(mgBlockId);
        } else {
            LogUtil.d(TAG, "try to call onAdsClick(), but listener is null, platform name is" + mBlock.getThirdPartyName());
        }
    }

    @Override
    public void onAdsDismissed(String mgBlockId, int finishState) {
        LogUtil.d(TAG, "onAdsDismissed: platform is " + mBlock.getThirdPartyName() + " ourBlockID is" + mBlock.getOurBlockID() + " finishState is " + finishState);
        // The SDK's integer state is converted by getFinishState before it reaches the watcher.
        mWatch.onDismiss(this, getFinishState(finishState));
    }

    @Override
    public void onAdsFailure(String mgBlockId, int errorCode, String message) {
        LogUtil.d(TAG, "onAdsFailure: platform is " + mBlock.getThirdPartyName() + " ourBlockID is" + mBlock.getOurBlockID() + "   errorCode=" + errorCode + " message" + message);
        mWatch.onFailed(this, errorCode, message);
    }

    @Override
    public void onAdSkip(long userTime) {
        LogUtil.d(TAG, "skip " + mBlock.getThirdPartyName());
        // A skip goes to the watcher through the same onDismiss path, with SKIPPED as the state.
        mWatch.onDismiss(this, ValreTixAdSDK.FinishState.SKIPPED);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.d(TAG, "onTick: platform is " + mBlock.getThirdPartyName() + " millisUntilFinished is" + millisUntilFinished);
        if (listenerRef != null && listenerRef.get() != null) {
            // Ticks are forwarded only when the listener also implements the splash-specific
            // listener that declares onTick.
            if (listenerRef.get() instanceof ValretixSplashAdListener) {
                ((ValretixSplashAdListener) listenerRef.get()).onTick(millisUntilFinished);
            }
        } else {
            LogUtil.d(TAG, "try to call onTick(), but listener is null, platform name is" + mBlock.getThirdPartyName());
        }
    }

    // 0: 正常结束, 1: 跳过, 其他: 出错
    private ValreTixAdSDK.FinishState getFinishState(int result) {
        // For example, 0 gives COMPLETED, 1 gives SKIPPED, and any other value such as 2 or -1
        // gives ERROR.
        switch (result) {
            case 0:
                return ValreTixAdSDK.FinishState.COMPLETED;
            case 1:
                return ValreTixAdSDK.FinishState.SKIPPED;
            default:
                return ValreTixAdSDK.FinishState.ERROR;
        }
    }
    //endregion

    //region 显示次数相关
    public boolean isOutOfLimit() {

        // The counter key depends on the block's priority flag plus both our block ID and the
        // third-party block ID.
        String key = ShowLimitHelper.getKey(mBlock.isPriority(), mBlock.getOurBlockID(), mBlock.getThirdPartyBlockID());

        // The limit passed here is the block's showNumber, which defaults to -1.
        boolean result = ShowLimitHelper.outOfLimit(key, mBlock.getShowNumber());
        LogUtil.d(TAG, "Show Limit Key : " + key + ", result : " + result);
        return result;
    }
    //endregion

    //region Getters & Setters

    public SplashPlatform(SplashBlock block) {
        // realPlatform stays null until setRealPlatform is called.
        this.mBlock = block;
    }

    public SplashBlock getBlock() {
        return mBlock;
    }

    public BaseSplashPlatform getRealPlatform() {
        return realPlatform;
    }

    public void setRealPlatform(BaseSplashPlatform realPlatform) {
        this.realPlatform = realPlatform;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
    //endregion
}
