/*
 * A main-thread countdown that raises one timeout event at a time. alarmFor records the event and
 * its deadline and posts a tick. The Handler re-posts the tick every TICK ms until the wall clock
 * passes the deadline, then hands the event to the IClockGuard and stops ticking. Starting a new
 * alarm cancels the pending one. cancelAlarm sets the event to IDLE and the deadline to 0, and
 * isToAlarm reads a deadline of 0 as no alarm running. The tick handler and the methods that
 * change or read the event all lock the clock instance.
 */
package com.valretix.core.strategy.driver.clock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valretix.common.utils.LogUtil;

public class SplashClock {
	private static final String TAG = "ValretixAds_SplashClock";
	private int TICK = 500;
	private int TICK_EVENT = 1;

	private int mEvent;
	// 加载配置超时
	public static final int LOAD_CONFIG_ALARM = 2;
	// 加载广告超时
	public static final int LOAD_AD_ALARM = 4;
	// 展示广告超时
	public static final int SHOW_AD_ALARM = 8;
	// 默认 IDLE
	public static final int IDLE = 16;

	// 用来记录当前开启的闹钟
	private int curAlarmEvent;
	private long mStartTime;
	private long mAlarmAfterTime;
	private IClockGuard mGuard;
	// 以500ms为计量单位,判断何时需要触发超时(闹钟事件)
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (SplashClock.this) {
				long curTime = System.currentTimeMillis();
				Log.d(TAG,
						"handleMessage: event=" + mEvent + ", consume : " + (curTime - mStartTime) + "mils");
				// Once the deadline has passed no new tick is posted, so the guard is called once
				// per alarm on the main thread. mEvent keeps the fired event until cancelAlarm or
				// the next alarmFor.
				if (curTime > mAlarmAfterTime) {
					Log.d(TAG, "handleMessage: time out alarm , event is " + mEvent);
					if (mGuard != null) {
						mGuard.onAlarm(mEvent);
					}
				} else {
					sendEmptyMessageDelayed(TICK_EVENT, TICK);
				}
			}

		}
	};

	public SplashClock(IClockGuard guard){
		mGuard = guard;
	}

	/**
	 * 取消当前闹钟,并在 afterSeconds 秒后触发 event
	 */
	public void alarmFor(int event, int afterSeconds) {
		synchronized (this) {
			long currentTimeMillis = System.currentTimeMillis();
			if (mStartTime != 0) {
				LogUtil.d(TAG, "alarmFor: " + event + " last clock resume " + (currentTimeMillis - mStartTime)/1000.0 + "s");
			}
			// Cancelling first removes any queued tick, so an earlier alarm cannot fire after this
			// one has started.
			this.cancelAlarm();
			this.mStartTime = currentTimeMillis;
			this.curAlarmEvent = event;
			// The tick is posted before mEvent and the deadline are set, but the handler locks the
			// same monitor, so it always sees both values. Example: afterSeconds 5 gives a
			// deadline of start plus 5000 ms, checked about every 500 ms.
			mHandler.sendEmptyMessageDelayed(TICK_EVENT, TICK);
			mEvent = event;
			mAlarmAfterTime = mStartTime + afterSeconds * 1000;
		}
	}

	/**
	 * if your guard is null when alarm , please setGuard
	 * 
	 * @param guard
	 */
	public synchronized void setGuard(IClockGuard guard) {
		this.mGuard = guard;
	}

	public synchronized void cancelAlarm() {
		mHandler.removeMessages(TICK_EVENT);
		mEvent = IDLE;
		mAlarmAfterTime = 0;
	}

	public synchronized int getAlarmEvent() {
		return mEvent;
	}

	/**
	 * @return 自最近一次开启闹钟以来经过的毫秒数
	 */
	public long getConsumeTime() {
		// cancelAlarm does not reset mStartTime, so after a cancel this still counts from the last
		// alarmFor.
		return System.currentTimeMillis() - mStartTime;
	}

	public boolean isToAlarm(){
		// A deadline of 0 (before any alarm, or after cancelAlarm) means no alarm is running, so
		// this reports false instead of comparing against time 0.
		if(mAlarmAfterTime == 0) {
			return false;
		}
		return System.currentTimeMillis() > mAlarmAfterTime;
	}
}
