/*
 * Callback that a SplashClock calls when its current alarm runs out.
 */
package com.valretix.core.strategy.driver.clock;

public interface IClockGuard {
	/*
	   闹钟事件： 默认/加载配置信息/加载广告/展示广告 
	 */
	void onAlarm(int event);
}
