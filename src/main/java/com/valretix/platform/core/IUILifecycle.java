package com.valretix.platform.core;

/**
 * 跟随 Activity 生命周期的广告平台
 */
public interface IUILifecycle extends IUIDisplay, IUIDestroy {
}
