/*
 * Click handler for the dialog's positive button that hides the dialog first, then forwards the
 * click to positiveListener, which must be non-null.
 */
package cn.m4399.activation;

import android.view.View;

import cn.m4399.activation.view.AlertDialog;

public class AlertPositiveClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertPositiveClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
        dialog.positiveListener.onClick(v);
    }
}
