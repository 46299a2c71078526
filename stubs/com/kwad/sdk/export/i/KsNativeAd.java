/*
 * Stand-in for the Kuaishou ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.nativead.KsImage;

import java.util.Collections;
import java.util.List;

import stubnet.AdNetwork;

/**
 * A native ad the app lays out; it reports its show once the registered container is on screen,
 * and clicks on the registered views.
 */
public class KsNativeAd {
    private final Context mContext;
    private final long mPosId;
    private final int mNumber;

    KsNativeAd(Context context, long posId, int number) {
        mContext = context;
        mPosId = posId;
        mNumber = number;
    }

    /**
     * @return 1 video, 2 one image, 3 several images
     */
    public int getMaterialType() {
        return 2;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(
                AdNetwork.creative(mContext, "ks_" + mPosId + "_" + mNumber, 0xFFE64A19, 320, 180)));
    }

    public String getActionDescription() {
        return "Kuaishou native ad " + mNumber;
    }

    public String getAdDescription() {
        return "An ad of scene " + mPosId;
    }

    /**
     * @return 1 downloads an app, 2 opens a page
     */
    public int getInteractionType() {
        return 2;
    }

    public float getAppScore() {
        return 1 + mPosId % 5;
    }

    public View getVideoView(Context context, boolean autoPlay) {
        ImageView view = new ImageView(context);
        view.setBackgroundColor(0xFFE64A19);
        return view;
    }

    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        AdNetwork.post(() -> {
            if (container.isShown()) {
                listener.onAdShow(this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
