/*
 * Stand-in for the Unity engine's player (a host program, not rebuilt here). It is a plain
 * FrameLayout where the app uses it as a view container, and UnitySendMessage records and logs
 * each message the app sends to the game instead of delivering it to C# scripts.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent so far, each as {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = new ArrayList<String[]>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
