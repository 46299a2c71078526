/*
 * Holds global SDK configuration. A Builder collects the tag, context, game key, data directory,
 * user agent and debug flag. setup stores the builder, hands its context to AppContext, configures
 * Logger and registers App lifecycle tracking. After that, gameKey, dataDir and userAgent read
 * from the stored builder. preset supplies only the name and build type printed in the setup debug
 * line.
 */
package cn.m4399.single.support;

import android.app.Application;
import android.content.Context;

/**
 * SDK 运行环境：日志 Tag、Context、游戏 Key、数据目录、User-Agent 和调试开关
 */
public class SdkEnv {
    private static String name;
    private static String buildType;
    /**
     * An empty default builder, so the getters return null rather than throwing before setup.
     */
    private static Builder env = new Builder();

    public static void preset(String name, String buildType) {
        SdkEnv.name = name;
        SdkEnv.buildType = buildType;
    }

    public static void setup(Builder builder) {
        env = builder;
        // Order matters: AppContext must be set before App.register, which casts the stored
        // application context to Application.
        AppContext.set(builder.context);
        Logger.setup(builder.tag, builder.debuggable);
        App.register((Application) AppContext.get());
        // Printed only when the builder's debuggable flag is true, since Logger was configured on
        // the line above.
        Logger.debug("%s(%s) setup, data dir: %s", name, buildType, builder.dataDir);
    }

    public static String gameKey() {
        return env.gameKey;
    }

    public static String dataDir() {
        return env.dataDir;
    }

    public static String userAgent() {
        return env.userAgent;
    }

    /**
     * Fields are package-private so setup can read them directly; each setter returns the builder
     * for chaining.
     */
    public static class Builder {
        String tag = "Single";
        Context context;
        String gameKey;
        String dataDir;
        String userAgent;
        boolean debuggable;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder gameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder dataDir(String dataDir) {
            this.dataDir = dataDir;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }
    }
}
