/*
 * Holds the signed-in user for the running game as an enum singleton and ties it to the
 * anti-addiction checker: update restarts checking, and clear resets it.
 */
package cn.m4399.single;

import cn.m4399.single.basic.UserModel;
import cn.m4399.single.support.Logger;

/**
 * 当前游戏会话的用户
 */
public enum UserSession {
    INSTANCE;

    private UserModel user;

    /**
     * 有了用户后开始新的防沉迷检查（之前的对话框已关闭，计时不再暂停）
     */
    public void update(UserModel user) {
        this.user = user;
        // user must not be null here, because its uid is logged.
        Logger.info("User session: " + user.uid);
        // start runs only after the reset and the unpause, so the new check begins from a fresh,
        // running state.
        AntiAddiction.getInstance().reset(true);
        AntiAddiction.getInstance().setPaused(false);
        AntiAddiction.getInstance().start();
    }

    public void clear() {
        user = null;
        AntiAddiction.getInstance().reset(true);
    }

    public UserModel user() {
        return user;
    }
}
