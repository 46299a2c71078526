/*
 * Serves a ByteDance native ad as an interstitial, drawing it in a TemplateFragment instead of the
 * SDK's own full-screen view. preload validates its arguments and gets the shared TTAdManager from
 * ToutiaoManagerHolder on the calling thread. loadAd then requests a native ad and copies the
 * first ad's first image, icon, title and description into a NativeAdBean. createToutiaoFragment
 * wraps that bean in a NativeCustomBean and a fragment, then signals readiness. show passes both
 * to InterstitialNativeManager with a listener for close and failure. Show and click events
 * instead reach mListener through ToutiaoInteractionListener once the fragment's view is
 * registered with the SDK. mStatusCode, mOurBlockId and isFirstShow are shared across all of these
 * paths.
 */
package com.valretix.room_toutiao.platform.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.interstitial.InterstitialNativeManager;
import com.valretix.platform.interstitial.NativeView;
import com.valretix.platform.interstitial.TemplateFragment;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.util.List;

/**
 * 头条原生插屏，使用模版展示
 */
@IChannel(key = "Toutiao_YS", type = "Interstitial")
public class Toutiao_YSInterstitial extends BaseInsertPlatform{

    private static final String TAG = "ValretixAds_" + Toutiao_YSInterstitial.class.getSimpleName();

    private static final String NAME = "Toutiao_YS";
    private static final String VERSION = "3.0.0.4";

    private TTAdManager ttAdManager;
    private TTAdNative ttAdNative;
    /**
     * Starts at 0; loadAd sets 1, readiness sets 2, the first SDK show sets 3 and any failure sets
     * 4; getStatusCode returns it unchanged.
     */
    private int mStatusCode = 0;
    private String mOurBlockId = "";
    private InterstitialAdEventListener mListener;
    private InterstitialAdEventListener mYSActivityListener;//含有ys的广告公用的插屏activity事件监听器
    /**
     * Created once in createToutiaoFragment and reused for every later ad.
     */
    private TTNativeAd.AdInteractionListener mToutiaoListener;
    private NativeCustomBean mNativeCustomBean;
    private TemplateFragment mToutiaoFragment;
    /**
     * Limits the show report, status 3 and onAdShow to once per display; the close callback in
     * show sets it back to true.
     */
    private boolean isFirstShow = true;

