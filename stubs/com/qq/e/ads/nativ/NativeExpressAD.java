/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubnet.AdNetwork;

public class NativeExpressAD {
    private static final int DEFAULT_HEIGHT_DP = 120;
    private final Context mContext;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Video options are ignored here, while the real SDK applies them to video template ads.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(final int count) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTADManager.getInstance().serves(mPosId)) {
                    mListener.onNoAD(AdError.noAd(mPosId));
                    return;
                }
                // With AUTO_HEIGHT the height is a fixed 120 dp here, whereas the real SDK sizes
                // the template to its content.
                int heightDp = mSize.height > 0 ? mSize.height : DEFAULT_HEIGHT_DP;
                int heightPx = (int) (heightDp * mContext.getResources().getDisplayMetrics().density);
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 1; i <= Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(mContext, "GDT template ad " + i, heightPx, mListener));
                }
                mListener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {

        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError adError);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
