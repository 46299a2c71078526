/*
 * A frame that wraps a banner view, keeps an optional close label above whatever else is added,
 * and passes window attach, detach and focus changes, as well as close taps, to listeners the
 * platform sets. The label is created hidden and joins the layout only when the first other child
 * is added.
 */
package com.valretix.platform.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner 的容器：可显示关闭按钮，并把窗口的挂载、焦点变化告诉平台
 */
public class BAVContainer extends FrameLayout {
    private final TextView mClose;
    private ICloseListener mCloseListener;
    private IWindowStatusListener mWindowStatusListener;

    public BAVContainer(Context context) {
        super(context);
        mClose = new TextView(context);
        mClose.setText("close");
        mClose.setTextColor(Color.WHITE);
        mClose.setBackgroundColor(Color.BLACK);
        mClose.setPadding(16, 8, 16, 8);
        mClose.setVisibility(GONE);
        // The listener is read at tap time, so setOnCloseListener may be called at any point; with
        // no listener set, the tap does nothing.
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClosed();
                }
            }
        });
    }

    public void setOnCloseListener(ICloseListener listener) {
        mCloseListener = listener;
    }

    public void setShowCloseBtn(boolean show) {
        mClose.setVisibility(show ? VISIBLE : GONE);
    }

    public void setWindowStatusListener(IWindowStatusListener listener) {
        mWindowStatusListener = listener;
    }

    /**
     * Keeps the close button above the banner added.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Adding the label itself calls this method again, so returning here stops the recursion.
        if (child == mClose) {
            return;
        }
        // On the first other child the label is attached with top-end gravity; later children only
        // bring the existing label to the front, so it stays drawn above the banner.
        if (mClose.getParent() == null) {
            addView(mClose, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        } else {
            bringChildToFront(mClose);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These null checks let the container run with no window listener set.
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onAttachToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onDetachFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowStatusListener != null) {
            mWindowStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
