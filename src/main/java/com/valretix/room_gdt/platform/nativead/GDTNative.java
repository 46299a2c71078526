/*
 * Adapts the GDT SDK's NativeAD to the BaseNativePlatform contract under the channel key "GDT".
 * preload validates its inputs, builds one NativeAD on first use and requests a single ad. The
 * first returned ad's icon, image, title and description are copied into a NativeAdBean and passed
 * to NativeDownloadManager. On success that bean is cached in NativeCacheManager under the
 * caller's block id before onCacheReady fires. show records an exposure on the stored ad and files
 * it in a map keyed by title plus description, and click later looks the ad up there to forward
 * the click. statusCode is shared by all these steps and is what getStatusCode returns.
 */
package com.valretix.room_gdt.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.nativead.BaseNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GDT原生
 */

@IChannel(key = GDTNative.NAME, type = "Native")
public class GDTNative extends BaseNativePlatform {

    private static final String TAG = "ValretixAds_GDTNative";

    public static final String NAME = "GDT";
    public static final String VERSION = "4.211.1081";

    private Context mContext;
    private NativeAD nativeAD;
    private NativeADDataRef nativeADDataRef;
    /**
     * Starts at 0; preload sets 1, a successful download 2 and a successful show 3, and every
     * failure path sets 4.
     */
    private int statusCode = 0;

