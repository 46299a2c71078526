package cn.m4399.activation;

import android.view.View;

import cn.m4399.activation.view.CheckActivationDialog;

/**
 * The commit button: hands the click to dialog.commitListener, which sends the entered code. The
 * button is enabled only while a code is entered (CodeTextWatcher).
 */
public class CommitClickListener implements View.OnClickListener {

    public final CheckActivationDialog dialog;

    public CommitClickListener(CheckActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.commitListener.onClick(dialog, 0);
    }
}
