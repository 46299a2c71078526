/*
 * Shared part of the ad-network SDK stand-ins (the networks' SDKs and ad servers are outside code
 * that cannot be had here). It answers whether a network serves a placement, from the networks'
 * data file stubs/data/networks.json (network → app id → placement ids), delivers callbacks
 * asynchronously on the main looper, and builds the plain placeholder an ad shows: a solid view
 * with a word on it and a close control.
 */
package stubnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdNetwork {
    public static final String DATA_FILE = "stubs/data/networks.json";
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    /**
     * @param appId the app id the SDK was set up with, or null when the SDK takes none
     */
    public static boolean serves(String network, String appId, String placementId) {
        try {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()),
                    StandardCharsets.UTF_8)).optJSONObject(network);
            for (int i = 0; apps != null && i < apps.names().length(); i++) {
                String app = apps.names().getString(i);
                JSONArray placements = apps.getJSONArray(app);
                for (int j = 0; (appId == null || appId.equals(app)) && j < placements.length(); j++) {
                    if (placements.getString(j).equals(placementId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes a solid image for an ad's creative into the app's cache, as an SDK caches what it
     * fetched, and returns its file URL.
     */
    public static String creative(Context context, String name, int color, int width, int height) {
        File file = new File(context.getCacheDir(), "ad_creatives/" + name + ".png");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height,
                    android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return file.toURI().toString();
    }

    public static void post(Runnable runnable) {
        sMain.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMain.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        sMain.removeCallbacks(runnable);
    }

    /**
     * A solid view with the ad's word on it; clicking it is a click on the ad. The close control,
     * given a listener, sits at the top right.
     */
    public static FrameLayout placeholder(Context context, String word, int color, View.OnClickListener onClick,
                                          View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        if (onClick != null) {
            label.setOnClickListener(onClick);
        }
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            addClose(view, onClose);
        }
        return view;
    }

    /**
     * Puts the close control at the top right of a placeholder.
     */
    public static void addClose(FrameLayout view, View.OnClickListener onClose) {
        TextView close = new TextView(view.getContext());
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(onClose);
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Puts a splash placeholder in the container with a skip control that counts down the
     * seconds; onEnd runs once, when skipped or at zero.
     *
     * @return what stops the countdown without ending the splash
     */
    public static Runnable showSplash(Context context, ViewGroup container, String word, int color,
                                      View.OnClickListener onClick, int seconds, Runnable onEnd) {
        FrameLayout ad = placeholder(context, word, color, onClick, null);
        final TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.BLACK);
        skip.setPadding(16, 8, 16, 8);
        final boolean[] over = {false};
        final Runnable end = () -> {
            if (!over[0]) {
                over[0] = true;
                onEnd.run();
            }
        };
        skip.setOnClickListener(v -> end.run());
        ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Runnable() {
            private int left = seconds;

            @Override
            public void run() {
                if (over[0]) {
                    return;
                }
                if (left == 0) {
                    end.run();
                    return;
                }
                skip.setText("skip " + left--);
                postDelayed(this, 1000);
            }
        }.run();
        return () -> over[0] = true;
    }

    /**
     * Shows an interstitial placeholder full screen; its close control dismisses it, then runs
     * onClose.
     */
    public static void showInterstitial(Activity activity, String word, int color, View.OnClickListener onClick,
                                        Runnable onClose) {
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = showFullScreen(activity, placeholder(activity, word, color, onClick, v -> {
            dialog[0].dismiss();
            onClose.run();
        }));
    }

    /**
     * Shows a view full screen over the activity, as interstitial and video ads do.
     */
    public static Dialog showFullScreen(Activity activity, View content) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
