/*
 * Shows the drawable named ga_splash. Once PermissionHelper reports permission, or the request for
 * it is answered, it waits 2000 ms, starts the activity named in the manifest meta-data
 * ga_launchActivity and finishes itself.
 * Pausing removes the pending jump and resuming posts it again; isPause keeps a runnable that fires
 * anyway from jumping.
 */
package com.obvotor.gamecenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.obvotor.ad.util.LogUtil;

/**
 * 简单的闪屏页面
 */
public class GaSplashActivity extends Activity {
    private Handler mHandler = new Handler();
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = new View(this);
        // The drawable is looked up by name at runtime. If ga_splash is missing the id is 0, and
        // the view gets no background.
        int id = getResources().getIdentifier("ga_splash", "drawable",
                getPackageName());
        view.setBackgroundResource(id);
        setContentView(view);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        if (isPause) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 2000);
        }
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("onPause");
        isPause = true;
        mHandler.removeCallbacks(runnable);
    }

    private void init() {
        // Without permission no delay starts here: the permission answer posts the jump.
        if (PermissionHelper.hasPermission(this)) {
            mHandler.postDelayed(runnable, 2000);
        } else {
            PermissionHelper.requestPermission(this);
        }
    }

    private void jump() {
        // Keeps the empty value if the meta-data lookup throws.
        String launchActivity = "";
        //游戏如果要使用闪屏页，需要在清单文件中配置该信息
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            launchActivity = appInfo.metaData.getString("ga_launchActivity");
        } catch (Exception e) {
            LogUtil.e("Get ga_launchActivity error");
        }
        if (TextUtils.isEmpty(launchActivity)) {
            // Nothing to start: the splash just closes.
            finish();
            return;
        }

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(), launchActivity);
        intent.setComponent(componentName);
        startActivity(intent);
        finish();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                jump();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper's request code schedules the jump whatever grantResults holds: a refusal
        // is not asked again.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            mHandler.postDelayed(runnable, 2000);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
