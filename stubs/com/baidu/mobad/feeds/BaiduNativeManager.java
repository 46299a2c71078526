/*
 * Stand-in for the Baidu ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.baidu.mobad.feeds;

import android.content.Context;

import com.baidu.mobads.AdView;

import java.util.ArrayList;
import java.util.List;

import stubnet.AdNetwork;

/**
 * Loads feed ads drawn by the SDK's own FeedNativeView.
 */
public class BaiduNativeManager {
    private final Context mContext;
    private final String mPlaceId;

    public BaiduNativeManager(Context context, String placeId) {
        mContext = context;
        mPlaceId = placeId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        AdNetwork.post(() -> {
            if (!AdNetwork.serves("Baidu", AdView.appSid(), mPlaceId)) {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new XAdNativeResponse(mContext, mPlaceId, 1, null));
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {

        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
