/*
 * Adapts the Baidu native feed SDK to the platform's feed-adapter contract, turning each returned
 * NativeResponse into an MGFeedData wrapper and relaying load, show and click events to both the
 * caller's listeners and ReportHelper. preload validates the request, stores the context, listener
 * and FeedAdParams in fields, and then posts a task that initializes the SDK, creates the shared
 * ProxyListener and issues the request. ProxyListener.onNativeLoad wraps each response, records it
 * in mDataTable and posts delivery of the list. Later, BaiduFeedData.registerView calls back into
 * registerViewForInteraction with the raw response, which renders it and wires interaction events.
 * mStatusCode, mInteractionListener and mDataTable are shared between the caller's thread and the
 * SDK callbacks.
 */
package com.valretix.room_baidu.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.component.XNativeView;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room_baidu.platform.thirdparty.BaiDuSDKController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度信息流
 */

public class BaiduFeed extends BaseFeedAdAdapter {

    private static final String TAG = "ValretixAds_BaiduFeed";
    /**
     * 状态码
     */
    private int mStatusCode = 0;
    /**
     * context
     */
    private Context mContext;
    /**
     * 广告监听器
     */
    private FeedAdLoadListener mLoadListener;
    /**
     * 交互回调，事件上报到我们后台
     */
    private MGFeedAd.FeedADInteractCallback mInteractionListener;
    /**
     * 存储实际广告实例和中包装对象的关系
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Proxy object.
     */
    private ProxyListener mProxyListener = null;
    /**
     * 开发者的排期id
     */
    private String mBlockId;
    /**
     * 开发者传入的广告参数
     */
    private FeedAdParams mFeedAdParams;

    /**
     * 判断缓存的广告是否已经过期
     *
     * @return 是否已经过期
     */
    @Override
    public boolean isTimeout() {
        // Cached ads are never treated as expired, so this always returns false.
        return false;
    }

