/*
 * Loads and shows a full-screen video ad from the ByteDance open ad SDK as an interstitial,
 * registered with the plugin factory under NAME. preload validates its arguments and reports a
 * load event. It then gets the shared TTAdManager from ToutiaoManagerHolder on the activity's UI
 * thread and requests the ad. SDK callbacks move mStatus and notify the caller's listener. show
 * only works after the video is cached: it attaches an InteractionListener and displays the stored
 * ad. Each lifecycle step is also sent through reportEvent, tagged with mOurBlockId, which both
 * preload and show overwrite.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

@IChannel(key = ToutiaoVideoInterstitial.NAME, type = "Interstitial")
public class ToutiaoVideoInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_" + ToutiaoVideoInterstitial.class.getSimpleName();

    public static final String NAME = "Toutiao-CY";
    public static final String VERSION = "3.0.0.4";

    private TTAdNative mTTAdNative;
    /**
     * Moves to 1 when loading starts, 2 when the video is cached, 3 once shown and 4 on any
     * failure; getStatusCode can pull 2 back to 1.
     */
    private int mStatus;//设置的状态值
    /**
     * Replaced by every preload and every show, so callbacks from an earlier ad report whichever
     * id was stored last.
     */
    private String mOurBlockId = "";
    private InterstitialAdEventListener mListener;
    private TTAdManager mTTAdManager;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener interstitialAdEventListener) {
        LogUtil.i(TAG, "preload " + NAME + " : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        mOurBlockId = ourBlockId;
        //若有任一项不合法，执行失败回调直接return
        boolean isParamsEmpty = checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId);
        // The || chain stops at the first invalid value, so later checks and their failure paths
        // are skipped.
        isParamsEmpty = isParamsEmpty || checkStringEmpty(mListener, mOurBlockId, 1, appKey);
        isParamsEmpty = isParamsEmpty || checkStringEmpty(mListener, mOurBlockId, 3, blockId);
        isParamsEmpty = isParamsEmpty || isActivityNull(mListener, mOurBlockId, activity);
        if (isParamsEmpty) {
            return;
        }
        // The load event and status 1 happen only after every check passes; a failed check leaves
        // mStatus at its previous value.
        reportEvent("03");
        mStatus = 1;
        // Manager lookup, ad native creation and the load request all run on the activity's UI
        // thread; a null manager ends the attempt with status 4 and THIRD_PARTY_ERROR.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appName = PackageUtil.getAppName(activity.getApplicationContext());
                mTTAdManager = ToutiaoManagerHolder.getInstance(appKey, appName, activity.getApplicationContext());
                if (mTTAdManager != null) {
                    mTTAdNative = mTTAdManager.createAdNative(activity);
                    loadAd(activity, blockId);
                } else {
                    LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
                    mStatus = 4;
                    if (mListener != null) {
                        mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
                    }
                }
            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAd(Activity activity, String codeId) {
        // 判断屏幕方向设置广告方向
        int adOrientation = 1;
        // Landscape gives orientation 2 and anything else 1; the initial value already covers
        // portrait.
        if (ScreenUtil.isLandscape(activity.getApplicationContext())) {
            adOrientation = 2;
        } else {
            adOrientation = 1;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(adOrientation)
                .build();
        // Readiness comes in two stages: onFullScreenVideoAdLoad only keeps the ad object, while
        // status 2, the "04" event and onCacheReady wait for onFullScreenVideoCached.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtil.w(TAG, "onError : code=" + code + ", msg=" + msg);
                // Code 40018 only adds a package-mismatch log; every error code ends with status 4
                // and INTERNAL_ERROR.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + msg);
                }
                mStatus = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Load Failed");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtil.i(TAG, "onFullScreenVideoAdLoad");
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtil.d(TAG, "onFullScreenVideoCached");
                mStatus = 2;
                reportEvent("04");
                if (mListener != null) {
                    mListener.onCacheReady(mOurBlockId);
                }
            }
        });
    }

    @Override
    public void show(final Activity activity, final String blockId, String ourBlockId) {
        // An empty id fails against the previously stored mOurBlockId, which is replaced only
        // after this check passes.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)) {
            return;
        }
        mOurBlockId = ourBlockId;
        // Playback needs both the stored ad and status 2, so a call before caching, or after a
        // show has set status 3, fails with SHOW_ERROR.
        if (mTTFullScreenVideoAd != null && mStatus == 2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 展示广告
                    mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new InteractionListener(mOurBlockId, blockId));
                    mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
                    reportEvent("14");
                }
            });
        } else {
            LogUtil.w(TAG, "Toutiao is not ready but call show()");
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.SHOW_ERROR, "Toutiao is not ready but call show()");
            }
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // If the cached callback arrived without an ad object being stored, status is lowered to 1
        // so the caller does not treat it as ready; the ourBlockId argument is ignored.
        if (mStatus == 2 && mTTFullScreenVideoAd == null) {
            mStatus = 1;
        }
        return mStatus;
    }

    /**
     * 播放广告行为
     */
    private class InteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        /**
         * Used only in log lines; the listener callbacks use the outer mOurBlockId instead.
         */
        private String blockId;
        private String ourBlockId;

        public InteractionListener(String ourBlockId, String blockId) {
            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + this.blockId + ", ourBlock=" + this.ourBlockId);
            // Status 3 makes any later show() fail until preload runs again.
            mStatus = 3;
            reportEvent("05");
            if (mListener != null) {
                mListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i(TAG, "onAdVideoBarClick() thirdBlock=" + this.blockId + ", ourBlock=" + this.ourBlockId);
            reportEvent("06");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdClose() {
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + this.blockId + ", ourBlock=" + this.ourBlockId);
            reportEvent("07");
            if (mListener != null) {
                mListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + this.blockId + ", ourBlock=" + this.ourBlockId);
            // A skip is reported but not forwarded to mListener.
            reportEvent("16");
        }

    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    /**
     * The dsp id is NAME alone, or NAME with the inherited platformPriceLevel appended when it is
     * above 0, e.g. level 3 gives "Toutiao-CY3"; VERSION and the current mOurBlockId go with every
     * event.
     */
    private void reportEvent(String ec) {
        String dspId = NAME;
        if (platformPriceLevel > 0) {
            dspId = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(ec)
                .setDspId(dspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

}
