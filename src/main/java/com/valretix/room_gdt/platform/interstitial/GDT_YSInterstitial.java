/*
 * Shows a third-party native ad as an interstitial by rendering its fields into a downloaded HTML
 * template. preload parses appSecret as JSON for "time" and "htmlUrl", starts the native ad load
 * and fetches the template. Readiness needs both parts: the template path sets html, the ad path
 * sets ad once its icon and image are downloaded, and whichever of the two finishes second sets
 * status 2 and calls onCacheReady. show packs the ad data, template path and texts into a
 * NativeCustomBean for InterstitialNativeManager and relays its callbacks to the SDK and to the
 * caller. show needs a completed load, because it writes to mNativeAdBean.
 */
package com.valretix.room_gdt.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valretix.ValretixAdsConfig;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.interstitial.InterstitialNativeManager;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通原生插屏广告
 */
@IChannel(key = "GDT_YS", type = "Interstitial")
public class GDT_YSInterstitial extends BaseInsertPlatform implements NativeAD.NativeAdListener {

    public static final String NAME = "GDT_YS";
    public static final String VERSION = "4.211.1081";

    private static final String TAG = "ValretixAds_" + GDT_YSInterstitial.class.getSimpleName();

    /**
     * Status 3 here means closed; onAdClose in show sets it.
     */
    private int mStatusCode = 0; // 0 初始 - 1 加载中 - 2 准备就绪 - 3 已关闭 - 4 失败
    private InterstitialAdEventListener mListener;
    private NativeADDataRef nativeADDataRef;
    private Context mContext;

    private String mBlockId = "";
    private String mOurBlockId = "";
    private String mHtmlPath = "";
    private String mHtmlUrl = "";
    private String mTime = "";
    private String mScore = "";
    private String mAction = "";

    /**
     * These flags mark whether the template and the ad assets are ready. Both are cleared when the
     * ad is shown, so the next load must complete both parts again.
     */
    private boolean html = false;
    private boolean ad = false;

    private NativeAdBean mNativeAdBean;
    private NativeAD nativeAD;

    /**
     * Status 4 is set before the listener is notified, so the listener sees the failed state.
     */
    private void callbackFailed(String ourBlockId, ValretixAdsError error, String errorMsg) {
        LogUtil.w(TAG, "error:" + errorMsg);
        mStatusCode = 4;
        if (null != mListener) {
            mListener.onAdFailed(ourBlockId, error, errorMsg);
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload GDT-YS : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");

        mListener = listener;
        mOurBlockId = ourBlockId;

        // appSecret must also be non-empty here, because it carries the JSON config parsed below.
        if (checkStringEmpty(mListener, mOurBlockId, 2, ourBlockId)
                || checkStringEmpty(mListener, mOurBlockId, 1, appKey)
                || checkStringEmpty(mListener, mOurBlockId, 3, blockId)
                || checkStringEmpty(mListener, mOurBlockId, 4, appSecret)
                || isActivityNull(mListener, mOurBlockId, activity)) {
            return;
        }
        mBlockId = blockId;
        mContext = activity.getApplicationContext();

        try {
            // A missing "time" or "htmlUrl" key makes getString throw, so preload fails and
            // returns before loading anything.
            JSONObject obj = new JSONObject(appSecret);
            mTime = obj.getString("time");
            mHtmlUrl = obj.getString("htmlUrl");
        } catch (JSONException e) {
            mStatusCode = 4;
            LogUtil.e(TAG, "Preload failure, parse the appSecret failure.");
            callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "appSecret failure.");
            return;
        }

        // A present but empty htmlUrl fails too, because the template cannot be fetched without
        // it.
        if (TextUtils.isEmpty(mHtmlUrl)) {
            mStatusCode = 4;
            LogUtil.e(TAG, "Preload failure, mHtmlUrl is empty, the server config may be error.");
            callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "html failure.");
            return;
        }

