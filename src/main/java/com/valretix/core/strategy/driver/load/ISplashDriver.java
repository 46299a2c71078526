/*
 * Receives the signal that no candidate in the chain could load a splash ad.
 */
package com.valretix.core.strategy.driver.load;

public interface ISplashDriver {

	void onAllLoadedFailed();

}
