/*
 * Keeps one channel id in a private preferences file in the app context; each record overwrites
 * the previous one.
 */
package cn.m4399.single;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.single.support.AppContext;

/**
 * 记住上次充值成功（或待确认）的渠道，下次充值时默认选中
 */
public class ChannelHistory {
    private static final String KEY = "last_channel";

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("m4399single_channel_history", Context.MODE_PRIVATE);
    }

    public static void record(String channelId) {
        prefs().edit().putString(KEY, channelId).apply();
    }

    /**
     * Returns fallback when nothing has been recorded yet.
     */
    public static String last(String fallback) {
        return prefs().getString(KEY, fallback);
    }
}
