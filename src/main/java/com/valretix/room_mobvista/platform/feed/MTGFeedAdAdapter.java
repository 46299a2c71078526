/*
 * Loads Mintegral native ads, wraps each returned Campaign in an MTGFeedData, and binds one to a
 * host container with a media view. preload validates the request, stores its block id, params,
 * context and listener, then posts an SDK init whose success runs loadAd. The handler's AdListener
 * delivers results through postTask and right away starts another SDK preload. mDataTable maps
 * each Campaign to its wrapper from load until release, and click and show callbacks reach the
 * host only while that entry exists.
 */
package com.valretix.room_mobvista.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目前mintegral，feed广告只有大图
 */
@IChannel(key = "Mobvista", type = "Feed")
public class MTGFeedAdAdapter extends BaseFeedAdAdapter {


    private static final String TAG = "ValretixAds_MTGFeedAdAdapter";

    private static final int ID_TAG = 6227201;

    private MtgNativeHandler mNativeHandler;

    private Context mContext;

    private FeedAdLoadListener mLoadListener;

    /**
     * A single slot that each registerViewForInteraction overwrites, so clicks on any
     * earlier-bound ad go to the most recent callback.
     */
    private MGFeedAd.FeedADInteractCallback mInteractionListener;

    private FeedAdParams mFeedAdParams;

    private RequestCallback mInitSDKCallback;

    private String mBlockId;

    /**
     * Starts at 0; preload sets 1, a delivered result sets 2 and then 3, and every error path sets
     * 4.
     */
    private int mStatusCode = 0;

    // 因为广告点击事件回传时，需要判断广告数据已释放。
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * This adapter never reports a timeout itself.
     */
    @Override
    public boolean isTimeout() {
        return false;
    }

    /**
     * The block id is the one saved by the last accepted preload, so events reported before any
     * preload carry a null block id.
     */
    public void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("10.2.1")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