        // A new load starts only when none is in progress (1) or ready (2); the template is still
        // obtained in every case.
        if (mStatusCode != 1 && mStatusCode != 2) {
            loadAd(activity, appKey, blockId);
        } else {
            LogUtil.d(TAG, "Third-party ads are being loaded or have been loaded.");
        }
        obtainHtmlTemplate();
    }

    private void loadAd(Activity activity, String appKey, String blockId) {
        // The NativeAD object is created on the first load and reused, so later loads keep the
        // activity, key and block id it was built with.
        if (null == nativeAD) {
            nativeAD = new NativeAD(activity, appKey, blockId, this);
        }
        nativeAD.loadAD(1);
        mStatusCode = 1; // 加载中
        reportEvent("03");
    }

    /**
     * 下载html模版
     */
    private void obtainHtmlTemplate() {
        mHtmlPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        String fName = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);
        File file = new File(fName);
        // If the template file is already cached, no download runs and readiness is checked at
        // once.
        if (file.exists()) {
            invokeCacheReadyIfAdOk();
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, fName, new DownloadListener() {
                @Override
                public void onDownloadStarted() {
                    LogUtil.i(TAG, "onDownloadStarted");
                }

                @Override
                public void onDownloadProcess(double pPercent, long pLength) {
                }

                @Override
                public void onDownloadFailed(String pReason) {
                    LogUtil.w(TAG, "Failed to download HTML template. ad -> " + ad);
                    mStatusCode = 4;
                    // A template download failure fails the whole load, even if the ad itself has
                    // already loaded.
                    callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "onDownloadFailed");
                }

                @Override
                public void onDownloadCompleted() {
                    LogUtil.i(TAG, "onDownloadCompleted");
                    invokeCacheReadyIfAdOk();
                }
            });
        }
    }

    // -----------------report function-----------------------
    private void reportEvent(String eventType) {
        String channelName;
        // For example, a price level of 0 or less gives "GDT_YS", and a level of 2 gives
        // "GDT_YS2".
        if (platformPriceLevel <= 0) {
            channelName = NAME;
        } else {
            channelName = NAME + platformPriceLevel;
        }

        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(channelName)
                .setBlockId(mOurBlockId)
                .setDspVersion(VERSION);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

    /**
     * This method is synchronized with invokeCacheReadyIfHtmlOk on the same instance, so flag
     * updates from the two download callbacks cannot interleave. For example, if the template
     * finishes first, only html is set; when the ad assets finish later, the partner method sees
     * html true and reports ready.
     */
    private synchronized void invokeCacheReadyIfAdOk() {
        html = true;
        IdsUtil.gunzip(mHtmlUrl);
        if (ad) {
            mStatusCode = 2; // 准备就绪
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }
    }

    /**
     * The downloaded bean replaces any earlier one and becomes the data that show displays.
     */
    private synchronized void invokeCacheReadyIfHtmlOk(NativeAdBean nativeBean) {
        ad = true;
        mNativeAdBean = nativeBean;
        if (html) {
            mStatusCode = 2; // 准备就绪
            reportEvent("04");
            if (null != mListener) {
                mListener.onCacheReady(mOurBlockId);
            }
        }
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        LogUtil.i(TAG, "GDT_YSInterstitial show: " + ourBlockId);
        // An empty block id keeps the one stored by preload.
        if (!TextUtils.isEmpty(ourBlockId)) {
            mOurBlockId = ourBlockId;
        }

        // onADLoaded stored the third-party block id in the bean, so it is overwritten with our
        // block id before display.
        mNativeAdBean.ourBlockId = mOurBlockId;
        reportEvent("14");

        NativeCustomBean nativeCustomBean = new NativeCustomBean(
                mOurBlockId, mNativeAdBean, mHtmlPath, mTime, mScore, mAction);

        InterstitialNativeManager.getInstance().showAd(activity, nativeCustomBean, new InterstitialAdEventListener() {

            @Override
            public void onAdClick(String ourBlockId) {
                LogUtil.d(TAG, "onAdClick");
                if (nativeADDataRef != null) {
                    // The click is passed to the SDK with the activity's content view before the
                    // click event is reported and the caller is notified.
                    nativeADDataRef.onClicked(activity.findViewById(android.R.id.content));
                }
                reportEvent("06");
                if (null != mListener) {
                    mListener.onAdClick(ourBlockId);
                }
            }

            @Override
            public void onAdShow(String ourBlockId, String platform) {
                LogUtil.d(TAG, "onAdShow");
                reportEvent("05");
                if (nativeADDataRef != null) {
                    nativeADDataRef.onExposured(activity.findViewById(android.R.id.content));
                }

                // The flags are reset on display so a later show cannot reuse this ad as ready;
                // the status stays unchanged until close or failure.
                ad = false;
                html = false;

                if (null != mListener) {
                    mListener.onAdShow(ourBlockId, platform);
                }
            }

            @Override
            public void onAdFailed(String ourBlockId, ValretixAdsError error, String errorMsg) {
                mStatusCode = 4;
                if (null != mListener) {
                    mListener.onAdFailed(ourBlockId, error, errorMsg);
                }
            }

            @Override
            public void onAdClose(String ourBlockId) {
                LogUtil.d(TAG, "onAdClose");
                mStatusCode = 3;
                reportEvent("07");
                if (null != mListener) {
                    mListener.onAdClose(ourBlockId);
                }
            }

            // Left empty because readiness is decided by this class, not by the display manager.
            @Override
            public void onCacheReady(String ourBlockId) {

            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        LogUtil.i(TAG, "GDT_YS_Insert Ad download success." + mBlockId);
        // A null or empty list, or a null first element, each fails with THIRD_INFO_BEAN_ERROR;
        // only the first element is used.
        if (list != null && !list.isEmpty()) {
            if (list.get(0) != null) {
                nativeADDataRef = list.get(0);
                final NativeAdBean nativeBean = new NativeAdBean();
                nativeBean.platformName = NAME;
                nativeBean.ourBlockId = mBlockId;
                nativeBean.iconUrl = nativeADDataRef.getIconUrl();
                nativeBean.imageUrl = nativeADDataRef.getImgUrl();
                nativeBean.title = nativeADDataRef.getTitle();
                nativeBean.desc = nativeADDataRef.getDesc();

                // The score and the action label go into the template at show time; app ads get
                // the download label, others the open label.
                mScore = String.valueOf(nativeADDataRef.getAPPScore());
                if (nativeADDataRef.isAPP()) {
                    mAction = "免费下载";
                } else {
                    mAction = "立即打开";
                }
                // The icon and image are downloaded before the ad half counts as ready; on success
                // the returned bean goes to invokeCacheReadyIfHtmlOk.
                NativeDownloadManager.getInstance().download(mContext, mBlockId, nativeBean, new NativeDownloadListener() {
                    @Override
                    public void onDownloadSucceeded(NativeAdBean bean) {
                        LogUtil.d(TAG, "onDownloadSucceeded: " + mBlockId);
                        invokeCacheReadyIfHtmlOk(bean);
                    }

                    @Override
                    public void onDownloadFailed(NativeAdBean bean) {
                        LogUtil.d(TAG, "onDownloadFailed: " + mBlockId);
                        mStatusCode = 4;
                        callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Download failed icon or image");
                    }
                });
            } else {
                LogUtil.e(TAG, "GDT_YS_Insert AD load success, but the AD data is null. html -> " + html);
                mStatusCode = 4;
                if (mListener != null) {
                    mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "GDT_YS info bean error");
                }
            }
        } else {
            LogUtil.e(TAG, "GDT_YS_Insert AD load success, but the AD data list is null or empty. html -> " + html);
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "GDT_YS AD data list is null or empty.");
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A load with no ad fails through callbackFailed, which also notifies the listener.
        LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
        mStatusCode = 4;
        callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, adError.getErrorMsg());
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        // Errors the SDK reports for a loaded ad are handled the same way as a failed load.
        LogUtil.d(TAG, "onADError: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
        mStatusCode = 4;
        callbackFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        // Status changes are only logged and leave mStatusCode unchanged.
        LogUtil.d(TAG, "onADStatusChanged : " + nativeADDataRef);
    }

}
