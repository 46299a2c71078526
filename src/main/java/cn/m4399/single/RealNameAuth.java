/*
 * Runs identity verification in two server round trips. start fetches the ID-card dialog config
 * for the current user's state and shows the dialog from createDialog on the top activity. The
 * dialog's confirm button reads the name and ID and calls onSubmit. submit calls onSubmit too, and
 * onSubmit forwards to the static verify, which posts the user's uid and state with the name and
 * ID and parses the reply into AuthResult. Subclasses can override createDialog to change the
 * dialog, or onSubmit to reroute submissions.
 */
package cn.m4399.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.Toasts;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.JsonModel;

import org.json.JSONObject;

/**
 * 实名认证：取身份证输入框的配置并显示输入框，把姓名和身份证号交给服务端核验。
 * 是否通过只由服务端的答复决定。
 */
public abstract class RealNameAuth {
    /** 核验结果 */
    public static class AuthResult implements JsonModel {
        /**
         * Taken from the reply's verified flag; it is false when the flag is absent.
         */
        public boolean verified;

        @Override
        public boolean isSuccess(int code, JSONObject response) {
            // Success depends only on the JSON code field being 200; the code argument is not
            // consulted.
            return response.optInt("code") == 200;
        }

        @Override
        public void parse(JSONObject response) {
            verified = response.optBoolean("verified");
        }
    }

    /** 输入框的规格 */
    public static class DialogSpec {
        /**
         * The config from the idcard-config request; createDialog reads its cancel and OK button
         * names.
         */
        public final IdCardConfig config;

        DialogSpec(IdCardConfig config) {
            this.config = config;
        }
    }

    public void start() {
        UserModel user = SdkCore.getInstance().currentUser();
        // With no current user, an empty state is sent and the request still goes out.
        HttpRequest.get()
                .url("https://m.api.example/openapiv2/idcard-config.html")
                .query("state", user == null ? "" : user.state)
                .parseAs(IdCardConfig.class)
                .execute(new Callback<IdCardConfig>() {
                    @Override
                    public void onFinished(AlResult<IdCardConfig> result) {
                        if (result.isSuccess()) {
                            // The dialog is built on whichever activity is on top when the reply
                            // arrives.
                            createDialog(SdkCore.getInstance().getTopActivity(), new DialogSpec(result.getData())).show();
                        } else {
                            // On failure only a toast with the result message appears, and no
                            // dialog is shown.
                            Toasts.show(result.getMessage());
                        }
                    }
                });
    }

    public void submit(String name, String id, Callback<AuthResult> callback) {
        // Direct submissions pass action 1 and dialog submissions pass 2; onSubmit does not pass
        // the action on to verify.
        onSubmit(1, name, id, callback);
    }

    public void onSubmit(int action, String name, String id, Callback<AuthResult> callback) {
        verify(name, id, callback);
    }

    protected Dialog createDialog(Activity activity, DialogSpec specification) {
        final IdCardConfig config = specification.config;
        // The dialog is not cancelable, so it closes through its buttons rather than back or
        // outside taps.
        return new IdentityInputDialog(activity, new AbsDialog.Builder()
                .cancelable(false)
                .negative(config.cancelButton.name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without verifying anything.
                        dialog.dismiss();
                    }
                })
                .positive(config.okButton.name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The cast relies on the DialogInterface given to the listener being a
                        // Dialog that contains the name and ID fields.
                        Dialog input = (Dialog) dialog;
                        String name = ((TextView) input.findViewById(Res.id("m4399single_identity_input_dialog_edt_name"))).getText().toString();
                        String id = ((TextView) input.findViewById(Res.id("m4399single_identity_input_dialog_edt_id"))).getText().toString();
                        // Action 2 marks a submission made from this dialog.
                        onSubmit(2, name, id, new Callback<AuthResult>() {
                            @Override
                            public void onFinished(AlResult<AuthResult> result) {
                                // After a network error the dialog stays open so the player can
                                // try again; any server answer, verified or not, closes it.
                                if (!result.isNetworkError()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }), config);
    }

    /**
     * 向服务端核验姓名和身份证号，并提示服务端的答复
     */
    public static void verify(String name, String id, final Callback<AuthResult> callback) {
        UserModel user = SdkCore.getInstance().currentUser();
        // With no current user, uid and state are both sent as empty strings.
        HttpRequest.post()
                .url("https://m.api.example/openapiv2/realname-verify.html")
                .param("uid", user == null ? "" : user.uid)
                .param("state", user == null ? "" : user.state)
                .param("name", name)
                .param("idcard", id)
                .parseAs(AuthResult.class)
                .execute(new Callback<AuthResult>() {
                    @Override
                    public void onFinished(AlResult<AuthResult> result) {
                        // The result message is toasted before the caller's callback runs, for
                        // success, rejection and network errors alike.
                        Toasts.show(result.getMessage());
                        callback.onFinished(result);
                    }
                });
    }
}
