/*
 * Keeps each user's unreported play seconds in a private SharedPreferences file, keyed by uid. An
 * unknown uid reads as 0.
 */
package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.single.support.AppContext;

/**
 * 每个用户尚未上报的游戏时长（秒），保存在本地，下次心跳时补报
 */
class PlayTimeStore {
    static void init() {
        // 存储在首次读写时打开（SDK 环境就绪之后）
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("m4399single_play_time", Context.MODE_PRIVATE);
    }

    static int get(String uid) {
        return prefs().getInt(uid, 0);
    }

    static void set(String uid, int seconds) {
        prefs().edit().putInt(uid, seconds).apply();
    }

    /**
     * Reads, sums and writes back while holding the class lock; for example, 120 stored plus
     * add(uid, 30) leaves 150.
     */
    static synchronized void add(String uid, int seconds) {
        set(uid, get(uid) + seconds);
    }
}
