/*
 * Watches the code field of CheckActivationDialog and sets the enabled state of its commit button
 * after each edit.
 */
package cn.m4399.activation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.m4399.activation.view.CheckActivationDialog;

/**
 * Enables the commit button only while the code field holds more than blanks.
 */
public class CodeTextWatcher implements TextWatcher {

    public final CheckActivationDialog dialog;

    public CodeTextWatcher(CheckActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed first: "  " keeps the button disabled, while " ab " enables it.
        dialog.commitButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
