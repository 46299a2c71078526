/*
 * Registered as the Baidu template channel, this loads Baidu feed ads for an express-ad slot and
 * wraps each result as ExpressNativeAdData. loadAd checks the slot and the third-party keys,
 * starts the SDK controller and requests feed ads through a BaiduNativeManager. On success every
 * response becomes a BaiduTemplateData with the slot's ad size, the list is handed to
 * setNativeADData, and listeners get AdEvent 1. Failures set status 4 and send AdEvent 2 with an
 * AdError. ProxyListener turns Baidu click, exposure and error callbacks into the caller's
 * ExpressAdInteractCallback and reports clicks and exposures.
 */
package com.valretix.room_baidu.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IChannel(key = "Baidu", type = "Template")
public class BaiduTemplate extends AbstractExpressNativePlatform<ExpressNativeAdData> {
    private static final String TAG = "ValretixAds_BaiduTemplate";
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Held weakly so a pending load does not keep the activity alive; the load callback treats a
     * cleared reference as a destroyed activity.
     */
    private WeakReference<Activity> mActivity;


    public BaiduTemplate(SupplierBlockInfo supplierBlockInfo) {
        super(supplierBlockInfo);
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot) {
        super.loadAd(activity, slot);
        LogUtil.i(TAG, "Start to load express native ad: AppKey=" + getThirdPartyAppKey() + "， TPBlockId=" + getThirdPartyBlockId());
        AdEventListener adEventListener = getAdEventListener();
        // A null slot or empty key or block id fails at once with status 4 and error 4001, before
        // the SDK is started or anything is reported.
        if (slot == null || TextUtils.isEmpty(getThirdPartyAppKey()) || TextUtils.isEmpty(getThirdPartyBlockId())) {
            LogUtil.w("NullParams : [appKey=" + getThirdPartyAppKey() + "thirdBlockId=" + getThirdPartyBlockId() + "]");
            setStatusCode(4);
            if (adEventListener != null) {
                AdError error = new AdError(4001,
                        "Invalid arguments.");
                adEventListener.onEvent(new AdEvent(2, error));
            }
            return;
        }
        mActivity = new WeakReference<>(activity);

        BaiDuSDKController.getInstance().init(mActivity.get(), getThirdPartyAppKey());
        setOurBlockId(slot.getBlockId());
        setStatusCode(1);

        // The request is reported and status 1 set before the manager is created and asked for
        // ads.
        reportEvent("03");
        //创建百度模版
        mBaiduNativeManager = new BaiduNativeManager(activity, getThirdPartyBlockId());

        LogUtil.d(TAG, "start loadAd ");

        mBaiduNativeManager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {

                // The activity is checked again on callback because it may have been collected
                // while the request was pending; in that case error 6000 is sent and no data is
                // kept.
                if (activity == null || mActivity.get() == null) {
                    LogUtil.w(TAG, "Load ads failed, the activity is destroy");
                    setStatusCode(4);
                    if (getAdEventListener() != null) {
                        getAdEventListener().onEvent(new AdEvent(2,
                                new AdError(6000, "activity have been distroy")));
                    }
                    return;
                }
                if (nativeResponses != null && !nativeResponses.isEmpty()) {

                    // 加载成功回调
                    LogUtil.i(TAG, "Express native ads load success : " + nativeResponses);

                    List<ExpressNativeAdData> mNativeADViewList = new ArrayList<>();
                    // Each response gets its own wrapper sharing this platform, the current
                    // activity and the slot's size, so three responses give three entries.
                    for (NativeResponse nativeResponse : nativeResponses) {

                        AdSlot.ADSize adSize = slot.getAdSize();
                        mNativeADViewList.add(new BaiduTemplateData(nativeResponse,
                                BaiduTemplate.this, mActivity.get(), adSize));
                    }

                    // The data is stored and the status set to 2 before the event fires, and the
                    // status moves to 3 once listeners have been told.
                    setNativeADData(mNativeADViewList);
                    setStatusCode(2);
                    reportEvent("04");
                    if (getAdEventListener() != null) {
                        getAdEventListener().onEvent(new AdEvent(1, BaiduTemplate.this));
                    }
                    setStatusCode(3);
                } else {
                    LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                    setStatusCode(4);
                    if (getAdEventListener() != null) {
                        getAdEventListener().onEvent(new AdEvent(2,
                                new AdError(1001, "No AD ready.")));
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // Baidu's error code is passed on only as the text of an AdError with code 100103.
                LogUtil.w(TAG, "onNativeFail()： " + nativeErrorCode.toString());
                setStatusCode(4);
                if (getAdEventListener() != null) {
                    getAdEventListener().onEvent(new AdEvent(2,
                            new AdError(100103, nativeErrorCode.toString())));
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    @Override
    protected String getPlatformSDKVersion() {
        // Matches the version string used by the native channel's reports.
        return "5.85";
    }

    @Override
    public boolean isSDKIncluded() {
        // Always reports the SDK as included, unlike the native channel, which asks
        // BaiDuSDKController.
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Each call returns a new proxy bound to the given callback, which may be null.
     */
    public ProxyListener getReactionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        return new ProxyListener(listener);
    }

    /**
     * Forwards Baidu interaction callbacks to the caller's express-ad callback and reports clicks
     * and exposures under this platform's block data.
     */
    public class ProxyListener implements NativeResponse.AdInteractionListener {

        private MGExpressAd.ExpressAdInteractCallback mListener;

        public ProxyListener(MGExpressAd.ExpressAdInteractCallback listener) {
            mListener = listener;
        }

        /**
         * 当AdView被点击时调用
         */
        @Override
        public void onAdClick() {
            // The click is reported before the callback fires, so the report is sent even when no
            // callback was given.
            LogUtil.d(TAG, "Click ads success...");
            reportEvent("06");
            if (mListener != null) {
                mListener.onClick();
            }
        }

        /**
         * 广告被展示时调用
         */
        @Override
        public void onADExposed() {
            // Exposure is reported as event "05", while the native channel reports its shows as
            // "14".
            LogUtil.d(TAG, "Display ads success...");
            reportEvent("05");
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onADStatusChanged() {

        }

        /**
         * Logs the code and message and passes both unchanged to onRenderFailed; nothing is
         * reported.
         */
        public void onError(int code, String mgs) {
            LogUtil.d(TAG, "onError: " + code + " msg: " + mgs);
            //渲染失败时回调
            if (mListener != null) {
                mListener.onRenderFailed(code, mgs);
            }
        }
    }

}
