/*
 * Dialog on the progress layout that cannot be cancelled and has no buttons, since its builder
 * sets no listeners.
 */
package cn.m4399.single.component.dialog;

import android.app.Activity;

import cn.m4399.single.support.Res;

/**
 * 不可取消的进度对话框
 */
public class ProgressDialog extends AbsDialog {
    private final CharSequence message;

    public ProgressDialog(Activity activity, CharSequence message) {
        super(activity, new Builder().layout(Res.layout("m4399single_component_progress")).cancelable(false));
        // Assigned after super, which is fine because initView reads the message only when the
        // dialog is created on show.
        this.message = message;
    }

    @Override
    protected void initView() {
        setTextById(Res.id("m4399_ope_id_tv_progress_message"), message);
    }
}
