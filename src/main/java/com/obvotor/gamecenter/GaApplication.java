/*
 * Runs once at process start and initializes analytics through UmUtil before ad support through
 * AdUtil.
 */
package com.obvotor.gamecenter;

import android.app.Application;

import com.obvotor.ad.util.AdUtil;
import com.obvotor.um.UmUtil;

public class GaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //友盟统计
        UmUtil.init(this);

        AdUtil.init(this);
    }
}
