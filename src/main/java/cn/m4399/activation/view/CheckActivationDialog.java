/*
 * A code-entry dialog with a commit button and an optional get-code button, configured through
 * Builder. build only copies the values into the dialog. onCreate applies them once, when the
 * dialog is first shown. The back key is ignored and outside touches do not cancel, so the dialog
 * stays open until something calls dismiss or cancel. Clicks and text changes go to listener
 * objects that receive this dialog, and the public view fields are filled in onCreate so that code
 * can reach the views once the dialog is showing.
 */
package cn.m4399.activation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.activation.Activation;
import cn.m4399.activation.CodeTextWatcher;
import cn.m4399.activation.CommitClickListener;
import cn.m4399.activation.GetCodeClickListener;

public class CheckActivationDialog extends Dialog {

    /**
     * Values set here reach the dialog only through build, which neither creates views nor shows
     * the dialog.
     */
    static public class Builder {
        public Context context;
        public String title;
        public String codeLabel;
        public String getCodeText;
        public String commitText;
        public boolean showGetCode;
        public DialogInterface.OnClickListener getCodeListener;
        public DialogInterface.OnClickListener commitListener;

        public CheckActivationDialog build() {
            CheckActivationDialog dialog = new CheckActivationDialog(context);
            dialog.title = title;
            dialog.codeLabel = codeLabel;
            dialog.getCodeText = getCodeText;
            dialog.commitText = commitText;
            dialog.showGetCode = showGetCode;
            dialog.getCodeListener = getCodeListener;
            dialog.commitListener = commitListener;

            return dialog;
        }
    }

    public String title;
    public String codeLabel;
    public String getCodeText;
    public String commitText;
    public boolean showGetCode;
    public DialogInterface.OnClickListener getCodeListener;
    public DialogInterface.OnClickListener commitListener;
    // view
    public EditText codeInput;
    public TextView getCodeButton;
    public TextView commitButton;
    public View divider;

    public static Builder newBuilder() {
        return new Builder();
    }

    public CheckActivationDialog(Context context) {
        super(context, Activation.resources.getStyle("m4399single_activation_dialog_opacity"));
    }

    /**
     * Leaving out the super call keeps the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Activation.resources.getIdentifier("m4399single_activation_dialog_check", "layout"));
        setCanceledOnTouchOutside(false);

        codeInput = (EditText) findViewById(
                Activation.resources.getIdentifier("m4399single_id_edt_input_code", "id"));
        getCodeButton = (TextView) findViewById(
                Activation.resources.getIdentifier("m4399single_id_tv_get_code", "id"));
        commitButton = (TextView) findViewById(
                Activation.resources.getIdentifier("m4399single_id_tv_commit", "id"));
        divider = findViewById(Activation.resources.getIdentifier("m4399single_id_divider", "id"));

        // An empty text keeps whatever the layout defines for the button.
        if (!TextUtils.isEmpty(getCodeText)) {
            getCodeButton.setText(getCodeText);
        }
        // Hiding the get-code button and its divider leaves the commit button alone, so its
        // background is switched to the centered shape.
        if (!this.showGetCode) {
            getCodeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            // Update style for single commit button.
            commitButton.setBackgroundResource(
                    Activation.resources.getIdentifier("m4399single_activation_dialog_btn_bg_center", "drawable"));
        }
        if (!TextUtils.isEmpty(commitText)) {
            commitButton.setText(commitText);
        }
        if (!TextUtils.isEmpty(codeLabel)) {
            TextView codeLabelView = (TextView) findViewById(
                    Activation.resources.getIdentifier("m4399single_id_code_label", "id"));
            codeLabelView.setText(codeLabel);
        }

        // Read title by format.
        AlignTextView titleView = (AlignTextView) findViewById(
                Activation.resources.getIdentifier("m4399single_id_tv_title", "id"));
        titleView.textColor = getContext().getResources()
                .getColor(Activation.resources.getIdentifier("m4399single_activation_dialog_text_black", "color"));
        titleView.paint.setColor(titleView.textColor);
        titleView.lineSpacing = titleView.dpUnit * 6.0F;
        titleView.textSize = titleView.spUnit * 16.0F;
        titleView.paint.setTextSize(titleView.textSize);
        // With an empty title the view keeps its empty text and the 13sp lineHeight from its
        // defaults. Otherwise the cells and font metrics are rebuilt, and requestLayout makes
        // onMeasure lay out the new lines.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title;
            titleView.buildCells();
            titleView.updateFontMetrics();
            titleView.requestLayout();
        }

        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        commitButton.setOnClickListener(new CommitClickListener(this));
    }
}
