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

public class BaiduNative {
    private final Context mContext;
    private final String mPlaceId;
    private final BaiduNativeNetworkListener mListener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        mContext = context;
        mPlaceId = placeId;
        mListener = listener;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    /**
     * This stub ignores the request parameters and answers from the console's placements through
     * AdNetwork, whereas the Baidu SDK sends its request to Baidu's ad servers.
     */
    public void makeRequest(RequestParameters parameters) {
        AdNetwork.post(() -> {
            if (!AdNetwork.serves("Baidu", AdView.appSid(), mPlaceId)) {
                mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            ads.add(new XAdNativeResponse(mContext, mPlaceId, 1,
                    mListener instanceof FeedLpCloseListener ? (FeedLpCloseListener) mListener : null));
            mListener.onNativeLoad(ads);
        });
    }

    public interface BaiduNativeNetworkListener {

        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }

    public interface FeedLpCloseListener extends BaiduNativeNetworkListener {

        void onLpClosed();

        void onAdClick(NativeResponse ad);
    }
}
