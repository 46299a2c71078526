/*
 * Fluent game setup: each setter stores one value and returns this for chaining. Unset fields keep
 * the Java defaults false, 0 and null.
 */
package cn.m4399.single.api;

/**
 * 游戏接入 SDK 的配置
 */
public class OperateConfig {
    private boolean debuggable;
    private int orientation;
    private boolean supportExcess;
    private String gameKey;
    private String gameName;

    public OperateConfig debuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public OperateConfig orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public OperateConfig supportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
        return this;
    }

    public OperateConfig gameKey(String gameKey) {
        this.gameKey = gameKey;
        return this;
    }

    public OperateConfig gameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public boolean debuggable() {
        return debuggable;
    }

    public String gameKey() {
        return gameKey;
    }

    public String gameName() {
        return gameName;
    }
}
