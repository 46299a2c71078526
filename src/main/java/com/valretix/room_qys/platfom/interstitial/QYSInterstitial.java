/*
 * Adapts the QYS interstitial SDK to the Valretix interstitial platform, which reports through an
 * InterstitialAdEventListener. preload validates its arguments and reports event "03". Then, on
 * the UI thread, it initializes QYSController and loads a QYInterstitialAd whose callbacks forward
 * to the listener under mOurBlockId. show later displays that same ad. statusCode records
 * progress: 1 after validation, 2 when cached, 3 once shown and 4 on an SDK error. getStatusCode
 * returns it for any block id.
 */
package com.valretix.room_qys.platfom.interstitial;

import android.app.Activity;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_qys.platfom.thirdparty.QYSController;
import com.quys.libs.open.QYInterstitialAd;
import com.quys.libs.open.QYInterstitialListener;

@IChannel(key = "QYS", type = "Interstitial")
public class QYSInterstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_QYSInterstitial";

    private QYInterstitialAd ad;
    private InterstitialAdEventListener mListener;
    /**
     * Remains 0 until a preload passes validation; a rejected preload leaves it unchanged.
     */
    private int statusCode = 0;
    private String mAppkey = "";
    private String mBlockId = "";
    private String mOurBlockId = "";

    @Override
    public void preload(final Activity activity, final String appKey,
                        final String blockId, String appSecret, String ourBlockId,
                        InterstitialAdEventListener interstitialAdEventListener) {

        LogUtil.i(TAG, "preload toutiao : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = interstitialAdEventListener;
        // Stored before validation so that the failure callback and any later reports carry the
        // caller's block id.
        mOurBlockId = ourBlockId;

        // 参数判空
        if (checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId) ||
                checkStringEmpty(mListener, mOurBlockId, 1, appKey) ||
                checkStringEmpty(mListener, mOurBlockId, 3, blockId) ||
                isActivityNull(mListener, mOurBlockId, activity)) {
            // 错误处理
            mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Invalid arguments.");
            return;
        }
        reportEvent("03");
        // Set before the UI-thread work starts, so a status query during loading sees 1.
        statusCode = 1;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QYSController.getInstance().init(activity, appKey);
                // third-party block id is "<id1>,<id2>"
                String[] vars = blockId.split(",");
                // Unlike the banner, the constructor takes no size and no close-button flag, only
                // the two ids and the listener.
                ad = new QYInterstitialAd(activity, vars[0], vars[1], new QYInterstitialListener() {
                    @Override
                    public void onAdSuccess() {
                        statusCode = 2;
                        reportEvent("04");
                        if (mListener != null) {
                            mListener.onCacheReady(mOurBlockId);
                        }
                    }

                    @Override
                    public void onAdError(int i, String s) {
                        LogUtil.d(TAG, "onError:" + i + "   " + s);
                        statusCode = 4;
                        if (mListener != null) {
                            // SDK errors are all mapped to INTERNAL_ERROR, with the raw code and
                            // message folded into the text, e.g. code 5 gives "code:5   message:"
                            // followed by the SDK message.
                            mListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:"+i+"   message:"+s);
                        }
                    }

                    @Override
                    public void onAdReady() {
                        LogUtil.d(TAG, "onAdReady: ");
                        reportEvent("05");
                        if (mListener != null) {
                            // The SDK's ready callback is forwarded as onAdShow, tagged with the
                            // dsp name "QYS".
                            mListener.onAdShow(mOurBlockId, "QYS");
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.d(TAG, "onAdClicked");
                        reportEvent("06");
                        if (mListener != null) {
                            mListener.onAdClick(mOurBlockId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.d(TAG, "onAdDismiss");
                        reportEvent("07");
                        if (mListener != null) {
                            mListener.onAdClose(mOurBlockId);
                        }
                    }
                });
                ad.loadAd();
            }
        });
    }

    @Override
    public void show(final Activity activity, String blockId, final String ourBlockId) {
        LogUtil.i(TAG, "QYS show: " + ourBlockId);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportEvent("14");
                ad.showAd();
                // Set right after showAd returns on the UI thread, not when any SDK callback
                // confirms display.
                statusCode = 3;
            }
        });
    }

    private void reportEvent(String eventType) {
        String dspName = "QYS";
        // Example: platformPriceLevel 2 gives dsp id "QYS2"; a level of 0 or below keeps plain
        // "QYS".
        if (platformPriceLevel > 0) {
            dspName = "QYS" + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(eventType).setDspId(dspName)
                .setDspVersion("3.1.5").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return true;
    }
}
