/*
 * Base activity that logs key input and turns a back-key press into a full app exit through
 * GaUtils.exit, which ends the process.
 */
package com.obvotor.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvotor.ad.util.LogUtil;

public class GaBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.i("dispatchKeyEvent:  action=" + event.getAction() + ",  keycode="
                + event.getKeyCode());
        // A back-key down event goes to GaUtils.exit instead of super.dispatchKeyEvent, so it
        // never reaches the activity's normal key handling. Returning false reports the event as
        // not handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                GaUtils.exit(this);
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        LogUtil.i("onBackPressed");
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("onKeyDown:  action=" + event.getAction() + ",  keycode="
                + keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
