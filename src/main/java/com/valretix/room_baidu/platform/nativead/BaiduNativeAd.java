/*
 * Registered as the Baidu native channel, this loads one Baidu feed ad ahead of time and turns it
 * into a cached NativeAdBean. preload rejects a missing SDK, a null activity or missing keys, then
 * starts the SDK controller and sends a 1280x720 request. The inner listener keeps the first
 * response and copies its fields into a bean. It then downloads the bean's assets, caches it under
 * the block id and calls onCacheReady. show and click then act on that kept response. mStatusCode
 * is set to 1 when the request is sent, 2 after the download, 3 after show and 4 on any failure.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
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
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.List;
import java.util.Map;

@IChannel(key = "Baidu", type = "Native")
public class BaiduNativeAd extends BaseNativePlatform {

    private static final String TAG = "ValretixAds_BaiduNative";
    private static final String NAME = "Baidu";
    private static final String VERSION = "5.85";
    private Context mContext;

    private BaiduNative mBaiduNativeAd;
    private BaiduAdListener mBaiduAdListener;
    private NativeResponse mBaiduNativeResponse;
    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Starts at 0 and is only changed by preload, the listener callbacks and show.
     */
    private int mStatusCode = 0;
    private String mOriginalDSPName;
    /**
     * Becomes the block id for the reports and listener calls once preload passes its checks.
     */
    private String mOurBlockId = "";

    @Override
    public void init(String appKey, String appId, String blockId, int levelTag) {
        super.init(appKey, appId, blockId, levelTag);
        // The reported DSP name adds the inherited price level when it is positive: level 0 gives
        // "Baidu", level 2 gives "Baidu2".
        mOriginalDSPName = platformPriceLevel <= 0 ? NAME : NAME + platformPriceLevel;
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId,
                        InterstitialAdEventListener adEventListener) {
        try {
            // Probing for the SDK class by name detects a build without the Baidu SDK before any
            // of its types are used, and reports THIRD_PARTY_ERROR.
            Class.forName("com.baidu.mobad.feeds.BaiduNative");
        } catch (Exception e) {
            e.printStackTrace();
            //三方SDK未集成时直接返回失败
            mStatusCode = 4;
            if (adEventListener != null) {
                adEventListener.onAdFailed(ourBlockId,ValretixAdsError.THIRD_PARTY_ERROR,"Can not find the real third-party class.");
            }
            return;
        }
        if (activity == null) {
            mStatusCode = 4;
            if (adEventListener != null) {
                adEventListener.onAdFailed(ourBlockId,ValretixAdsError.INVALID_ARGUMENT,"The activity may be destroyed.");
            }
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blockId)) {
            mStatusCode = 4;
            if (adEventListener != null) {
                adEventListener.onAdFailed(ourBlockId,ValretixAdsError.THIRD_PARTY_ERROR,"The third-party platform need block id or app key, but it's not set.");
            }
            return;
        }

        // A null block id is stored as an empty string, so reports and listener calls never
        // receive null.
        mOurBlockId = ourBlockId == null ? "" : ourBlockId;
        // The application context is kept for the SDK init, the availability checks in click and
        // the asset download, instead of the activity.
        mContext = activity.getApplicationContext();
        mInterstitialAdEventListener = adEventListener;
        BaiDuSDKController.getInstance().init(mContext, appKey);

        LogUtil.i(TAG, "BaiduNative preload: " + appKey + " " + blockId + " " + ourBlockId);

        // The request is reported and the status set before loading, so a synchronous failure
        // callback can still overwrite the status with 4.
        reportEvent("03");
        mStatusCode = 1;
        loadAd(activity, blockId);

    }


    private void loadAd(Activity activity, String blockId) {


        mBaiduAdListener = new BaiduAdListener();

        mBaiduNativeAd = new BaiduNative(activity, blockId, mBaiduAdListener);
        // Every request asks for a 1280 by 720 ad with download-confirm policy 1.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(720)
                .setWidth(1280)
                .downloadAppConfirmPolicy(1).build();
        mBaiduNativeAd.makeRequest(requestParameters);
    }


    /**
     * Reads the fields set in init and preload, so reports sent before those calls carry a null
     * DSP name and an empty block id.
     */
    private void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(mOriginalDSPName)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportNative(builder);
    }

    @Override
    public void show(final Activity activity, final NativeAdBeanPro adBean, final View adView) {
        // The adBean argument is ignored; the impression is recorded on the response kept from the
        // last load.
        if (mBaiduNativeResponse != null) {

            mBaiduNativeResponse.recordImpression(adView);
            reportEvent("14");
            mStatusCode = 3;
            if (null != mInterstitialAdEventListener) {
                mInterstitialAdEventListener.onAdShow(mOurBlockId,mOriginalDSPName);
            }
        } else {
            mStatusCode = 4;
            if (null != mInterstitialAdEventListener) {
                mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.SHOW_ERROR,"Supplier ad object is null.");
            }
        }
    }

    @Override
    public void click(View view, NativeAdBeanPro adBean) {
        // A click is only passed on when a response exists and the SDK still reports it available
        // for the stored context; otherwise it is just logged.
        if (null != mBaiduNativeResponse && mBaiduNativeResponse.isAdAvailable(mContext)) {
            mBaiduNativeResponse.handleClick(view);
            reportEvent("06");
        } else {
            LogUtil.w(TAG, "Click failed, supplier ad object is null.");
        }
    }

    @Override
    public void click(View view, Map<String, Float> clickParamsMap, NativeAdBeanPro adBean) {

        // Same behaviour as the two-argument click; the click parameters and the bean are not
        // used.
        if (null != mBaiduNativeResponse && mBaiduNativeResponse.isAdAvailable(mContext)) {

            mBaiduNativeResponse.handleClick(view);
            reportEvent("06");
        } else {
            LogUtil.w(TAG, "Click failed, supplier ad object is null.");
        }
    }

    @Override
    public void unbindView(View oldView, NativeAdBeanPro adData) {

    }


    /**
     * The block id argument is ignored because this object tracks a single load.
     */
    @Override
    public int getStatusCode(String blockId) {
        return mStatusCode;
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public boolean isSDKIncluded() {
        return BaiDuSDKController.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    class BaiduAdListener implements BaiduNative.BaiduNativeNetworkListener {
        @Override
        public void onNativeLoad(List<NativeResponse> nativeResponses) {

            // Only the first response is used even when several are returned.
            if (nativeResponses != null && nativeResponses.size() > 0) {
                mBaiduNativeResponse = nativeResponses.get(0);
                NativeAdBean nativeBean = new NativeAdBean();
                nativeBean.platformName = NAME;
                nativeBean.ourBlockId = mOurBlockId;
                nativeBean.iconUrl = mBaiduNativeResponse.getIconUrl();
                nativeBean.imageUrl = mBaiduNativeResponse.getImageUrl();
                nativeBean.title = mBaiduNativeResponse.getTitle();
                nativeBean.desc = mBaiduNativeResponse.getDesc();
                // The bean's click URL and ad id are left empty; clicks go through handleClick on
                // the response.
                nativeBean.clickUrl = "";
                nativeBean.adId = "";
                // Success is only signalled after this download completes, so the status stays 1
                // until one of these callbacks runs.
                NativeDownloadManager.getInstance().download(mContext,mOurBlockId,nativeBean,new NativeDownloadListener() {
                    @Override
                    public void onDownloadSucceeded(NativeAdBean nativeBean) {
                        LogUtil.d(TAG,"onDownloadSucceeded: "+mOurBlockId);
                        mStatusCode = 2;
                        reportEvent("04");
                        // The bean passed to this callback is cached under our block id before
                        // listeners hear that the cache is ready.
                        NativeCacheManager.getInstance().putNativeBean(mOurBlockId,nativeBean);
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onCacheReady(mOurBlockId);
                        }
                    }

                    @Override
                    public void onDownloadFailed(NativeAdBean nativeBean) {
                        LogUtil.d(TAG,"onDownloadFailed");
                        mStatusCode = 4;
                        if (mInterstitialAdEventListener != null) {
                            mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.INTERNAL_ERROR,"NativeAdBean DownloadFailed");
                        }
                    }
                });
            } else {
                LogUtil.d(TAG, "No ad return from supplier server.");
                mStatusCode = 4;
                if (null != mInterstitialAdEventListener) {
                    mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.THIRD_PARTY_ERROR,"No ad return from supplier server.");
                }
            }

        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            String logText;
            // Each Baidu error code maps to its own log text, but all are reported as
            // THIRD_PARTY_ERROR with that text as the message.
            switch (nativeErrorCode) {
                case CONFIG_ERROR:
                    logText = "Load ad fail, config error!";
                    break;
                case INTERNAL_ERROR:
                    logText = "Load ad fail, internal error!";
                    break;
                case LOAD_AD_FAILED:
                    logText = "Load ad fail, no ad fill!";
                    break;
                default:
                    logText = "Load ad fail, unknown reason!";
                    break;
            }

            LogUtil.w(TAG, logText);
            mStatusCode = 4;
            if (null != mInterstitialAdEventListener) {
                mInterstitialAdEventListener.onAdFailed(mOurBlockId,ValretixAdsError.THIRD_PARTY_ERROR,logText);
            }
        }
    }

}
