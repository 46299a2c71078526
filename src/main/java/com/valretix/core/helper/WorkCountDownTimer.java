/*
 * Counts down on the main looper. start resets the remaining time and posts the first tick at
 * once. Each tick reports the remaining time, subtracts the interval and posts itself again. When
 * the remaining time has reached 0 or less, the next run calls onFinish instead. quit removes the
 * pending tick, and start can then restart from the full time.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的倒计时：每个间隔回调剩余时间，到时回调结束；quit 后不再回调
 */
public class WorkCountDownTimer {
    private final long mMillisInFuture;
    private final long mInterval;
    private final CountDownListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLeft;

    public WorkCountDownTimer(long millisInFuture, long interval, CountDownListener listener) {
        mMillisInFuture = millisInFuture;
        mInterval = interval;
        mListener = listener;
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With 3000 and 1000 the ticks report 3000, 2000 and 1000, and the run after that
            // finishes.
            if (mLeft <= 0) {
                mListener.onFinish();
                return;
            }
            mListener.onTick(mLeft);
            mLeft -= mInterval;
            // The delay is the smaller of the interval and the time left, never negative; once
            // left is 0 or less the finish runs without waiting.
            mHandler.postDelayed(this, Math.min(mInterval, Math.max(mLeft, 0)));
        }
    };

    public void start() {
        // Removing first keeps a second start from running two tick chains at once.
        mHandler.removeCallbacks(mTick);
        mLeft = mMillisInFuture;
        mHandler.post(mTick);
    }

    public void quit() {
        mHandler.removeCallbacks(mTick);
    }

    public interface CountDownListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
