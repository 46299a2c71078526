/*
 * Stand-in for the Toutiao (Pangle) ad SDK, which cannot be had here; see stubnet.AdNetwork for
 * how the stand-ins serve placements and show placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubnet.AdNetwork;

/**
 * A template ad: render() draws it and reports success; on screen it reports its show, and with a
 * slide interval (in ms) it moves on to a new ad, each show with its own request id.
 */
public class TTNativeExpressAd {
    private static final int HEIGHT_DP = 90;
    private final Context mContext;
    private final String mWord;
    private final FrameLayout mView;
    private final Map<String, Object> mExtra = new HashMap<>();
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislike;
    private int mIntervalMs;
    private int mSlide;
    private final Runnable mNext = this::draw;

    TTNativeExpressAd(Context context, String codeId, int number) {
        mContext = context;
        mWord = "Toutiao template ad " + number;
        mView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                shown();
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                AdNetwork.cancel(mNext);
            }
        };
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The video and download listeners are dropped here, so no video or download callback ever
     * comes, unlike Pangle, which reports through them.
     */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSlideIntervalTime(int intervalMs) {
        mIntervalMs = intervalMs;
    }

    /**
     * @return 3, a large image (5 would be a video)
     */
    public int getImageMode() {
        return 3;
    }

    /**
     * @return 2 opens a page, 4 downloads an app
     */
    public int getInteractionType() {
        return 2;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mExtra;
    }

    public View getExpressAdView() {
        return mView;
    }

    /**
     * Render draws at once and always reports success, with a fixed height of 90 and the view's
     * width in dp. This stub never calls onRenderFail.
     */
    public void render() {
        draw();
        AdNetwork.post(() -> {
            float density = mContext.getResources().getDisplayMetrics().density;
            mListener.onRenderSuccess(mView, mView.getWidth() / density, HEIGHT_DP);
        });
    }

    private void draw() {
        mSlide++;
        mExtra.put("request_id", UUID.randomUUID().toString());
        mView.removeAllViews();
        int height = (int) (HEIGHT_DP * mContext.getResources().getDisplayMetrics().density);
        mView.addView(AdNetwork.placeholder(mContext, mSlide == 1 ? mWord : mWord + " (" + mSlide + ")", 0xFF2E7D32,
                v -> mListener.onAdClicked(mView, getInteractionType()), mDislike == null ? null : v -> {
                    AdNetwork.cancel(mNext);
                    mDislike.onSelected(0, "not interested");
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (mView.isAttachedToWindow()) {
            shown();
        }
    }

    private void shown() {
        if (mListener != null && mView.getChildCount() > 0) {
            mListener.onAdShow(mView, getInteractionType());
        }
        AdNetwork.cancel(mNext);
        if (mIntervalMs > 0) {
            AdNetwork.postDelayed(mNext, mIntervalMs);
        }
    }

    public void destroy() {
        AdNetwork.cancel(mNext);
        mView.removeAllViews();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
