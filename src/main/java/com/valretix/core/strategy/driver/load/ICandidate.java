/*
 * One link in a chain of splash-ad candidates. next links the chain, setClock and setDriver are
 * passed down it, and requestAD reports whether any load was started.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.IValretixAdsListener;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.SplashClock;

public interface ICandidate {

	/**
	 * 每个候选之间构成候选链,以头存在
	 * 
	 * @param candidate
	 */
	void next(ICandidate candidate);

	/**
	 * 设置计时器,并传递给候选链中的后续候选
	 * 
	 * @param clock
	 */
	void setClock(SplashClock clock);

	/**
	 * 请求广告
	 *
	 * @return 是否发起了请求
	 */
	boolean requestAD(String ourBlockID, final SplashRequestEnv env, IValretixAdsListener listener);

	/**
	 * Sets the receiver of the signal that every candidate failed to load.
	 */
	void setDriver(ISplashDriver driver);
	/**
	 * 判断当前candidate 是否在请求
	 * @return
	 */
	boolean isInRequest();
}
