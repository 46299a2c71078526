/*
 * Stand-in for the GDT (Tencent) ad SDK, which cannot be had here; see stubnet.AdNetwork for how
 * the stand-ins serve placements and show placeholders.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import stubnet.AdNetwork;

/**
 * A template ad that renders itself: render() draws it and reports success; it reports its
 * exposure once on screen, and clicks and closes.
 */
public class NativeExpressADView extends FrameLayout {
    private final String mWord;
    private final int mHeightPx;
    private final NativeExpressAD.NativeExpressADListener mListener;
    private boolean mExposed;

    NativeExpressADView(Context context, String word, int heightPx, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mWord = word;
        mHeightPx = heightPx;
        mListener = listener;
    }

    public void render() {
        removeAllViews();
        addView(AdNetwork.placeholder(getContext(), mWord, 0xFF00838F, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked(NativeExpressADView.this);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(NativeExpressADView.this);
                }
                mListener.onADClosed(NativeExpressADView.this);
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeightPx));
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRenderSuccess(NativeExpressADView.this);
                exposeIfShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (!mExposed && getChildCount() > 0 && isAttachedToWindow()) {
            mExposed = true;
            mListener.onADExposure(this);
        }
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * What the ad is made of.
     */
    public static class BoundData {

        /**
         * @return 4, one image and two texts
         */
        public int getAdPatternType() {
            return 4;
        }
    }
}
