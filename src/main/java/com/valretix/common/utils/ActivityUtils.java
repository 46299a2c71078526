package com.valretix.common.utils;

import android.app.Activity;
import android.os.Build;

/**
 * The type Activity utils.
 */
public class ActivityUtils {

    /**
     * Check activity is active boolean.
     *
     * @param activity the activity
     * @return the boolean true: 未销毁并且不处于finishing过程中 false: 已销毁或进入finising过程中
     */
    public static boolean isActivityActive(Activity activity) {
        if (activity == null) {
            LogUtil.d("ActivityUtils","activity is null ");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return !activity.isFinishing();
        }
    }
}