    @Override
    public void preload(Context context, AdRequest adRequest, FeedAdLoadListener feedAdLoadListener) {
        LogUtil.d(TAG, "preload: ");
        // Param check.
        if (null == context ||
                null == adRequest ||
                TextUtils.isEmpty(adRequest.getOurBlockId()) ||
                null == adRequest.getAdRequestParams()) {
            // Validation failures set status 4, the same value used for load failures below, and
            // report code 4001 synchronously before any SDK work starts.
            mStatusCode = 4;
            if (null != feedAdLoadListener) {
                feedAdLoadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        // Get FeedAdParams
        Object adParamsObj = adRequest.getAdRequestParams();
        // The image width and height in FeedAdParams size both the request and the rendered
        // layout, so any other parameter type is rejected exactly like a missing argument.
        if (adParamsObj instanceof FeedAdParams) {
            mBlockId = adRequest.getOurBlockId();
            mFeedAdParams = (FeedAdParams) adParamsObj;
        } else {
            mStatusCode = 4;
            if (null != feedAdLoadListener) {
                feedAdLoadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        // The posted task and the SDK callbacks read these fields, so they must be set before
        // postTask is called.
        mContext = context;
        mLoadListener = feedAdLoadListener;
        // Status 1 marks a request in flight; it then becomes 2 when the SDK returns ads, 3 once
        // the list reaches the listener, or 4 on any failure.
        mStatusCode = 1;

        // mProxyListener is only created inside this task, so registerViewForInteraction relies on
        // the task having run first.
        postTask(new Runnable() {
            @Override
            public void run() {
                // 初始化三方的sdk
                BaiDuSDKController.getInstance().init(BaiduFeed.this.mContext, BaiduFeed.this.mThirdPartyAppKey);
                // 广告回调
                mProxyListener = new ProxyListener();
                // 获取广告对象
                BaiduNative baiduNative = new BaiduNative(mContext, mThirdPartyBlockId, mProxyListener);
                // 请求参数
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .setWidth(mFeedAdParams.getImageAcceptedWidth())
                        .setHeight(mFeedAdParams.getImageAcceptedHeight())
                        .downloadAppConfirmPolicy(1)
                        .build();
                // 仅在WIFI下缓存视频
                baiduNative.setCacheVideoOnlyWifi(true);
                // 触发加载广告操作
                reportEvent("03");
                // Results arrive through ProxyListener.onNativeLoad on success or onNativeFail on
                // error.
                baiduNative.makeRequest(requestParameters);
            }
        });
    }

    @Override
    public void registerViewForInteraction(final ViewGroup convertView,
                                           ViewGroup adContainer,
                                           List<View> clickableViewList,
                                           List<View> creativeViewList,
                                           Object dspAd,
                                           MGFeedAd.FeedADInteractCallback proxyListener) {
        // dspAd is the raw NativeResponse that BaiduFeedData.registerView passes in; the table
        // maps it back to its wrapper, which is then handed to the shared ProxyListener.
        MGFeedData feedData = mDataTable.get(dspAd);
        mProxyListener.setFeedAd(feedData);
        LogUtil.d(TAG, "[Baidu] Register view, current item view is visible? "
                + isVisibleToUser(convertView));
        // 交互回调，用于所有事件上报
        mInteractionListener = proxyListener;

        // 清除数据
        adContainer.removeAllViews();

        // 渲染广告
        if (dspAd instanceof NativeResponse) {
            // This event is reported only when the object really is a Baidu response and is about
            // to be rendered.
            reportEvent("14");
            final NativeResponse nr = (NativeResponse) dspAd;
            // 记录广告容器
            FeedAdLayout adRoot = new FeedAdLayout(mContext);
            // The ad root is sized from the requested image size, so params of 600x300 produce a
            // 600x300 FeedAdLayout that holds the XNativeView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    mFeedAdParams.getImageAcceptedWidth(),
                    mFeedAdParams.getImageAcceptedHeight());
            adRoot.setLayoutParams(layoutParams);
            XNativeView xNativeView = new XNativeView(mContext);
            xNativeView.setNativeItem(nr);
            adRoot.addView(xNativeView);
            // The container was emptied above, so a reused row view holds only this ad root
            // afterwards.
            adContainer.addView(adRoot);
            // 注册View交互，用于点击、展现等事件监听
            nr.registerViewForInteraction(adContainer, new NativeResponse.AdInteractionListener() {
                // Clicks can also reach ProxyListener.onAdClick, which reports the same event code
                // and also calls onClick.
                @Override
                public void onAdClick() {
                    // 点击事件
                    reportEvent("06");
                    // The callback is read from the field when the event fires, so it is the one
                    // from the most recent registerViewForInteraction call.
                    if (mInteractionListener != null) {
                        mInteractionListener.onClick();
                    }
                }

                @Override
                public void onADExposed() {
                    // 广告展现事件
                    LogUtil.d(TAG, "onAdShow : title : " + nr.getTitle()
                            + ", desc : " + nr.getDesc());
                    // The exposure is reported before it is forwarded to onShow.
                    reportEvent("05");
                    if (mInteractionListener != null) {
                        mInteractionListener.onShow();
                    }
                }

                // Download state changes are ignored.
                @Override
                public void onADStatusChanged() {
                    // 下载状态变化事件
                }
            });
        } else {
            // Any other object leaves the emptied container without a view and only logs a
            // warning.
            LogUtil.w(TAG, "没有添加广告视图2");
        }
    }

    /**
     * Nothing is freed for Baidu ads.
     */
    @Override
    public void release(Object dspAd) {
        // 百度无回收逻辑
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isSDKIncluded() {
        // Always reports the SDK as present, whereas the interstitial adapter asks
        // BaiDuSDKController.
        return true;
    }

    /**
     * 上报事件
     *
     * @param eventType 事件类型
     */
    public void reportEvent(String eventType) {
        // mBlockId is set during preload validation, before the posted task makes its first
        // report, so every report from this adapter carries the caller's block id.
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("5.85")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

    private class ProxyListener implements BaiduNative.FeedLpCloseListener {

        private MGFeedData mMGFeedData;

        public void setFeedAd(MGFeedData feedAd) {
            this.mMGFeedData = feedAd;
        }

        @Override
        public void onLpClosed() {
            // LandingPage关闭事件
            Log.d(TAG, "onLpClosed: ");
            // The landing-page close is only reported; no callback is forwarded to the caller.
            reportEvent("07");
        }

        @Override
        public void onAdClick(NativeResponse nativeResponse) {
            // 点击回调
            LogUtil.d(TAG, "onAdClick: ");
            reportEvent("06");
            // onClick is forwarded only when the SDK supplies a response and an interaction
            // callback has been registered.
            if (mInteractionListener != null && nativeResponse != null) {
                mInteractionListener.onClick();
            }
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            // 广告加载成功回调
            if (list == null || list.isEmpty()) {
                // A null or empty list is treated as a failure with code 1001, the same code as
                // onNativeFail.
                LogUtil.e(TAG, "Load ads error, code=1001, message=返回数据为空");
                mStatusCode = 4;
                if (mLoadListener != null) {
                    mLoadListener.onAdError(1001, "No AD ready.");
                }
                return;
            }
            // Status 2 means the ads have been received but not yet delivered to the listener.
            mStatusCode = 2;
            reportEvent("04");
            // 转为我们的数据结构
            final List<MGFeedData> feedAds = new ArrayList<>();
            for (NativeResponse realFeedAd : list) {
                // Each wrapper keeps a reference to this adapter, and the table is keyed by the
                // raw response, so registering a wrapper's view can find the wrapper again here.
                MGFeedData feedAd = new BaiduFeedData(realFeedAd, BaiduFeed.this);
                mDataTable.put(realFeedAd, feedAd);
                feedAds.add(feedAd);
            }
            // Delivery runs as a separate posted task, so status 3 is set only when it runs; three
            // responses, for example, arrive as one list of three wrappers.
            postTask(new Runnable() {
                @Override
                public void run() {
                    mStatusCode = 3;
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded(feedAds);
                    }
                }
            });
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            // 广告加载失败回调
            LogUtil.e(TAG, "Load ads error, code=" + nativeErrorCode.toString());
            // Every SDK error is collapsed into code 1001, and the SDK's own code is only logged.
            mStatusCode = 4;
            if (mLoadListener != null) {
                mLoadListener.onAdError(1001, "No AD ready.");
            }
        }
    }
}
