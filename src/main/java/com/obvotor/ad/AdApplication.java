/*
 * Application entry point that runs the ad utility's startup hook when the process starts.
 */
package com.obvotor.ad;

import android.app.Application;

import com.obvotor.ad.util.AdUtil;

public class AdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdUtil.init(this);
    }

}
