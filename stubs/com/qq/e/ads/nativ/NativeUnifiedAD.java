/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubnet.AdNetwork;

/**
 * The self-rendered native ad: the app lays out its data, then binds its views; exposure is
 * reported once the container is on screen, clicks on the bound views.
 */
public class NativeUnifiedAD {
    private final Context mContext;
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadData(final int count) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTADManager.getInstance().serves(mPosId)) {
                    mListener.onNoAD(AdError.noAd(mPosId));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 1; i <= Math.max(1, count); i++) {
                    ads.add(new Data(i));
                }
                mListener.onADLoaded(ads);
            }
        });
    }

    private class Data implements NativeUnifiedADData {
        private final int number;
        private NativeADEventListener eventListener;
        private boolean exposed;

        Data(int number) {
            this.number = number;
        }

        @Override
        public List<String> getImgList() {
            return Collections.singletonList(getImgUrl());
        }

        @Override
        public String getImgUrl() {
            return AdNetwork.creative(mContext, mPosId + "_" + number + "_image", 0xFF00838F, 320, 180);
        }

        @Override
        public String getIconUrl() {
            return AdNetwork.creative(mContext, mPosId + "_" + number + "_icon", 0xFFEF6C00, 64, 64);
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
        public int getAdPatternType() {
            return 4;
        }

        @Override
        public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    }
                });
            }
            AdNetwork.post(new Runnable() {
                @Override
                public void run() {
                    // Exposure is checked just once, one post after binding; if the container is
                    // not shown by then, no exposure is ever reported here.
                    if (!exposed && container.isShown() && eventListener != null) {
                        exposed = true;
                        eventListener.onADExposed();
                    }
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        /**
         * An empty body here, while the real SDK resumes video playback.
         */
        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
            eventListener = null;
        }
    }
}