    @Override
    public void preload(final Context context, AdRequest adRequest, FeedAdLoadListener listener) {
        // The checks run in order: a missing SDK gives status 4 and code -1; then null or empty
        // arguments, or a params object that is not FeedAdParams, give 4001 without changing the
        // status. With a null listener every failure is silent.
        if (!isSDKIncluded()) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(-1,
                        "广告商接入异常");
            }
            return;
        }

        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || adRequest.getAdRequestParams() == null) {
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        Object obj = adRequest.getAdRequestParams();
        if (!(obj instanceof FeedAdParams)) {
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        // State is stored only after all checks pass, so a rejected request leaves the previous
        // request's block id, params and listener in place.
        mBlockId = adRequest.getOurBlockId();
        mFeedAdParams = (FeedAdParams) obj;
        this.mContext = context;
        this.mLoadListener = listener;

        mStatusCode = 1;
        // Kept in a field and passed to the shared init; on completion it loads with the inherited
        // third-party block id, not the id in adRequest.
        mInitSDKCallback = new RequestCallback() {

            @Override
            public void onComplete(Object... params) {
                loadAd(context, mThirdPartyBlockId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                postAdLoadError(errorCode, errorMsg);
            }
        };

        postTask(new Runnable() {
            @Override
            public void run() {
                MTGAdManagerHolder.getInstance().doSDKInit(context, mThirdPartyAppSecret, mThirdPartyAppKey, mInitSDKCallback);
            }
        });
    }

    private void loadAd(Context context, final String thirdPartyBlockId) {
        LogUtil.i(TAG, "post load ad request-----> " + thirdPartyBlockId);
        reportEvent("03");
        // Starts from the SDK's native properties for the unit, then adds the requested image size
        // as the video size, the ad count and video support.
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(thirdPartyBlockId);
        properties.put("native_video_width", mFeedAdParams.getImageAcceptedWidth()); //You can set the size of the video you require
        properties.put("native_video_height", mFeedAdParams.getImageAcceptedHeight());  //You can set the size of the video you require
        properties.put("ad_num", mFeedAdParams.getAdCount());  //Number of rendered ads
        properties.put("videoSupport", true);
        // The handler, with its properties and context, is built only on the first load; later
        // calls reuse it and just call load, so new sizes or counts from a later preload do not
        // reach it.
        if (mNativeHandler == null) {
            mNativeHandler = new MtgNativeHandler(properties, context);
            mNativeHandler.setAdListener(new AdListener());
            mNativeHandler.setTrackingListener(new AdTrackingListener());
        }
        mNativeHandler.load();
    }

    /**
     * Issues a separate SDK-level preload with the current params' size and count plus the unit
     * id; nothing in this class receives its result.
     */
    private void preloadAgain() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("native_video_width", mFeedAdParams.getImageAcceptedWidth()); //You can set the size of the video you require
        preloadMap.put("native_video_height", mFeedAdParams.getImageAcceptedHeight());  //You can set the size of the video you require
        preloadMap.put("ad_num", mFeedAdParams.getAdCount());  //Number of rendered ads
        preloadMap.put("unit_id", mThirdPartyBlockId);
        preloadMap.put("videoSupport", true);
        preloadMap.put("isPreloadImg", true);

        sdk.preload(preloadMap);
    }

    /**
     * The status becomes 4 even when no listener is attached.
     */
    private void postAdLoadError(int code, String msg) {
        mStatusCode = 4;
        if (mLoadListener != null) {
            mLoadListener.onAdError(code, msg);
        }
    }

    /**
     * Reports 04 and sets status 2; the task posted in onAdLoaded sets 3 right after the listener
     * returns.
     */
    private void postAdLoadSuccess(List<MGFeedData> ads) {
        reportEvent("04");
        mStatusCode = 2;
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded(ads);
        }
    }

    /**
     * Each call builds a fresh view from mContext, the context saved by preload.
     */
    private MTGMediaView getMediaView(Campaign campaign) {
        MTGMediaView mediaView = new MTGMediaView(mContext);
        //设置是否允许重复播放，默认不允许
        mediaView.setAllowLoopPlay(false);
        //设置是否允许横变竖时跳转到新的全屏页面播放
        mediaView.setIsAllowFullScreen(true);
        //设置是否允许刷新页面或离开app重新进入时继续播放
        mediaView.setAllowVideoRefresh(true);
        //将首次获得的campaign添加放媒体控件中
        mediaView.setNativeAd(campaign);

        return mediaView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView,
                                           ViewGroup adContainer,
                                           List<View> clickableViewList,
                                           List<View> creativeViewList,
                                           Object adObjectType,
                                           MGFeedAd.FeedADInteractCallback callback) {
        LogUtil.d(TAG, "[MobVista] Register view for interaction, current item view is visible? "
                + isVisibleToUser(convertView));
        // The data is looked up before the type check; a missing entry, whether never loaded or
        // already released, still lets the view be bound but blocks onShow.
        MGFeedData MGFeedData = null;
        boolean apiCalled = false;
        mInteractionListener = callback;
        try {
            // Clearing happens even when adObjectType is not a Campaign, which leaves the
            // container empty.
            adContainer.removeAllViews(); // 先清除大图容器，再添加
            MGFeedData = mDataTable.get(adObjectType);
            if (adObjectType instanceof Campaign) {
                reportEvent("14");
                // 大图/视频视图，用于点击事件检测
                MTGMediaView adView = getMediaView((Campaign) adObjectType);
                adView.setOnMediaViewListener(new OnMTGMediaViewListener() {
                    //媒体控件被点击
                    @Override
                    public void onVideoAdClicked(Campaign campaign) {
                        LogUtil.d(TAG, "广告[主图或视频]被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
                        reportEvent("06");
                        // A click on a released campaign is logged instead of forwarded, because
                        // release removed its table entry.
                        MGFeedData nativeData = mDataTable.get(campaign);
                        if (mInteractionListener != null && nativeData != null) {
                            mInteractionListener.onClick();
                        } else {
                            LogUtil.e(TAG, "点击事件回传失败，MGFeedData==null?" + (nativeData == null));
                        }
                    }

                    //视频开始播放
                    @Override
                    public void onVideoStart() {

                    }

                    //重定向开始
                    @Override
                    public void onStartRedirection(Campaign campaign, String s) {

                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String s) {

                    }

                    //重定向失败
                    @Override
                    public void onRedirectionFailed(Campaign campaign, String s) {

                    }

                    //进入全屏
                    @Override
                    public void onEnterFullscreen() {

                    }

                    //退出全屏
                    @Override
                    public void onExitFullscreen() {

                    }

                });
                adContainer.addView(adView);
                LogUtil.i(TAG, "Add ad view to container. " + adContainer);
                LogUtil.i(TAG, "Add ad view to container. " + adView);
                // Clickable and creative views are registered together as one list; a null list
                // throws here and is caught below, which skips onShow.
                List<View> views = new ArrayList<>();
                views.addAll(clickableViewList);
                views.addAll(creativeViewList);
                mNativeHandler.registerView(convertView, views, (Campaign) adObjectType);
                apiCalled = true;
            } else {
                LogUtil.d(TAG, "没有添加广告视图2");
            }
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + throwable);
        } finally {
            // onShow fires only when registerView returned normally and the entry was found before
            // binding; any Throwable thrown before apiCalled is set suppresses it.
            if (apiCalled) {
                if (mInteractionListener != null && MGFeedData != null) {
                    mInteractionListener.onShow();
                } else {
                    LogUtil.e(TAG, "展示事件回传失败，MGFeedData==null?" + (MGFeedData == null));
                }
            }
        }

    }

    @Override
    public void release(Object object) {
        // Removing the entry stops later click and show forwarding for that ad; a null object
        // reports nothing.
        if (object != null) {
            reportEvent("07");
            mDataTable.remove(object);
        }
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }


    /**
     * Only logs download and redirection progress; it touches no adapter state and is static.
     */
    private static class AdTrackingListener implements NativeListener.NativeTrackingListener {

        @Override
        public void onDownloadStart(Campaign campaign) {
            Log.e("tag_valretix", "start---");
        }

        @Override
        public void onDownloadFinish(Campaign campaign) {
            Log.e("tag_valretix", "finish---");
        }

        @Override
        public void onDownloadProgress(int i) {
            Log.e("tag_valretix", "progress----" + i);
        }

        @Override
        public void onStartRedirection(Campaign campaign, String s) {
            Log.e("tag_valretix", "onStartRedirection---");
        }

        @Override
        public void onFinishRedirection(Campaign campaign, String s) {
            Log.e("tag_valretix", "onFinishRedirection---" + s);
        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String s) {
            Log.e("tag_valretix", "onRedirectionFailed---");
        }

        @Override
        public void onShowLoading(Campaign campaign) {

        }

        @Override
        public void onDismissLoading(Campaign campaign) {

        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }
    }

    /**
     * An inner, non-static class, so its results can fill mDataTable and reach the adapter's
     * listener.
     */
    private class AdListener implements NativeListener.NativeAdListener {


        @Override
        public void onAdLoaded(final List<Campaign> list, int i) {
            // Example: three campaigns give three MTGFeedData entries, both in mDataTable and in
            // the delivered list, in SDK order; a null or empty list yields error 1001 through
            // postTask.
            if (list != null && list.size() > 0) {
                final List<MGFeedData> iMGFeedData = new ArrayList<>();
                for (Campaign data : list) {
                    // 包装为target data，所有公共属性可以自己获取，互斥属性需判断广告数据的类型才能够获取
                    MTGFeedData adData = new MTGFeedData(MTGFeedAdAdapter.this, data);
                    LogUtil.d(TAG, "MTG Item Type : " + data.getType());

                    mDataTable.put(data, adData); // 添加到map中防止反调用时
                    iMGFeedData.add(adData);
                }

                // Success is delivered through postTask, but preloadAgain runs right away in this
                // callback, so the next preload can start before the host sees the ads.
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        postAdLoadSuccess(iMGFeedData);
                        mStatusCode = 3;
                    }
                });

                // 在广告加载完成之后进行下一次预加载
                preloadAgain();

            } else {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        postAdLoadError(1001, "No AD ready.");
                    }
                });
            }
        }

        @Override
        public void onAdLoadError(String s) {
            LogUtil.d(TAG, "本次加载失败：" + s);
            // This error path calls postAdLoadError directly, without postTask, unlike the
            // empty-list case.
            postAdLoadError(1001, s);
        }

        /**
         * The same forwarding rule as the media-view click: event 06 always, but the host's
         * onClick only for a campaign still in the table.
         */
        @Override
        public void onAdClick(Campaign campaign) {
            LogUtil.d(TAG, "广告被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
            reportEvent("06");
            MGFeedData nativeData = mDataTable.get(campaign);
            if (mInteractionListener != null && nativeData != null) {
                mInteractionListener.onClick();
            } else {
                LogUtil.e(TAG, "点击事件回传失败，MGFeedData==null?" + (nativeData == null));
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            Log.e("tag_valretix", "onAdFramesLoaded: " + list.size());
        }

        /**
         * Only reports event 05; the host's onShow comes from registerViewForInteraction instead.
         */
        @Override
        public void onLoggingImpression(int i) {
            LogUtil.d(TAG, "广告展示: " + i);
            reportEvent("05");
        }
    }
}
