/*
 * Public entry point that starts the activation check. It stores the activity, application
 * context, key and orientation flag in the SingleActivation singleton and shared utilities, then
 * opens the preferences store. Unless the CODE_ENABLE_KEY preference is true, it shows a
 * non-cancelable loading dialog and runs ActivationApi.check with a callback bound to the
 * singleton.
 */
package cn.m4399.activation.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import cn.m4399.activation.ActivationApi;
import cn.m4399.activation.ActivationCheckCallback;
import cn.m4399.activation.ActivationPreferences;
import cn.m4399.activation.SingleActivation;

import java.lang.ref.WeakReference;

public class GameActivation {

    /**
     * 激活 SDK.
     */
    public static void activate(final Activity activity, final String appKey, final boolean supportOrientation) {
        SingleActivation singleActivation = SingleActivation.Holder.INSTANCE;
        // activating is tested and set under the singleton's lock, so only the first of several
        // concurrent calls proceeds. The flag is set before the arguments are validated below.
        synchronized (singleActivation) {
            if (singleActivation.activating) {
                return;
            }
            singleActivation.activating = true;
        }

        // A null or finishing activity or an empty appKey makes the call do nothing further.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(appKey)) {
            singleActivation.activity = activity;
            singleActivation.context = activity.getApplicationContext();
            singleActivation.appKey = appKey;
            singleActivation.supportOrientation = supportOrientation;

            Context applicationContext = activity.getApplicationContext();
            ActivationApi.Utils.context = applicationContext.getApplicationContext();
            ActivationApi.Utils.packageName = applicationContext.getPackageName();

            ActivationPreferences.Holder.INSTANCE.sharedPreferences = activity.getApplication()
                    .getSharedPreferences("cn.m4399.activation".replace("\\.", "_"), 0);
            if (!Boolean.valueOf(ActivationPreferences.Holder.INSTANCE.sharedPreferences.getBoolean("CODE_ENABLE_KEY", false))) {
                // 显示加载对话框（若尚未显示）
                WeakReference<Dialog> loadingDialog = ActivationApi.Utils.loadingDialog;
                // The dialog is held only through a WeakReference, so a new one is shown when none
                // exists yet or the previous one has been garbage-collected.
                if (loadingDialog == null || loadingDialog.get() == null) {
                    // Built on the stored activity rather than the application context, because a
                    // Dialog needs an activity window.
                    Dialog dialog = new Dialog(SingleActivation.Holder.INSTANCE.activity);
                    dialog.setContentView(ActivationApi.Utils.getResourceId("m4399single_activation_dialog_check_loading", "layout"));
                    dialog.setCancelable(false);
                    dialog.show();
                    ActivationApi.Utils.loadingDialog = new WeakReference<>(dialog);
                }
                // Reached only when CODE_ENABLE_KEY is false or absent.
                ActivationApi.check(new ActivationCheckCallback(singleActivation));
            }
        }
    }
}
