/*
 * Stand-in for the XinYi ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package com.xy.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import stubnet.AdNetwork;

/**
 * A banner view: it loads the block's ad, draws it (a solid colour with its word) and reports
 * its impression once drawn; a tap is a click.
 */
public class View extends android.view.View {
    private final VideoController mVideoController = new VideoController();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener mListener;
    private String mWord;
    private boolean mImpressed;

    public View(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSize(Size size) {
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void load(String blockId) {
        AdNetwork.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!AdNetwork.serves("XinYi", null, blockId)) {
                mListener.onFailedToLoad(new Exception("no ad for block " + blockId));
                return;
            }
            mWord = "XinYi banner ad";
            setBackgroundColor(0xFF263238);
            mListener.onLoaded();
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWord != null) {
            canvas.drawText(mWord, getWidth() / 2f, getHeight() / 2f, mPaint);
            if (!mImpressed && mListener != null) {
                mImpressed = true;
                mListener.onRendered();
                mListener.onImpressionFinished();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && mWord != null) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mListener != null) {
            mListener.onClicked();
            mListener.onLeftApplication();
        }
        return true;
    }

    public void destroy() {
        mListener = null;
        mWord = null;
    }
}
