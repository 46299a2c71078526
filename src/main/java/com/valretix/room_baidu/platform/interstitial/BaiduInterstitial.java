/*
 * Loads and shows a Baidu interstitial ad on behalf of BaseInsertPlatform. preload validates the
 * app key, the third-party block id and the activity, then on the UI thread initializes the SDK,
 * creates the InterstitialAd with a BaiduInsertListener and starts loading. show must follow
 * preload because it uses the ad created there, and it displays the ad only if the SDK reports it
 * ready. The listener callbacks update the single mStatusCode, report events and forward them to
 * the stored InterstitialAdEventListener under mOurBlockId.
 */
package com.valretix.room_baidu.platform.interstitial;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

public class BaiduInterstitial extends BaseInsertPlatform {

    private static String TAG = "ValretixAds_" + BaiduInterstitial.class.getSimpleName();
    /**
     * This is passed to onAdShow as the platform name.
     */
    private static String NAME = "Baidu";
    private int mStatusCode = 0;
    private InterstitialAd mInterstitialAd;
    private String mOurBlockId;
    private InterstitialAdEventListener mEventListener;

    @Override
    public void preload(final Activity activity, final String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener adEventListener) {
        LogUtil.i(TAG, "preload Baidu : [appkey = " + appKey + "thirdBlockId = " + blockId + "]");
        mEventListener = adEventListener;
        mOurBlockId = ourBlockId;
        // The block id that is checked, and later used to create the ad, is the inherited
        // thirdPartyBlockId field; the blockId parameter is only logged. If any check returns
        // true, preload stops with status 4 and does no SDK work.
        if (checkStringEmpty(mEventListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mEventListener, mOurBlockId, 3, thirdPartyBlockId)
                || isActivityNull(mEventListener, mOurBlockId, activity)) {

            mStatusCode = 4;
            return;
        }

        // Status 1 is set and the request is reported before the UI-thread task has actually
        // started loading.
        mStatusCode = 1;
        reportEvent("03");

        // SDK initialization, ad creation and loading all run on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BaiDuSDKController.getInstance().init(activity, appKey);

                mInterstitialAd = new InterstitialAd(activity, thirdPartyBlockId);
                // Each preload replaces mInterstitialAd and attaches a fresh listener to it.
                mInterstitialAd.setListener(new BaiduInsertListener());
                LogUtil.d(TAG, "load ad ");
                mInterstitialAd.loadAd();
            }
        });
    }

    @Override
    public void show(final Activity activity, String thirdBlockId, String ourBlockId) {
        LogUtil.i(TAG, "Baidu show : " + ourBlockId);
        // show overwrites mOurBlockId, so all later callbacks report and forward under this id.
        mOurBlockId = ourBlockId;
        if (activity == null) {
            // callbackFailed also sets status 4.
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "Activity is null");
            return;
        }
        reportEvent("14");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mInterstitialAd is assigned only inside preload's UI task, so this check relies
                // on preload having run on this instance.
                if (mInterstitialAd.isAdReady()) {
                    // 展示插屏
                    mInterstitialAd.showAd(activity);
                } else {
                    LogUtil.w(TAG, "No ready but call show()");
                    callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");
                }
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The block id argument is ignored, and one status value serves the whole instance.
        return mStatusCode;
    }


    /**
     * Status 4 is set even when there is no listener to notify.
     */
    private void callbackFailed(InterstitialAdEventListener listener, String ourBlockId, ValretixAdsError error, String errorMsg) {
        mStatusCode = 4;
        if (listener != null) {
            listener.onAdFailed(ourBlockId, error, errorMsg);
        }
    }

    private void reportEvent(String eventType) {
        String dspName;

        // A price level of 0 or below reports the DSP as "Baidu", while a level of 3 reports it as
        // "Baidu3".
        if (platformPriceLevel <= 0) {
            dspName = "Baidu";
        } else {
            dspName = "Baidu" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mOurBlockId)
                .setEventType(eventType)
                .setDspId(dspName)
                .setDspVersion("5.85");
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    private class BaiduInsertListener implements InterstitialAdListener {

        @Override
        public void onAdReady() {
            // 广告已经下载完成，这时展示广告不会有任何等待
            LogUtil.i(TAG, "onAdReady");

            reportEvent("04");
            // Status 2 means the ad is ready to show, and it changes to 3 after the ad is
            // dismissed.
            mStatusCode = 2;
            if (mEventListener != null){
                mEventListener.onCacheReady(mOurBlockId);
            }
        }

        @Override
        public void onAdPresent() {
            // 广告展现回调
            LogUtil.i(TAG, "onAdPresent");

            reportEvent("05");
            if (mEventListener != null) {
                mEventListener.onAdShow(mOurBlockId, NAME);
            }
        }

        @Override
        public void onAdClick(InterstitialAd interstitialAd) {
            // 广告点击回调
            LogUtil.i(TAG, "onAdClick");

            reportEvent("06");
            if (mEventListener != null) {
                mEventListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            // 广告被用户关闭时调用
            LogUtil.i(TAG, "onAdDismissed");

            reportEvent("07");
            // Dismissal sets status 3 before the close is forwarded.
            mStatusCode = 3;
            if (mEventListener != null) {
                mEventListener.onAdClose(mOurBlockId);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            // 广告物料请求失败回调
            LogUtil.w(TAG, "onAdFailed : " + reason);
            // The SDK's failure reason becomes the message, with the error type THIRD_PARTY_ERROR.
            callbackFailed(mEventListener, mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, reason);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        // Whether the SDK is present is decided by BaiDuSDKController using the stored application
        // context.
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
