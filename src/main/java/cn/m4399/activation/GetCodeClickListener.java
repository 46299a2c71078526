/*
 * Calls dialog.getCodeListener with the dialog itself and a fixed 0 on any click, ignoring which
 * view was clicked.
 */
package cn.m4399.activation;

import android.view.View;

import cn.m4399.activation.view.CheckActivationDialog;

public class GetCodeClickListener implements View.OnClickListener {

    public final CheckActivationDialog dialog;

    public GetCodeClickListener(CheckActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getCodeListener.onClick(dialog, 0);
    }
}
