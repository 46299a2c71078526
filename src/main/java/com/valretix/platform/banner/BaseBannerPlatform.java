/*
 * Holds a banner adapter's configuration and lifecycle status, and passes status changes, clicks
 * and event reports on to the framework. Subclasses read the setup values through the protected
 * getters, call refreshLifeCycle as loading and showing progress, and call reportEvent for
 * tracking. getStatus returns the last code set. onDestroy drops the listener, so later status
 * changes are still stored but no longer delivered.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.adutil.network.ReportHelper;

/**
 * Banner 平台的基类。The framework fills in the block, then calls load, waits for status 11 and
 * calls show. Lifecycle codes: 10 loading, 11 loaded, 12 load failed, 13 shown, 14 show failed,
 * 16 closed; each change goes to the {@link LifeCycleListener}.
 */
public abstract class BaseBannerPlatform {

    private String mThirdAppKey;
    private String mThirdBlockId;
    private String mAppSecret;
    private String mOurBlockId;
    private int mPriceLevel;
    private boolean mShowCloseButton;
    private AdSlot mLoadParams;
    /**
     * Defaults to interval 0, so getRealInterval works even before setup; 0 clamps to 5000.
     */
    private ExtraParams mExtraParams = new ExtraParams(0);
    private int mStatus;
    private LifeCycleListener mListener;

    public abstract void load(Activity activity);

    public abstract void show(ViewGroup contains, Activity activity);

    public abstract String getDspName();

    public abstract String getDspVersion();

    public abstract boolean isSDKIncluded();

    public boolean isSupported() {
        return true;
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * The refresh interval in ms, kept within 5 to 120 seconds.
     */
    protected int getRealInterval() {
        // Examples: 0 becomes 5000, 60000 stays 60000, and 300000 becomes 120000.
        return Math.max(5000, Math.min(120000, getExtraParams().getInterval()));
    }

    /**
     * Called by the framework before load.
     */
    public void setup(String ourBlockId, String thirdAppKey, String thirdBlockId, String appSecret, int priceLevel,
                      boolean showCloseButton, int interval, AdSlot loadParams, LifeCycleListener listener) {
        mOurBlockId = ourBlockId;
        mThirdAppKey = thirdAppKey;
        mThirdBlockId = thirdBlockId;
        mAppSecret = appSecret;
        mPriceLevel = priceLevel;
        mShowCloseButton = showCloseButton;
        // Each setup replaces the extra params, so a new interval applies from the next
        // getRealInterval call.
        mExtraParams = new ExtraParams(interval);
        mLoadParams = loadParams;
        mListener = listener;
    }

    protected String getThirdAppKey() {
        return mThirdAppKey;
    }

    protected String getThirdBlockId() {
        return mThirdBlockId;
    }

    protected String getAppSecret() {
        return mAppSecret;
    }

    public String getOurBlockId() {
        return mOurBlockId;
    }

    public int getStatus() {
        return mStatus;
    }

    protected boolean isShowCloseButton() {
        return mShowCloseButton;
    }

    protected AdSlot getLoadParams() {
        return mLoadParams;
    }

    protected ExtraParams getExtraParams() {
        return mExtraParams;
    }

    protected void refreshLifeCycle(int status) {
        refreshLifeCycle(status, null);
    }

    protected void refreshLifeCycle(int status, String msg) {
        // The status is stored before the listener is told, so a listener that calls getStatus
        // sees the new code.
        mStatus = status;
        if (mListener != null) {
            mListener.onLifeCycle(this, status, msg);
        }
    }

    protected void reportClick() {
        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    protected void reportEvent(String eventType) {
        // A positive price level is appended to the dsp name, so level 2 turns name X into X2; a
        // level of zero or below keeps the bare name.
        String dspId = mPriceLevel > 0 ? getDspName() + mPriceLevel : getDspName();
        ReportHelper.getInstance().reportBanner(new ReportHelper.Builder().setEventType(eventType)
                .setDspId(dspId).setDspVersion(getDspVersion()).setBlockId(mOurBlockId));
    }

    /**
     * Banner settings from the console.
     */
    public static class ExtraParams {
        private final int interval;

        ExtraParams(int interval) {
            this.interval = interval;
        }

        /**
         * @return the refresh interval in ms
         */
        public int getInterval() {
            return interval;
        }
    }

    public interface LifeCycleListener {

        void onLifeCycle(BaseBannerPlatform platform, int status, String msg);

        void onClick(BaseBannerPlatform platform);
    }
}
