/*
 * Hosts a page in a DialogFragment: the layout supplies a container into which a web view made in
 * code is added. Both the nav close button and the back key go to onClose, which by default
 * dismisses the dialog, so a subclass that overrides onClose changes both ways of closing at once.
 */
package cn.m4399.single;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.single.support.Res;
import cn.m4399.single.support.webview.AlWebView;

/**
 * 在对话框中显示网页，参数 KEY_URL 为入口地址
 */
public class HtmlFragment extends DialogFragment {
    public static final String KEY_URL = "HtmlFragment.KEY_URL";

    protected View container;
    protected AlWebView webView;
    protected String entryUrl;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        // Missing arguments leave entryUrl null.
        entryUrl = getArguments() == null ? null : getArguments().getString(KEY_URL);
        container = inflater.inflate(Res.layout("m4399single_component_html_fragment"), parent, false);
        // Made in code, not inflated; initViews adds it to the layout's container.
        webView = new AlWebView(getActivity());
        initViews();
        return container;
    }

    protected void initViews() {
        ((ViewGroup) container.findViewById(Res.id("m4399single_id_webview_container"))).addView(webView);
        container.findViewById(Res.id("m4399single_id_iv_nav_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface d, int keyCode, KeyEvent event) {
                // Only key-up is consumed: key-down passes on, so one press calls onClose once and
                // the dialog's own cancel on back does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onClose();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    protected void onClose() {
        // The default close; subclasses override to do more before or instead of dismissing.
        dismiss();
    }
}
