/*
 * Shows a dialog with one message and one positive button. Both texts come from string resource
 * ids that must be put in the public fields before the dialog is first shown, because onCreate
 * reads them only once. Touches outside do not close it, and the button click goes to
 * AlertPositiveClickListener with this dialog.
 */
package cn.m4399.activation.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.m4399.activation.Activation;
import cn.m4399.activation.AlertPositiveClickListener;

public class AlertDialog extends Dialog {
    public int messageResId;
    public int positiveTextResId;
    public View.OnClickListener positiveListener;

    public AlertDialog(Context context) {
        super(context, Activation.resources.getStyle("m4399single_activation_dialog_opacity"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Activation.resources.getIdentifier("m4399single_activation_dialog_alert", "layout"));
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(Activation.resources.getIdentifier("m4399single_id_tv_message", "id")))
                .setText(messageResId);
        TextView btnPositive = (TextView) findViewById(
                Activation.resources.getIdentifier("m4399single_id_tv_positive", "id"));
        // setText with an int looks up a string resource, so an unset id of zero throws
        // Resources.NotFoundException here.
        btnPositive.setText(positiveTextResId);

        btnPositive.setOnClickListener(new AlertPositiveClickListener(this));
    }
}
