/*
 * Loads template-rendered native feed ads from the Toutiao SDK for the shared express-native
 * platform base class. loadAd checks the slot and third-party keys, normalises the accepted view
 * size, builds an SDK ad slot and requests ads. The SDK listener then wraps each returned ad in an
 * ExpressTTNativeAdInstance, stores the list with setNativeADData and notifies the event listener.
 * Each failure path (bad arguments, no SDK manager, SDK error, empty result) sets status code 4
 * and sends an AdEvent carrying an AdError. The calling activity is kept weakly so that ad
 * instances built in the load callback can fetch it through getActivity for the dislike callback.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.PackageUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_toutiao.platform.thirdparty.ToutiaoManagerHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：头条模版渲染信息流广告适配器
 */
@IChannel(key = "Toutiao", type = "Template")
public class ExpressTTNativeAdAdapter extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressTTNativeAdAdapter";

    /**
     * Set only when loadAd passes its argument checks; held weakly so the adapter does not keep
     * the activity alive.
     */
    private WeakReference<Activity> mActivityWR;

    public ExpressTTNativeAdAdapter(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    protected String getPlatformSDKVersion() {
        return "3.0.0.4";
    }

    /**
     * Returns null before a successful loadAd or once the activity has been collected;
     * ExpressTTNativeAdInstance then skips registering its dislike callback.
     */
    Activity getActivity() {
        return mActivityWR != null ? mActivityWR.get() : null;
    }

    @Override
    public boolean isSDKIncluded() {
        return ToutiaoManagerHolder.isSDKIncluded();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void loadAd(final Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);
        LogUtil.i(TAG, "[TouTiao] Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "\uff0c TPBlockId=" + getThirdPartyBlockId());

        // Captured once into a final local so the anonymous SDK listener can use it; the request
        // in flight reports to this listener even if the adapter's listener changes later.
        final AdEventListener eventListener = getAdEventListener();

        // A null slot or an empty app key or block ID goes to the else branch, which reports
        // AdEvent -1 with error 4001 and sends no request.
        if (adSlot != null && !TextUtils.isEmpty(getThirdPartyAppKey()) && !TextUtils.isEmpty(getThirdPartyBlockId())) {

            // Stored before the request so the ad instances created in the load callback can read
            // the activity.
            mActivityWR = new WeakReference<>(activity);
            setOurBlockId(adSlot.getBlockId());
            setStatusCode(1);
            reportEvent("03");

            LogUtil.i(TAG, String.format("[TouTiao] Express native view accepted width is %f, height is %f", adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight()));
            float expressWidth = adSlot.getExpressViewAcceptedWidth();
            float expressHeight = adSlot.getExpressViewAcceptedHeight();

            // 未指定宽度时使用屏幕宽度(dp)，高度为 -2 时传 0 表示自适应
            if (expressWidth == -1 || expressWidth == 0) {
                // Example: a width of -1 on a screen 360 dp wide becomes 360; any other width,
                // including other negative values, is passed on unchanged.
                expressWidth = ScreenUtil.getScreenWidthDP(activity);
            }
            // Only -2 is mapped to 0; every other height is passed to the SDK as given.
            if (expressHeight == -2) {
                expressHeight = 0;
            }

            String appName = PackageUtil.getAppName(activity);
            TTAdManager mTTAdManager = ToutiaoManagerHolder.getInstance(getThirdPartyAppKey(), appName, activity);
            // A null manager takes the else branch, which reports error 4002 instead of sending a
            // request.
            if (mTTAdManager != null) {

                // A new TTAdNative is created for each load, bound to this call's activity.
                TTAdNative mTTAdNative = mTTAdManager.createAdNative(activity);
                // 创建广告请求参数AdSlot
                com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                        .setCodeId(getThirdPartyBlockId())
                        .setSupportDeepLink(true)
                        .setAdCount(adSlot.getAdCount())
                        .setExpressViewAcceptedSize(expressWidth, expressHeight)
                        .build();

                // 请求模版渲染信息流广告
                mTTAdNative.loadNativeExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtil.e(TAG, String.format("[TouTiao] load express native ad failed, %d:%s", errCode, errMsg));
                        setStatusCode(4);
                        if (eventListener != null) {
                            // The SDK's numeric code and message are folded into the text of a
                            // fixed AdError 1001, so the SDK code survives only inside the
                            // message.
                            eventListener.onEvent(new AdEvent(2, new AdError(1001, String.format("ErrorCode=%s, ErrorMessage=%s", errCode, errMsg))));
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list counts as a failure and is reported with error
                        // 100101 rather than as a load.
                        if (ads != null && ads.size() > 0) {
                            // Status 2 is set and "04" reported before wrapping; status 3 is set
                            // only after the listener returns, so the listener still sees status 2
                            // while it runs.
                            setStatusCode(2);
                            reportEvent("04");

                            List<ExpressNativeAdData> adDataList = new ArrayList<>(ads.size());
                            for (TTNativeExpressAd ad : ads) {
                                // The adapter is passed twice: as owner, so the instance can call
                                // getActivity, and as the AdEventListener that receives its show,
                                // click and close events.
                                adDataList.add(new ExpressTTNativeAdInstance(ExpressTTNativeAdAdapter.this, ad, ExpressTTNativeAdAdapter.this));
                            }
                            //设置广告对象
                            setNativeADData(adDataList);

                            if (eventListener != null) {
                                // The event carries the adapter itself, from which the receiver
                                // can reach the ad list stored just above.
                                eventListener.onEvent(new AdEvent(1, ExpressTTNativeAdAdapter.this));
                            }
                            setStatusCode(3);
                        } else {
                            LogUtil.e(TAG, "[TouTiao] load express native ad success, but ad instance list is empty");
                            setStatusCode(4);

                            //返回数据为空，广告加载失败
                            if (eventListener != null) {
                                eventListener.onEvent(new AdEvent(2, new AdError(100101, "Ad request returned,  but ad data is empty.")));
                            }
                        }
                    }
                });

            } else {
                LogUtil.e(TAG, "Toutiao2.0: Ad platform is not available.");
                setStatusCode(4);
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(2, new AdError(4002, "Ad platform is not available.")));
                }
            }
        } else {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (eventListener != null) {
                eventListener.onEvent(new AdEvent(-1, new AdError(4001, "Invalid arguments.")));
            }
        }
    }
}
