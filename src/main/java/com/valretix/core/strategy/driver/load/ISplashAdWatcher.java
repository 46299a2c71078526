/*
 * Callbacks from a splash platform to its candidate, covering load, presentation, failure,
 * dismissal and click.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.ValreTixAdSDK;
import com.valretix.core.strategy.driver.bean.SplashPlatform;

/**
 * 每个候选需要监听的平台回调
 * 
 */
public interface ISplashAdWatcher {

	void onLoadedSuccess(SplashPlatform platform);

	void onPresent(SplashPlatform platform);

	void onFailed(SplashPlatform platform,int error, String msg);

	void onDismiss(SplashPlatform platform, ValreTixAdSDK.FinishState finishState);

	void onClick();
}
