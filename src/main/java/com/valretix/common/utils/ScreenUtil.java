package com.valretix.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕尺寸与方向
 */
public class ScreenUtil {

    /**
     * @return the screen width in px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the screen width in dp
     */
    public static int getScreenWidthDP(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
