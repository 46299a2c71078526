/*
 * Stand-in for Umeng's analytics agent (an outside analytics service). It records and logs the
 * events and page sessions the app reports instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Every event so far: the event id under "event", then the app's own entries. */
    public static final List<Map<String, Object>> EVENTS = new ArrayList<Map<String, Object>>();

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> event = new HashMap<String, Object>(map);
        event.put("event", eventId);
        EVENTS.add(event);
        Log.i("Umeng", "event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "pause " + context.getClass().getName());
    }
}
