/*
 * Turns the initView hook into the abstract buildContent. Subclasses must supply content, which is
 * built after the standard views are bound.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;

/**
 * 带标题和操作按钮的对话框，子类在 buildContent 中填充内容
 */
public abstract class ActionDialog extends AbsDialog {
    public ActionDialog(Activity activity, Builder builder) {
        super(activity, builder);
    }

    @Override
    protected void initView() {
        buildContent();
    }

    protected abstract void buildContent();
}
