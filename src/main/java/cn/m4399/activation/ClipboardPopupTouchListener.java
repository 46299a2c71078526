package cn.m4399.activation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cn.m4399.activation.view.ClipboardEditText;

/**
 * The clipboard popup above the code field: a tap on it pastes the copied code, and a touch
 * anywhere closes it.
 */
public class ClipboardPopupTouchListener implements View.OnTouchListener {

    public final ClipboardEditText edit;

    public ClipboardPopupTouchListener(ClipboardEditText edit) {
        this.edit = edit;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            edit.setText(edit.clipText);
            edit.setSelection(edit.getText().length());
            edit.dismissPopup();
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            edit.dismissPopup();
        }
        return true;
    }
}
