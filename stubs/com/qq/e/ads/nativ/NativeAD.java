/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubnet.AdNetwork;

/**
 * The legacy native ad: its data is drawn by the app (or a template) and reported back.
 */
public class NativeAD {
    private final Context mContext;
    private final String mAppId;
    private final String mPosId;
    private final NativeAdListener mListener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        mContext = context;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!AdNetwork.serves("GDT", mAppId, mPosId)) {
                    mListener.onNoAD(AdError.noAd(mPosId));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new Ad(i));
                }
                mListener.onADLoaded(ads);
            }
        });
    }

    private class Ad implements NativeADDataRef {
        private final int number;

        Ad(int number) {
            this.number = number;
        }

        @Override
        public String getIconUrl() {
            // Image and icon links are placeholder creatives made on the device by
            // AdNetwork.creative here, whereas the real SDK hands out links to creatives it has
            // served.
            return AdNetwork.creative(mContext, mPosId + "_" + number + "_icon", 0xFFEF6C00, 64, 64);
        }

        @Override
        public String getImgUrl() {
            return AdNetwork.creative(mContext, mPosId + "_" + number + "_image", 0xFF00838F, 320, 180);
        }

        @Override
        public String getTitle() {
            return "GDT native ad " + number;
        }

        @Override
        public String getDesc() {
            return "An ad of placement " + mPosId;
        }

        @Override
        public int getAPPScore() {
            // Score and app flag come from the placement id's hash here, so every ad of one
            // placement shares them (a hash remainder of -3 gives a score of 4), while the real
            // SDK takes them from each served ad.
            return 1 + Math.abs(mPosId.hashCode() % 5);
        }

        @Override
        public boolean isAPP() {
            return mPosId.hashCode() % 2 == 0;
        }

        @Override
        public void onExposured(View view) {
            // Exposure and click are only logged here, whereas the real SDK reports them to its
            // servers.
            Log.i("GDT", "exposure of " + getTitle());
        }

        @Override
        public void onClicked(View view) {
            Log.i("GDT", "click on " + getTitle());
        }
    }

    public interface NativeAdListener {

        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADError(NativeADDataRef data, AdError adError);

        void onADStatusChanged(NativeADDataRef data);
    }
}
