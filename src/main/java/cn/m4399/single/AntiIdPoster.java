/*
 * Runs real-name submission on top of RealNameAuth, placing a one-time underage notice before
 * verification. createAuthApi returns a RealNameAuth whose onSubmit calls checkPrompt and only
 * calls RealNameAuth.verify when that reports success. checkPrompt reports success at once unless
 * the action asks for the prompt and it was not shown before; otherwise it fetches the notice text
 * and, if an underage tip is present, shows a dialog whose buttons decide whether verification
 * goes ahead. Dialogs opened here are stored in AntiAddiction's map under the second-level key,
 * and a Prefs flag records that the notice was shown.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.m4399.single.anti.handler.ButtonInfo;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.AlignTextDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.JsonModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AntiIdPoster {
    /**
     * Starts the flow on a fresh RealNameAuth instance each call.
     */
    static void checkUnderage() {
        createAuthApi().start();
    }

    /**
     * True until showUnderageDialog stores the flag, so the notice is shown at most once while
     * that preference is kept.
     */
    private static boolean shouldShowPrompt() {
        return !Prefs.getBoolean("AntiIdPoster.KEY_HAD_SHOWN", false);
    }

    /**
     * Submits name and id without the prompt step; the dialog is dismissed on any outcome except a
     * network error, which leaves it open.
     */
    public static void verifyRealName(final Dialog dialog, String name, String id) {
        createAuthApi().submit(name, id, new Callback<RealNameAuth.AuthResult>() {
            @Override
            public void onFinished(AlResult<RealNameAuth.AuthResult> result) {
                if(!result.isNetworkError()) dialog.dismiss();
            }
        });
    }

    private static void checkPrompt(boolean showAnim, final Callback<Void> callback) {
        // Both conditions are needed to prompt; otherwise a successful result lets verification go
        // ahead at once.
        if (!(shouldShowPrompt() && showAnim)) {
            callback.onFinished(new AlResult<Void>(-1, true, "confirmed"));
            return;
        }

        fetchPromptInfo(new Callback<PromptInfo>() {
            @Override
            public void onFinished(AlResult<PromptInfo> result) {
                if (result.isSuccess()) {
                    PromptInfo info = result.getData();
                    // With no tip there is nothing to show, so verification goes ahead.
                    if (info.hasUnderageTip()) {
                        showUnderageDialog(info);
                    } else {
                        callback.onFinished(AlResult.OK);
                    }
                } else {
                    // A failed fetch only shows its message; callback is not called on this path,
                    // so verification does not start.
                    Toasts.show(result.getMessage());
                }
            }

            private void showUnderageDialog(final PromptInfo info) {
                Activity activity = SdkCore.getInstance().getTopActivity();
                AbsDialog dialog = new AlignTextDialog(activity, new AbsDialog.Builder()
                        .layout(Res.layout("m4399single_anti_underage_dialog"))
                        .positive(info.confirmButton.text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button reports success with the button index, which
                                // lets onSubmit call verify.
                                callback.onFinished(new AlResult<Void>(which, true, "confirmed"));
                            }
                        })
                        .negative(info.cancelButton.text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button cancels the dialog and reports failure, so
                                // verify is skipped.
                                dialog.cancel();
                                callback.onFinished(new AlResult<Void>(which, false, "cancelled"));
                            }
                        })
                ) {
                    @Override
                    protected void initView() {
                        setAlignText(Res.id("m4399single_anti_under_atv_detail"), info.title,
                                Res.colorRes("m4399single_color_txt_primary"), 6, 16);
                        setAlignText(Res.id("m4399single_anti_under_atv_content"), info.tip,
                                Res.colorRes("m4399single_color_txt_secondary"), 3, 14);

                        // Positive and negative buttons get the left and right ripple backgrounds.
                        this.findViewById(Res.id("m4399single_id_tv_positive"))
                                .setBackgroundResource(Res.drawable("m4399single_ripple_dialog_left_btn"));
                        this.findViewById(Res.id("m4399single_id_tv_negative"))
                                .setBackgroundResource(Res.drawable("m4399single_ripple_dialog_right_btn"));
                    }
                };
                dialog.show();
                // The flag is saved as soon as the dialog shows, not on a button press, so closing
                // it without choosing still counts as shown.
                Prefs.putBoolean("AntiIdPoster.KEY_HAD_SHOWN", true);
                // Stored so AntiAddiction.reset(true) can close it; replaces any earlier
                // second-level entry.
                AntiAddiction.getInstance().getDialogs().put("second_level_dialog", dialog);
            }
        });
    }

    private static RealNameAuth createAuthApi() {
        return new RealNameAuth() {
            @Override
            public void onSubmit(int action, final String name, final String id,
                                 final Callback<RealNameAuth.AuthResult> callback) {
                // Only action 1 may bring up the notice; any other action reaches checkPrompt with
                // showAnim false.
                boolean showPrompt = action == 1;
                checkPrompt(showPrompt, new Callback<Void>() {
                    @Override
                    public void onFinished(AlResult<Void> result) {
                        // On failure nothing more runs and the caller's callback is not invoked.
                        if (result.isSuccess()) {
                            RealNameAuth.verify(name, id, callback);
                        }
                    }
                });
            }

            @Override
            protected Dialog createDialog(Activity activity, DialogSpec specification) {
                Dialog dialog = super.createDialog(activity, specification);
                // Every dialog RealNameAuth builds is stored under the same key, overwriting the
                // previous one.
                AntiAddiction.getInstance().getDialogs().put("second_level_dialog", dialog);
                return dialog;
            }
        };
    }

    /**
     * GET with query parameters; the parsed PromptInfo reaches the callback, gated by
     * PromptInfo.isSuccess.
     */
    private static void fetchPromptInfo(Callback<PromptInfo> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device", SdkCore.getInstance().deviceInfo());
        params.put("state", SdkCore.getInstance().currentUser().state);
        params.put("sdk_type", "single");
        params.put("key", "sdk_smrz_window_ok");

        HttpRequest.get()
                .url("https://m.api.example/openapiv2/label-index.html")
                .query(params)
                .parseAs(PromptInfo.class)
                .execute(callback);
    }

    static class PromptInfo implements JsonModel {
        String title;
        String tip;
        ButtonInfo confirmButton;
        ButtonInfo cancelButton;

        boolean hasUnderageTip() {
            // An absent or empty under_age_tip means no underage dialog is needed.
            return !TextUtils.isEmpty(tip);
        }

        public boolean isSuccess(int code, JSONObject response) {
            // Success is judged by the body's code field being 200, not by the status passed in.
            return response.optInt("code") == 200;
        }

        public void parse(JSONObject response) {
            this.title = response.optString("title", "");
            // Missing title or tip become empty strings; an absent button object reaches
            // ButtonInfo as null, since optJSONObject returns null.
            this.tip = response.optString("under_age_tip", "");
            this.confirmButton = new ButtonInfo(response.optJSONObject("btn_ok"));
            this.cancelButton = new ButtonInfo(response.optJSONObject("btn_cancel"));
        }
    }
}