    /**
     * Stays "" until a preload passes a non-empty ourBlockId; an empty value later keeps the
     * previous one, so callbacks and reports use the last non-empty block id.
     */
    private String mOurBlockId = "";
    /**
     * Replaced on each preload that passes validation, so callbacks from the shared NativeAD reach
     * the most recent listener.
     */
    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Keyed by ad title concatenated with description; show adds entries and click looks them up,
     * and two ads with the same pair share one slot.
     */
    private HashMap<String, NativeADDataRef> mHashMap = new HashMap<>();

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        LogUtil.i(TAG, "getStatusCode: " + statusCode);
        return statusCode;
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdEventListener listener) {

        // Probing for the SDK class first means a build without the SDK reports THIRD_PARTY_ERROR
        // instead of failing when NativeAD is first used.
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (Exception e) {
            e.printStackTrace();
            statusCode = 4;
            if (null != listener) {
                listener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Can not find the real third-party class.");
            }
            return;
        }

        if (null == activity) {
            statusCode = 4;
            if (null != listener) {
                listener.onAdFailed(ourBlockId, ValretixAdsError.INVALID_ARGUMENT, "The activity may be destroyed.");
            }
            return;
        }

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blockId)) {
            statusCode = 4;
            if (listener != null) {
                listener.onAdFailed(ourBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "The third-party platform need block id or app key, but it's not set.");
            }
            return;
        }
        // The application context is kept for the download callback, which runs after this method
        // has returned.
        mContext = activity.getApplicationContext();
        this.mInterstitialAdEventListener = listener;
        if (!TextUtils.isEmpty(ourBlockId)) {
            this.mOurBlockId = ourBlockId;
        }
        LogUtil.i(TAG, "GDTNative preload: " + appKey + " " + blockId + " " + ourBlockId);

        // The report and the status change happen only after all three checks have passed.
        reportEvent("03");
        statusCode = 1;
        // The NativeAD and its listener are built once per instance and reused by later preloads.
        // The listener reads the mutable fields, so results go to whichever listener and block id
        // were set last.
        if (nativeAD == null) {
            nativeAD = new NativeAD(activity, appKey, blockId, new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> ads) {
                    LogUtil.d(TAG, "onADLoaded: " + ads.size());
                    if (ads.size() > 0) {
                        // Only the first ad is kept. It replaces any earlier one as the ad that
                        // show exposes.
                        nativeADDataRef = ads.get(0);
                        NativeAdBean adBean = new NativeAdBean();
                        adBean.platformName = NAME;
                        adBean.ourBlockId = mOurBlockId;
                        adBean.iconUrl = nativeADDataRef.getIconUrl();
                        adBean.imageUrl = nativeADDataRef.getImgUrl();
                        adBean.title = nativeADDataRef.getTitle();
                        adBean.desc = nativeADDataRef.getDesc();
                        // Left empty; click forwards clicks through the SDK object found by title
                        // and description, not through these fields.
                        adBean.clickUrl = "";
                        adBean.adId = "";

                        // The cache is filled and onCacheReady fires only after the download
                        // succeeds. A download failure reports INTERNAL_ERROR even though the SDK
                        // returned an ad.
                        NativeDownloadManager.getInstance().download(mContext, mOurBlockId, adBean, new NativeDownloadListener() {
                            @Override
                            public void onDownloadSucceeded(NativeAdBean nativeBean) {
                                LogUtil.d(TAG, "onDownloadSucceeded: " + mOurBlockId);
                                statusCode = 2;
                                reportEvent("04");
                                NativeCacheManager.getInstance().putNativeBean(mOurBlockId, nativeBean);
                                if (null != mInterstitialAdEventListener) {
                                    mInterstitialAdEventListener.onCacheReady(mOurBlockId);
                                }
                            }

                            @Override
                            public void onDownloadFailed(NativeAdBean nativeBean) {
                                LogUtil.d(TAG, "onDownloadFailed");
                                statusCode = 4;
                                if (null != mInterstitialAdEventListener) {
                                    mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "NativeAdBean DownloadFailed");
                                }
                            }
                        });
                    } else {
                        // An empty ad list counts as a failure and reports THIRD_INFO_BEAN_ERROR.
                        statusCode = 4;
                        if (null != mInterstitialAdEventListener) {
                            mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_INFO_BEAN_ERROR, "ad list null");
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode() + "  " + adError.getErrorMsg());
                    statusCode = 4;
                    if (null != mInterstitialAdEventListener) {
                        mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
                    }
                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                    LogUtil.d(TAG, "onADError: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
                    statusCode = 4;
                    if (null != mInterstitialAdEventListener) {
                        mInterstitialAdEventListener.onAdFailed(mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "code:" + adError.getErrorCode() + "   message:" + adError.getErrorMsg());
                    }
                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }
            });
        }
        // Requests one ad on every call, whether NativeAD was just created or reused.
        nativeAD.loadAD(1);
    }

    /**
     * dspId is "GDT" when platformPriceLevel is zero or below; otherwise the level is appended, so
     * a level of 3 gives "GDT3".
     */
    private void reportEvent(String eventType) {
        String dspId;
        if (platformPriceLevel <= 0) {
            dspId = NAME;
        } else {
            dspId = NAME + platformPriceLevel;
        }

        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void show(Activity activity, NativeAdBeanPro ourAdsBean, View view) {
        LogUtil.i(TAG, "GDTNative show: " + view);
        // Sent on every show call before anything is checked; the second report follows only when
        // the ad is actually shown.
        reportEvent("14");
        // Needs both a view and an ad from an earlier onADLoaded; otherwise the status becomes 4
        // and no listener is told.
        if (null != view && nativeADDataRef != null) {
            statusCode = 3;
            reportEvent("05");
            nativeADDataRef.onExposured(view);
            // Uses the same title-plus-description key that click builds from NativeAdBeanPro, so
            // a click only matches if the bean carries the shown ad's title and description.
            mHashMap.put(nativeADDataRef.getTitle() + nativeADDataRef.getDesc(), nativeADDataRef);
            if (null != mInterstitialAdEventListener) {
                // This callback takes the block id from ourAdsBean, while the other callbacks use
                // mOurBlockId.
                mInterstitialAdEventListener.onAdShow(ourAdsBean.ourBlockId, NAME);
            }
        } else {
            statusCode = 4;
        }
    }

    @Override
    public void click(View view, Map<String, Float> posMap, NativeAdBeanPro ourAdsBean) {
        click(view, ourAdsBean);
    }

    @Override
    public void click(View view, NativeAdBeanPro ourAdsBean) {
        LogUtil.i(TAG, "GDTNative click: " + view);
        if (null != view && mHashMap != null) {
            // If no shown ad matches the key, the click is ignored: no report is sent and no
            // callback fires.
            NativeADDataRef nativeADDataRefTemp = mHashMap.get(ourAdsBean.title + ourAdsBean.desc);
            if (nativeADDataRefTemp != null) {
                nativeADDataRefTemp.onClicked(view);
                reportEvent("06");
                if (null != mInterstitialAdEventListener) {
                    mInterstitialAdEventListener.onAdClick(mOurBlockId);
                }
            }
        }
    }

    @Override
    public void unbindView(View view, NativeAdBeanPro ourAdsBean) {
        // Only sends a report; the map entry and nativeADDataRef stay as they are.
        reportEvent("07");
    }

    @Override
    public boolean isSDKIncluded() {
        // Checks against the process-wide application context, so it does not depend on preload
        // having run.
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }
}
