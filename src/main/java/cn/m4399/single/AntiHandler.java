/*
 * A chain of responsibility: handle(config) walks from this handler through next and gives the
 * config, with the shared exit action, to the first handler whose canHandle accepts it; if none
 * accepts, nothing happens. Subclasses decide and act, using the helpers to show a timed banner or
 * a non-cancelable notice whose button runs performAction. release closes this handler's last
 * banner and then releases the rest of the chain.
 */
package cn.m4399.single;

import android.app.Activity;
import android.content.DialogInterface;

import cn.m4399.single.anti.handler.ActionPopup;
import cn.m4399.single.anti.handler.ButtonInfo;
import cn.m4399.single.anti.handler.NoticePopup;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.Popup;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ConfirmDialog;
import cn.m4399.single.support.ActivityUtils;
import cn.m4399.single.support.Logger;

/**
 * 防沉迷答复的处理链：答复交给链上第一个能处理它的处理者
 */
public abstract class AntiHandler {
    protected AntiAddiction antiAddiction;
    protected final AntiHandler next;
    /**
     * The last banner this handler showed, kept so release can close it.
     */
    private Popup actionPopup;

    /** 强制下线：结束游戏的全部页面 */
    private final Runnable exit = new Runnable() {
        @Override
        public void run() {
            Logger.warn("Anti-addiction: the game is closed");
            Activity activity = SdkCore.getInstance().getTopActivity();
            if (activity != null) {
                // finishAffinity closes the top activity and the activities below it in the same
                // task affinity.
                activity.finishAffinity();
            }
        }
    };

    public AntiHandler(AntiHandler next) {
        this.next = next;
    }

    public void handle(AntiConfig config) {
        for (AntiHandler handler = this; handler != null; handler = handler.next) {
            if (handler.canHandle(config)) {
                handler.handle(config, exit);
                return;
            }
        }
    }

    protected abstract boolean canHandle(AntiConfig config);

    protected abstract void handle(AntiConfig config, Runnable exit);

    public void release() {
        if (actionPopup != null) {
            actionPopup.close();
        }
        if (next != null) {
            next.release();
        }
    }

    protected boolean hasPopConfig(AntiConfig config, int type) {
        return config.popIndex(type) != -1;
    }

    /** 横幅提示，几秒后自动关闭 */
    protected void showActionPopup(ActionPopup popup) {
        Activity activity = SdkCore.getInstance().getTopActivity();
        if (ActivityUtils.isValid(activity)) {
            // Only shown when the top activity is valid; otherwise actionPopup keeps its earlier
            // value.
            actionPopup = new Popup(activity, popup.content).show(popup.duration);
            AntiAddiction.getInstance().getDialogs().put("third_level_dialog", actionPopup);
        }
    }

    /** 通知对话框，不可取消；按钮执行其动作 */
    protected void showNoticePopup(Runnable exit, final NoticePopup popup) {
        // Callers may pass null to use this handler's own exit action.
        final Runnable onExit = exit != null ? exit : this.exit;
        Activity activity = SdkCore.getInstance().getTopActivity();
        if (!ActivityUtils.isValid(activity)) {
            return;
        }
        // With no buttons configured, a ButtonInfo built from null still gives the dialog a single
        // positive button.
        final ButtonInfo button = popup.buttons.length > 0 ? popup.buttons[0] : new ButtonInfo(null);
        new ConfirmDialog(activity, new AbsDialog.Builder()
                .title(popup.title)
                .cancelable(false)
                .positive(button.text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performAction(onExit, button, dialog);
                    }
                }), popup.content).show();
    }

    /**
     * 按钮动作：exit 结束游戏，link 打开 target 网页，其余关闭对话框并继续计时
     */
    protected void performAction(Runnable exit, ButtonInfo button, DialogInterface dialog) {
        // A null button maps to "", which takes the last branch.
        String action = button == null ? "" : button.action;
        // Dismissed first, so a link page opens over the game rather than under the dialog.
        dialog.dismiss();
        if ("exit".equals(action)) {
            exit.run();
        } else if ("link".equals(action)) {
            WebPageOpener.open(SdkCore.getInstance().getTopActivity(), button.target, button.text);
        } else if (antiAddiction != null) {
            antiAddiction.setPaused(false);
        }
    }
}
