/*
 * Application subclass that only initializes analytics through UmUtil.init on startup.
 */
package com.obvotor.um;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UmUtil.init(this);
    }
}