    @Override
    public void preload(final Activity activity, final String appKey, final String blockId, final String appSecret, final String ourBlockId, InterstitialAdEventListener listener) {
        LogUtil.i(TAG, "preload Toutiao-YS : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        mListener = listener;
        mOurBlockId = ourBlockId;
        //若有任一项不合法，执行失败回调直接return
        boolean isParamsEmpty = checkStringEmpty(mListener, mOurBlockId, 2, mOurBlockId);
        // The || chain stops at the first invalid value, so only that check runs its failure path.
        isParamsEmpty = isParamsEmpty || checkStringEmpty(mListener, mOurBlockId, 1, appKey);
        isParamsEmpty = isParamsEmpty || checkStringEmpty(mListener, mOurBlockId, 3, blockId);
        isParamsEmpty = isParamsEmpty || isActivityNull(mListener, mOurBlockId, activity);
        if (isParamsEmpty) {
            return;
        }
        // Manager lookup and createAdNative run on the calling thread and use the application
        // context rather than the activity.
        Context context = activity.getApplicationContext();
        String appName = PackageUtil.getAppName(context);
        ttAdManager = ToutiaoManagerHolder.getInstance(appKey, appName, context);
        if (ttAdManager != null) {
            ttAdNative = ttAdManager.createAdNative(context);
            loadAd(activity, ttAdNative, blockId);
        } else {
            LogUtil.e(TAG, "Toutiao: Ad platform is not available.");
            mStatusCode = 4;
            if (mListener != null) {
                mListener.onAdFailed(mOurBlockId, ValretixAdsError.THIRD_PARTY_ERROR, "Ad platform is not available.");
            }
        }
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        // An empty id keeps the one stored at preload instead of failing the show.
        if (!TextUtils.isEmpty(ourBlockId)) {
            mOurBlockId = ourBlockId;
        }
        // Both objects are set together in createToutiaoFragment and never cleared, so after one
        // successful load show can be called again with the same ad.
        if (mToutiaoFragment != null && mNativeCustomBean != null) {
            reportEvent("14");
            // Built once and reused; it reads mListener and mStatusCode when called, so a listener
            // passed to a later preload is still the one notified.
            if (mYSActivityListener == null) {
                mYSActivityListener = new InterstitialAdEventListener() {
                    @Override
                    public void onAdShow(String name, String platform) {
                        //ad show event fire by fragment
                    }

                    @Override
                    public void onAdFailed(String name, ValretixAdsError error, String msg) {
                        LogUtil.w(TAG, "onAdFailed " + error + " " + msg);
                        mStatusCode = 4;
                        callbackFailed(mListener, name, error, msg);
                    }

                    @Override
                    public void onAdClose(String name) {
                        LogUtil.i(TAG, "onAdClose");
                        // Re-arms isFirstShow so the next display of this ad reports its show
                        // event again.
                        isFirstShow = true;
                        reportEvent("07");
                        if (mListener != null) {
                            mListener.onAdClose(name);
                        }
                    }

                    @Override
                    public void onAdClick(String name) {
                        //ad click event fire by fragment
                    }

                    @Override
                    public void onCacheReady(String name) {
                    }
                };
            }
            InterstitialNativeManager.getInstance().showToutiao(activity, mNativeCustomBean, mToutiaoFragment, mYSActivityListener);
        } else {
            // Reports with the stored mOurBlockId, which may just have been updated from
            // ourBlockId.
            callbackFailed(mListener, mOurBlockId, ValretixAdsError.SHOW_ERROR, "No ready but call show()");
        }
    }

    private void callbackFailed(InterstitialAdEventListener listener, String ourBlockId, ValretixAdsError error, String msg) {
        if (listener != null) {
            listener.onAdFailed(ourBlockId, error, msg);
        }
    }

    private void loadAd(Context context, TTAdNative ttAdNative, String blockId) {
        // The "03" event and status 1 are set before the request, so a load that later fails still
        // counts as started.
        reportEvent("03");
        mStatusCode = 1;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(blockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)
                .build();

        // Every failure path below sets status 4 before calling callbackFailed, so getStatusCode
        // already reflects the failure when mListener hears of it.
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // Code 40018 only adds a package-mismatch log; every code ends in INTERNAL_ERROR
                // with the SDK message prefixed by "toutiao:".
                if (i == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + s);
                }
                mStatusCode = 4;
                callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "toutiao:" + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Only the first ad in the list is used; an empty list or a null first entry fails
                // the load.
                if (list.isEmpty() || list.get(0) == null) {
                    mStatusCode = 4;
                    callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "no useful ttNativeAd");
                    return;
                }
                final TTNativeAd ttNativeAd = list.get(0);
                NativeAdBean nativeAdBean = new NativeAdBean();
                List<TTImage> tImages = ttNativeAd.getImageList();
                // An ad without images fails, whereas a missing icon only leaves iconUrl as "".
                if (tImages == null || tImages.isEmpty()) {
                    mStatusCode = 4;
                    callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "no image in ttNativeAd");
                    return;
                }
                nativeAdBean.iconUrl = ttNativeAd.getIcon() == null ? "" : ttNativeAd.getIcon().getImageUrl();
                nativeAdBean.imageUrl = tImages.get(0).getImageUrl();
                nativeAdBean.title = ttNativeAd.getTitle();
                nativeAdBean.desc = ttNativeAd.getDescription();
                nativeAdBean.platformName = NAME;
                nativeAdBean.ourBlockId = mOurBlockId;

                //不下载图片，直接创建模板
                createToutiaoFragment(nativeAdBean, ttNativeAd);
            }

        });
    }

    private void downloadImage(final Context context, String ourBlockId, final String thirdBlockId, final NativeAdBean nativeAdBean, final TTNativeAd ttNativeAd) {
        NativeDownloadManager.getInstance().download(context, ourBlockId, nativeAdBean, new NativeDownloadListener() {
            @Override
            public void onDownloadSucceeded(NativeAdBean nativeBean) {
                LogUtil.i(TAG, "onDownloadSucceeded: " + thirdBlockId);
                createToutiaoFragment(nativeBean, ttNativeAd);
            }

            @Override
            public void onDownloadFailed(NativeAdBean nativeBean) {
                LogUtil.w(TAG, "onDownloadFailed: " + thirdBlockId);
                mStatusCode = 4;
                callbackFailed(mListener, mOurBlockId, ValretixAdsError.INTERNAL_ERROR, "Download failed icon or image");
            }
        });
    }

    private void createToutiaoFragment(NativeAdBean nativeAdBean, final TTNativeAd ttNativeAd) {
        // Captures mOurBlockId as it is at load time; a later show with another id changes the
        // field but not this bean.
        mNativeCustomBean = new NativeCustomBean(mOurBlockId, nativeAdBean, "", "", "5", "");

        // The callback reads mToutiaoListener when the view is created, not when newInstance is
        // called, which is why the listener can be assigned below.
        mToutiaoFragment = TemplateFragment.newInstance(mNativeCustomBean, new TemplateFragment.IToutiaoListener() {
            @Override
            public void onCreateView(NativeView nativeScreenView) {
                // Hands the fragment's root, clickable and creative views to the SDK together with
                // mToutiaoListener, which is where the show and click callbacks come from.
                ttNativeAd.registerViewForInteraction(nativeScreenView.getRootLayout(), nativeScreenView.getClickableViewList(), nativeScreenView.getCreativeViewList(), mToutiaoListener);
            }
        });

        if (mToutiaoListener == null) {
            mToutiaoListener = new ToutiaoInteractionListener();
        }

        // Readiness is signalled as soon as the fragment object exists; no images are downloaded
        // first.
        reportEvent("04");
        mStatusCode = 2;
        if (mListener != null) {
            mListener.onCacheReady(mOurBlockId);
        }

    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // Returned as is for any ourBlockId.
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    /**
     * 穿山甲原生广告
     */
    private class ToutiaoInteractionListener implements TTNativeAd.AdInteractionListener {

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            reportEvent("06");
            LogUtil.i(TAG, "onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            LogUtil.v(TAG, "onAdCreativeClick");
            reportEvent("06");
            LogUtil.i(TAG, "onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(mOurBlockId);
            }
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            LogUtil.i(TAG, "onAdShow");
            // Only the first onAdShow after a load or a close reports, sets status 3 and notifies;
            // later calls only log.
            if (isFirstShow) {
                reportEvent("05");
                mStatusCode = 3;
                if (mListener != null) {
                    mListener.onAdShow(mOurBlockId, NAME);
                }
                isFirstShow = false;
            }
        }
    }

    /**
     * The dsp id is NAME, or NAME with platformPriceLevel appended when it is above 0, e.g. level
     * 2 gives "Toutiao_YS2"; the current mOurBlockId and VERSION are sent with it.
     */
    private void reportEvent(String ec) {
        String dspId = NAME;
        if (platformPriceLevel > 0) {
            dspId = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(ec)
                .setDspId(dspId)
                .setBlockId(mOurBlockId)
                .setDspVersion(VERSION);
        ReportHelper.getInstance().reportInterstitial(builder);
    }

}
