/*
 * Anti-addiction handler for configs that carry a type 1 popup or code 203. It shows the type 1
 * notice if present, then passes the same config to the next handler, so both can act on one
 * config.
 */
package cn.m4399.single.anti.handler;

import cn.m4399.single.AntiAddiction;
import cn.m4399.single.AntiConfig;
import cn.m4399.single.AntiHandler;

/**
 * 通知（type 1）与 203 的处理者：显示通知，其余交给下一个处理者（倒计时）
 */
public class ChainedHandler extends AntiHandler {
    public ChainedHandler(AntiHandler next, AntiAddiction antiAddiction) {
        super(next);
        this.antiAddiction = antiAddiction;
    }

    @Override
    protected boolean canHandle(AntiConfig config) {
        // Code 203 alone is enough to claim the config, even without a notice popup.
        return hasPopConfig(config, 1) || config.getCode() == 203;
    }

    @Override
    protected void handle(AntiConfig config, Runnable exit) {
        if (hasPopConfig(config, 1)) {
            showNoticePopup(exit, new NoticePopup(config.popConfig(1)));
        }
        // With no next handler, a code 203 config without a notice produces no action here.
        if (next != null) {
            next.handle(config);
        }
    }
}
