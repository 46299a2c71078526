/*
 * ActionDialog whose content is one message placed in a fixed text view. A null or empty message
 * hides that view.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;

import cn.m4399.single.support.Res;

/**
 * 显示一段消息的确认对话框
 */
public class ConfirmDialog extends ActionDialog {
    private final CharSequence message;

    public ConfirmDialog(Activity activity, Builder builder, CharSequence message) {
        super(activity, builder);
        this.message = message;
    }

    @Override
    protected void buildContent() {
        setTextById(Res.id("m4399single_component_tv_message"), message);
    }
}
