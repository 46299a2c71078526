/*
 * An EditText that, below Android Q, replaces the system long press with its own. A touch down
 * starts a 700 ms timer. If the finger has not moved more than 20px by then, the main thread reads
 * the clipboard and, when the first item passes isActivationCode, shows a floating popup above the
 * field offering that text. Touches on the popup go to ClipboardPopupTouchListener, and
 * dismissPopup removes it. The moved and longPressed flags are shared between the touch events and
 * the timer thread; on Q and later every touch goes to the default handling.
 */
package cn.m4399.activation.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.activation.Activation;
import cn.m4399.activation.ClipboardPopupTouchListener;

import java.util.Timer;
import java.util.TimerTask;

public class ClipboardEditText extends EditText implements View.OnTouchListener {
    /**
     * Set by ACTION_MOVE once the finger leaves a 20px radius; the timer reads it to decide
     * whether a long press happened.
     */
    public boolean moved = false;
    /**
     * Set by the timer when the long press fires; ACTION_UP reads it to swallow the release.
     */
    public boolean longPressed = false;
    public float touchDownX;
    public float touchDownY;
    public Timer longPressTimer;
    /**
     * Non-null while a popup is in the window; this blocks a second popup until dismissPopup
     * clears it.
     */
    public View popupView;
    /**
     * The first clipboard item's text from the last long press, set even when it fails the
     * activation-code check.
     */
    public String clipText; // clipboard

    public ClipboardEditText(Context context) {
        this(context, null);
    }

    public ClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    private void initDefaults() {
        setOnTouchListener(this);

        // Long click is turned off so the view's own long-click handling does not compete with the
        // manual timer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Manually handle long press.
            setLongClickable(false);
        }
    }

    /**
     * Removes the popup and clears the field so the next long press can show one again; if no
     * WindowManager is found, popupView stays set.
     */
    public void dismissPopup() {
        if (popupView != null) {
            WindowManager windowManager = ((WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE));
            if (windowManager != null) {
                windowManager.removeView(popupView);
                popupView = null;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent me) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }

        switch (me.getAction()) {
            // Each press resets both flags and starts a fresh Timer whose task fires after 700 ms.
            case MotionEvent.ACTION_DOWN:
                touchDownX = me.getX();
                touchDownY = me.getY();
                moved = false;
                longPressed = false;
                longPressTimer = new Timer();
                longPressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread, so it only sets the flag and
                        // posts the window work to the main looper.
                        if (!moved) {
                            longPressed = true;
                            new Handler(getContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (popupView == null) {
                                        ClipboardManager cb = (ClipboardManager) getContext()
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        WindowManager wm = ((WindowManager) getContext()
                                                .getSystemService(Context.WINDOW_SERVICE));
                                        if (wm != null && cb != null) {
                                            // paste text
                                            ClipData clip = cb.getPrimaryClip();
                                            // Only the first clip item is read; without a clip, or
                                            // when its text is not an activation code, no popup
                                            // appears.
                                            if (clip != null) {
                                                clipText = clip.getItemAt(0).getText().toString();
                                                if (!Activation.resources.isActivationCode(clipText)) {
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }

                                            // Popup window centered above this view.
                                            int W = 160, H = 42;
                                            int[] xy = new int[2];
                                            int w = (int) (W * getContext().getResources()
                                                    .getDisplayMetrics().density + 0.5f);
                                            int h = (int) (H * getContext().getResources()
                                                    .getDisplayMetrics().density + 0.5f);
                                            ClipboardEditText.this.getLocationOnScreen(xy);
                                            int x = xy[0] + (getWidth() - w) / 2;
                                            int y = xy[1] - h;

                                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                            layoutParams.format = PixelFormat.TRANSLUCENT;
                                            // LEFT|TOP makes x and y absolute screen offsets. In
                                            // the flags below, NOT_FOCUSABLE keeps keyboard focus
                                            // in this field, NOT_TOUCH_MODAL lets touches outside
                                            // reach the windows behind, and WATCH_OUTSIDE_TOUCH
                                            // reports those touches to the popup as
                                            // ACTION_OUTSIDE.
                                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                                            // 设置浮动窗的触摸事件模式
                                            layoutParams.flags =
                                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                                            | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                            layoutParams.width = w;
                                            layoutParams.height = h;
                                            layoutParams.x = x;
                                            layoutParams.y = y;
                                            popupView = View.inflate(getContext(),
                                                    Activation.resources.getIdentifier(
                                                            "m4399single_activation_view_clipboard", "layout"),
                                                    null);
                                            TextView clipContent = (TextView) popupView
                                                    .findViewById(Activation.resources.getIdentifier(
                                                            "m4399single_id_clipboard_text", "id"));
                                            // The popup text is the resource prefix followed
                                            // directly by the clipboard text.
                                            clipContent.setText(
                                                    Activation.resources.getString("m4399single_activation_clipboard_go")
                                                            + clipText);
                                            popupView.setOnTouchListener(
                                                    new ClipboardPopupTouchListener(ClipboardEditText.this));
                                            wm.addView(popupView, layoutParams);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }, 700);
                break;
            // Releasing before 700 ms cancels the pending long press.
            case MotionEvent.ACTION_UP:
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                    longPressTimer = null;
                }

                // A true return keeps the release from also counting as a click.
                if (longPressed) {
                    // When long pressing, consume the up event to prevent triggering click events.
                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                double distance = Math.sqrt(
                        (me.getX() - touchDownX) * (me.getX() - touchDownX)
                                + (me.getY() - touchDownY) * (me.getY() - touchDownY));
                // Example: moving 12px right and 16px down gives a distance of exactly 20, which
                // is not more than 20, so it still counts as a long press.
                if (distance > 20) {
                    moved = true;
                }
                break;
            // Other actions, such as ACTION_CANCEL, stop the timer but leave longPressed as it
            // was.
            default:
                if (longPressTimer != null) {
                    longPressTimer.cancel();
                    longPressTimer = null;
                }
                break;
        }
        return false; // Don't consume the event.
    }
}
