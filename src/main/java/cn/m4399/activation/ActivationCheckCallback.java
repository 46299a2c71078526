/*
 * One instance serves both calls of a run: ActivationApi.post sets it as success and error
 * listener for check and for verify, so every reply comes back through onSuccess or onError. Which
 * request a reply answers is told by checkDialog: null means the first check, non-null means a
 * committed code. Each reply first dismisses the shared loading dialog held in
 * ActivationApi.Utils. Every alert routes its button back to onClick, which starts activation
 * again only while no check dialog exists.
 */
package cn.m4399.activation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import cn.m4399.activation.api.GameActivation;
import cn.m4399.activation.utils.support.network.HttpError;
import cn.m4399.activation.utils.support.network.Request;
import cn.m4399.activation.view.AlertDialog;
import cn.m4399.activation.view.CheckActivationDialog;
import cn.m4399.activation.view.DownloadGBDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the activation server's replies on the main thread. Only a reply that says "activated"
 * stores CODE_ENABLE_KEY. A check that is not activated shows CheckActivationDialog over the game,
 * with the server's title and get-code page: "get code" opens that page and commit sends the code.
 * A refused code, an error or an unreadable reply shows an AlertDialog; after a failed check, its
 * button checks again.
 */
public class ActivationCheckCallback implements Request.SuccessListener<String>, Request.ErrorListener,
        View.OnClickListener {
    /**
     * Supplies the activity that hosts every dialog, and the appKey and orientation flag that a
     * restarted activation reuses.
     */
    public final SingleActivation singleActivation;
    /**
     * Null until the first not-activated check reply; once set it stays set, which marks later
     * replies as answers to a committed code.
     */
    public CheckActivationDialog checkDialog;

    public ActivationCheckCallback(SingleActivation singleActivation) {
        this.singleActivation = singleActivation;
    }

    @Override
    public void onSuccess(Request request, Response<String> response) {
        JSONObject reply;
        try {
            // A body that is not a JSON object is treated like a network failure, and onError
            // dismisses the loading dialog for it.
            reply = new JSONObject(response.result);
        } catch (JSONException e) {
            onError(request, new HttpError(e));
            return;
        }
        dismissLoading();
        // optBoolean gives false when the field is missing, so a reply without "activated" counts
        // as not activated.
        if (reply.optBoolean("activated")) {
            ActivationPreferences.Holder.INSTANCE.sharedPreferences.edit()
                    .putBoolean(ActivationPreferences.CODE_ENABLE_KEY, true).apply();
            if (checkDialog != null) {
                checkDialog.dismiss();
            }
        } else if (checkDialog != null) {
            // The dialog is already up, so this reply answers verify and the entered code was
            // refused; the dialog stays open for another try.
            alert("m4399single_activation_code_refused");
        } else {
            // First not-activated check: the reply's texts build the dialog.
            showCheckDialog(reply);
        }
    }

    @Override
    public void onError(Request request, HttpError error) {
        dismissLoading();
        alert("m4399single_activation_network_error");
    }

    /**
     * The alert's button: after a failed check, the check runs again.
     */
    @Override
    public void onClick(View v) {
        if (checkDialog == null) {
            // Cleared before activate runs again, so the new run starts from the not-started
            // state.
            singleActivation.activating = false;
            GameActivation.activate(singleActivation.activity, singleActivation.appKey,
                    singleActivation.supportOrientation);
        }
    }

    public final void showCheckDialog(JSONObject reply) {
        // optString gives "" for a missing field, which hides the get-code button below.
        final String getCodeUrl = reply.optString("get_code_url");
        CheckActivationDialog.Builder builder = CheckActivationDialog.newBuilder();
        builder.context = singleActivation.activity;
        builder.title = reply.optString("title");
        builder.codeLabel = reply.optString("code_label");
        builder.getCodeText = reply.optString("get_code_text");
        builder.commitText = reply.optString("commit_text");
        builder.showGetCode = !TextUtils.isEmpty(getCodeUrl);
        builder.getCodeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DownloadGBDialog(singleActivation.activity, getCodeUrl).show();
            }
        };
        builder.commitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // checkDialog is read at click time; it was assigned below before the dialog could
                // be shown. The code is trimmed, and this callback takes the verify reply, so
                // onSuccess sees a non-null checkDialog.
                ActivationApi.verify(checkDialog.codeInput.getText().toString().trim(), ActivationCheckCallback.this);
            }
        };
        checkDialog = builder.build();
        checkDialog.show();
    }

    public final void alert(String message) {
        AlertDialog alert = new AlertDialog(singleActivation.activity);
        // The alert's texts are looked up by resource name in the game's package.
        alert.messageResId = Activation.resources.getIdentifier(message, "string");
        alert.positiveTextResId = Activation.resources.getIdentifier("m4399single_activation_ok", "string");
        alert.positiveListener = this;
        alert.show();
    }

    public static void dismissLoading() {
        // The weak reference may already be cleared; reset to null afterwards so a second call
        // does nothing.
        Dialog loading = ActivationApi.Utils.loadingDialog == null ? null : ActivationApi.Utils.loadingDialog.get();
        if (loading != null) {
            loading.dismiss();
        }
        ActivationApi.Utils.loadingDialog = null;
    }
}
