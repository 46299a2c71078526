/*
 * Builds the notification shown after a payment, choosing success or failure text by whether
 * result.code is 0. buildNotification returns null unless the context is an Activity that is not
 * finishing, and fills ticker, title and text from formatted string resources with the game name
 * and goods name, using the app's own icon as the large icon. A static counter numbers the
 * notifications across all instances.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.support.Res;

class PayNotification {
    /**
     * Shared by all instances and incremented before use, so the first notification shows 1.
     */
    private static int notificationCount;

    private String buildTicker(boolean succeed) {
        String gameName = SdkCore.getInstance().getGameConfig().gameName();
        return Res.format(succeed ? Res.string("m4399single_pay_ntf_ticker_text_success")
                : Res.string("m4399single_pay_ntf_ticker_text_failed"), gameName);
    }

    Notification buildNotification(Context context, PayResult result) {
        // A non-Activity context or a finishing Activity yields null, so callers get no
        // notification to post.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }

        boolean succeed = (result.code == 0);
        return new NotificationCompat.Builder(context)
                .setTicker(buildTicker(succeed))
                .setSmallIcon(Res.drawable("m4399single_pay_small_ftnn_logo"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getAppIcon(context)))
                .setContentTitle(buildContentTitle(succeed))
                .setContentText(buildContentText(result.goodsName, succeed))
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setNumber(++notificationCount)
                .build();
    }

    /**
     * Reads the icon resource from the app's own ApplicationInfo; 0 if the package lookup fails.
     */
    private int getAppIcon(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), 0);
            return ai.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private String buildContentTitle(boolean succeed) {
        return Res.format(succeed ? Res.string("m4399single_pay_ntf_content_title_success")
                : Res.string("m4399single_pay_ntf_content_title_failed"));
    }

    private String buildContentText(String content, boolean succeed) {
        // Each '+' in the goods name is replaced with resource text before formatting.
        content = content.replace("+", Res.text("m4399single_pay_ntf_content_and"));
        return Res.format(succeed ? Res.string("m4399single_pay_ntf_content_success_text")
                : Res.string("m4399single_pay_ntf_content_failed_text"), content);
    }
}
