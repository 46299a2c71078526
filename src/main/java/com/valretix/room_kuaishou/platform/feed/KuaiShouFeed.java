/*
 * Adapts the Kuaishou native-ad SDK to the BaseFeedAdAdapter feed contract. preload validates its
 * input, keeps the request state, and in a posted task starts the SDK and asks for at most three
 * native ads. ProxyLoadListener wraps each KsNativeAd in a KuaiShouFeedData, records it in
 * mDataTable and hands the list to the load listener in another posted task.
 * registerViewForInteraction reuses or builds one FeedAdLayout per ad through getMediaView, adds
 * it to the container and hooks ProxyInteractListener, which reports show and click events and
 * forwards them. release drops both table entries for an ad.
 */
package com.valretix.room_kuaishou.platform.feed;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.protocol.model.AdScene;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.platform.feed.FeedAdLayout;
import com.valretix.room_kuaishou.thirdparty.KuaiShouClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouFeed extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_KuaiShouFeed";
    /**
     * 0 until preload runs; then 1 while requesting, 2 once ads arrive, 3 once they are delivered,
     * and 4 on any failure.
     */
    private int mStatusCode = 0;
    private Context mContext;
    private FeedAdParams mFeedAdParams;
    private String mBlockId;
    private FeedAdLoadListener mLoadListener;
    private Map<Object, FeedAdLayout> mFeedAdViewTable = new HashMap<>(); // 保存处于渲染过程的ad
    /**
     * Maps each raw KsNativeAd to its wrapper so registerViewForInteraction can find the
     * MGFeedData for the ad it is given.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();
    /**
     * Only written in registerViewForInteraction; events go through the callback that each
     * ProxyInteractListener keeps for itself.
     */
    private MGFeedAd.FeedADInteractCallback mInteractionListener;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    @Override
    public void preload(Context context, AdRequest adRequest, FeedAdLoadListener loadListener) {
        // The API level is checked before any argument, and this failure uses code -1 while bad
        // arguments use 4001.
        if (!isSupported()) {
            mStatusCode = 4;
            LogUtil.e(TAG, "preload: Android System version must be more than or equal 16");
            if (loadListener != null) {
                loadListener.onAdError(-1, "Android System version must be more than or equal 16");
            }
            return;
        }
        LogUtil.d(TAG, "preload: ");
        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || adRequest.getAdRequestParams() == null) {
            mStatusCode = 4;
            if (loadListener != null) {
                loadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        Object object = adRequest.getAdRequestParams();
        if (!(object instanceof FeedAdParams)) {
            mStatusCode = 4;
            if (loadListener != null) {
                loadListener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        mBlockId = adRequest.getOurBlockId();
        mFeedAdParams = (FeedAdParams) object;
        mContext = context;
        mLoadListener = loadListener;
        // Status becomes 1 before the task is posted, so a caller polling getStatusCode sees the
        // request as pending at once.
        mStatusCode = 1;
        postTask(new Runnable() {
            @Override
            public void run() {
                // Any exception in the task, including a NumberFormatException from parseLong, is
                // turned into status 4 and error -1 instead of escaping.
                try {
                    KuaiShouClient.initSDK(mContext, mThirdPartyAppKey);
                    // mThirdPartyBlockId must be a decimal long string; for example "123" gives
                    // scene id 123.
                    AdScene scene = new AdScene(Long.parseLong(mThirdPartyBlockId));
                    int adCount = mFeedAdParams.getAdCount();
                    // Clamps the requested count to 0..3: 5 becomes 3, -2 becomes 0, 2 stays 2.
                    if (adCount <= 0) {
                        adCount = 0;
                    } else if (adCount > 3) {
                        adCount = 3;
                    }
                    scene.adNum = adCount;
                    // The result comes back through ProxyLoadListener, which reads the
                    // mLoadListener saved above.
                    KsAdSDK.getAdManager().loadNativeAd(scene, new ProxyLoadListener());
                } catch (Exception e) {
                    LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
                    mStatusCode = 4;
                    if (mLoadListener != null) {
                        mLoadListener.onAdError(-1, "Unknown error for load ad: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, Object realFeedAd, MGFeedAd.FeedADInteractCallback listener) {
        LogUtil.d(TAG, "KuaiShowFeed Register view, current item view is visible? " + isVisibleToUser(convertView));
        mInteractionListener = listener;
        try {
            // The container is emptied first so that, when the same container is reused, only this
            // ad's layout ends up in it.
            adContainer.removeAllViews();
            if (realFeedAd instanceof KsNativeAd) {
                reportEvent("14");
                // Gives the cached layout for this ad, or a new one, already detached from any
                // earlier parent.
                View adView = getMediaView(realFeedAd);
                // The instanceof test also rejects null, so nothing is added when no layout is
                // made.
                if (adView instanceof FeedAdLayout) {
                    adContainer.addView(adView);
                }else{
                    LogUtil.w(TAG, "没有添加广告视图");
                }
                // Null if the ad was released; ProxyInteractListener then still reports events but
                // does not call the callback.
                MGFeedData feedAd = mDataTable.get(realFeedAd);
                List<View> vlist=new ArrayList<>();
                // Kuaishou is given the whole container as its only clickable view.
                vlist.add(adContainer);
                ((KsNativeAd) realFeedAd).registerViewForInteraction(adContainer, vlist, new ProxyInteractListener(feedAd, listener));
            }else{
                LogUtil.w(TAG, "没有添加广告视图2");
            }
        } catch (Throwable e) {
            // Errors are only logged; the caller's callback is not told that registration failed.
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + e);
        }
    }

    @Override
    public void release(Object feedAd) {
        // A null ad is ignored with no "07" report.
        if(feedAd != null) {
            reportEvent("07");
            mFeedAdViewTable.remove(feedAd);
            mDataTable.remove(feedAd);
        }
    }

    @Override
    public boolean isSDKIncluded(){
        return true;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    private class ProxyLoadListener implements IAdRequestManager.NativeAdListener {

        @Override
        public void onError(int code, String message) {
            LogUtil.w(TAG, "onError:" + code + " " + message);
            mStatusCode = 4;
            if (mLoadListener != null) {
                // The SDK code and message are folded into the text and reported under the fixed
                // code 100103.
                mLoadListener.onAdError(100103, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
            // A null or empty list counts as failure with code 1001.
            if(adList != null && adList.size() > 0) {
                LogUtil.d(TAG, "onNativeAdLoad: ");
                // Status 2 marks a response with ads; it becomes 3 only when the posted delivery
                // runs.
                mStatusCode = 2;
                reportEvent("04");
                final List<MGFeedData> feedAds = new ArrayList<>();
                for(KsNativeAd realFeedAd: adList) {
                    if(adList != null) {
                        LogUtil.d(TAG, "Kuaishou feed Item Type : " + realFeedAd.getMaterialType());
                        MGFeedData feedAd = new KuaiShouFeedData(KuaiShouFeed.this, realFeedAd);
                        mDataTable.put(realFeedAd, feedAd);
                        feedAds.add(feedAd);
                    }
                }
                if(feedAds.size() == 0) {
                    LogUtil.d(TAG, "all ad can't be use ");
                    mStatusCode = 4;
                    if(mLoadListener != null) {
                        mLoadListener.onAdError(100101, "request success, but have not any ad can be use");
                    }
                }else {
                    // Delivery is posted as a separate task rather than done inside the SDK
                    // callback.
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            mStatusCode = 3;
                            if(mLoadListener != null) {
                                mLoadListener.onAdLoaded(feedAds);
                            }
                        }
                    });
                }
            } else {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                mStatusCode = 4;
                if(mLoadListener != null) {
                    mLoadListener.onAdError(1001, "request success, but have not any ad can be use");
                }
            }
        }

    }

    /**
     * Keys only enter mFeedAdViewTable through the KsNativeAd branch, so the cast in the cached
     * branch holds; any other object, including null, gives null.
     */
    public View getMediaView(Object realFeedAd) {
        if(mFeedAdViewTable.containsKey(realFeedAd)) {
            FeedAdLayout adLayout = mFeedAdViewTable.get(realFeedAd);
            updateFeedAdLayout((KsNativeAd) realFeedAd, adLayout);
            return adLayout;
        }else if(realFeedAd instanceof KsNativeAd){
            FeedAdLayout adLayout = new FeedAdLayout(mContext);
            updateFeedAdLayout((KsNativeAd) realFeedAd, adLayout);
            mFeedAdViewTable.put(realFeedAd, adLayout);
            return adLayout;
        }
        return null;
    }

    private void updateFeedAdLayout(KsNativeAd realFeedAd, FeedAdLayout adLayout) {
        // Android's addView throws IllegalStateException for a child that already has a parent, so
        // the reused layout is detached first.
        if (adLayout.getParent() != null) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        // The first image's URL becomes the placeholder image, and an empty string is set when
        // there is none.
        List<KsImage> images = realFeedAd.getImageList();
        if (images != null && images.size() > 0) {
            KsImage image = images.get(0);
            adLayout.setHolderImageUrl(image.getImageUrl());
        }else {
            adLayout.setHolderImageUrl("");
        }
        View mediaView = realFeedAd.getVideoView(mContext, true);
        // The video view is attached only when it has no parent; otherwise the layout keeps what
        // it showed before.
        if (mediaView != null && mediaView.getParent() == null) {
            adLayout.updateAdView(mediaView);
        }
    }

    private class ProxyInteractListener implements KsNativeAd.AdInteractionListener {
        private MGFeedData mMGFeedData;
        // the callback of the ad this listener was registered for, not the last one registered
        private MGFeedAd.FeedADInteractCallback mInteractionListener;

        public ProxyInteractListener(MGFeedData mMGFeedData, MGFeedAd.FeedADInteractCallback listener){
            this.mMGFeedData=mMGFeedData;
            this.mInteractionListener = listener;
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            // Callbacks with a null ad are ignored entirely, with no report.
            if (ksNativeAd != null) {
                LogUtil.d(TAG, "onAdClicked: ");
                reportEvent("06");
                // The event is reported even when no callback is forwarded.
                if(mInteractionListener != null && mMGFeedData != null){
                    mInteractionListener.onClick();
                }
            }
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            if (ksNativeAd != null) {
                LogUtil.d(TAG, "onAdShow : title : "+ksNativeAd.getActionDescription()+", desc : "+ksNativeAd.getAdDescription());
                reportEvent("05");
                if(mInteractionListener != null && mMGFeedData != null){
                    mInteractionListener.onShow();
                }
            }

        }
    }

    /**
     * Event codes used in this class: "04" ads loaded, "05" shown, "06" clicked, "07" released,
     * "14" view registered; the SDK version sent is the fixed string "2.6.8".
     */
    public void reportEvent(String type) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(type)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("2.6.8")
                .setBlockId(mBlockId);
        ReportHelper.getInstance().reportFeedAd(builder);
    }

}
