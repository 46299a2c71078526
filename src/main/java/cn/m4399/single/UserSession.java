package cn.m4399.single;

import cn.m4399.single.basic.UserModel;
import cn.m4399.single.support.Logger;

/**
 * 当前游戏会话的用户
 */
public enum UserSession {
    INSTANCE;

    private UserModel user;

    public void update(UserModel user) {
        this.user = user;
        Logger.info("User session: " + user.uid);
    }

    public UserModel user() {
        return user;
    }
}
