/*
 * Shows a full-screen splash ad before handing over to the app's real launch activity. onCreate
 * installs an empty container and then requires both the phone-state and storage permissions. Once
 * both are granted, it initializes the ad SDK, and a successful init loads the splash into the
 * container. Every exit path (permission refused, SDK init failure, splash load failure or
 * dismissal) ends in jump, which starts the activity named in the ad_launchActivity meta-data and
 * finishes this one.
 */
package com.obvotor.ad;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.obvotor.ad.util.AdUtil;
import com.obvotor.ad.util.LogUtil;
import com.mob4399.adunion.AdUnionParams;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuSplashAdListener;

public class SplashActivity extends Activity implements OnAuSplashAdListener {

    public static final String TAG = "SplashActivity";
    /**
     * 需要权限
     */
    private static int REQ_PERMISSION_CODE = 1001;
    /**
     * Must list the same two permissions tested in checkAndRequestPermissions, or the request
     * would not cover what the check needs.
     */
    private final static String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    AdUnionSplash adUnionSplash;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(container);
        checkAndRequestPermissions();
    }

    /**
     * 检查并请求权限
     */
    private void checkAndRequestPermissions() {
        if (hasPermission(Manifest.permission.READ_PHONE_STATE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initSDK();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        }
    }

    private boolean hasPermission(String permission) {
        int checkPermission = ActivityCompat.checkSelfPermission(this, permission);
        return PackageManager.PERMISSION_GRANTED == checkPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The SDK only starts once both are granted. A refusal is not asked again: the splash
        // ad is skipped and the app goes on.
        if (requestCode == REQ_PERMISSION_CODE) {
            if (hasPermission(Manifest.permission.READ_PHONE_STATE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                initSDK();
            } else {
                jump();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化SDK，成功后获取开屏广告，失败则直接跳转
     */
    private void initSDK() {
        // The app id comes from the 4399_AD_APP_ID meta-data with the GA_ID_ text stripped, and
        // debug mode is always on here.
        AdUnionParams params = new AdUnionParams.Builder(AdUtil.getAppId(this)).setDebug(true).build();
        AdUnionSDK.init(this, params, new OnAuInitListener() {

            @Override
            public void onSucceed() {
                LogUtil.i("mob SDK initialize succeed");
                fetchAD();
            }

            @Override
            public void onFailed(String msg) {
                LogUtil.i("mob SDK initialize onFailed,error msg = " + msg);
                jump();
            }

        });
    }

    /**
     * 获取开屏广告
     */
    private void fetchAD() {
        adUnionSplash = new AdUnionSplash();
        // The container built in onCreate hosts the splash view, and this activity receives its
        // callbacks.
        adUnionSplash.loadSplashAd(this, container, AdUtil.getSplashAdId(this), this);
    }

    @Override
    public void onSplashExposure() {
        LogUtil.i("onSplashExposure");
    }

    @Override
    public void onSplashClicked() {
    }

    /**
     * Dismissal and load failure both lead to jump, so the user always moves on whether or not an
     * ad was shown.
     */
    @Override
    public void onSplashDismissed() {

        jump();
    }

    @Override
    public void onSplashLoadFailed(String message) {
        LogUtil.i("onSplashLoadFailed=" + message);
        jump();
    }


    private void jump() {
        String launchActivity = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws and is caught, which leaves the empty default. A
            // missing key makes getString return null instead.
            launchActivity = appInfo.metaData.getString("ad_launchActivity");
        } catch (Exception e) {
            LogUtil.e("Get ad_launchActivity error");
        }
        if (TextUtils.isEmpty(launchActivity)) {
            // Nothing to start: the splash just closes.
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), launchActivity));
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing Back in the launched activity
        // does not return here.
        finish();
    }

}
