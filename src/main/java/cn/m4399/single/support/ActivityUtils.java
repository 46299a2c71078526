/*
 * Tells whether an activity can still be used: it is non-null and not finishing.
 */
package cn.m4399.single.support;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
