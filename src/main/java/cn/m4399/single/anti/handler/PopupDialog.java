/*
 * Shows a DialogPopup's title, tips and destroy text on the current top activity, filling views
 * looked up by resource id.
 */
package cn.m4399.single.anti.handler;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.Res;

/**
 * 二级对话框，不可取消
 */
class PopupDialog extends AbsDialog {
    private final DialogPopup popup;

    PopupDialog(DialogPopup popup, Builder builder) {
        // cancelable(false) is set on the caller's builder, overriding whatever the caller chose.
        super(SdkCore.getInstance().getTopActivity(), builder.cancelable(false));
        this.popup = popup;
    }

    @Override
    protected void initView() {
        setTextById(Res.id("m4399single_anti_guest_aga_tv_title"), popup.title);
        setTextById(Res.id("m4399single_anti_guest_aga_tv_tip"), popup.tips);
        setTextById(Res.id("m4399single_anti_guest_aga_tv_destroy"), popup.destroy);
    }
}
