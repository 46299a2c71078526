/*
 * Runs the three upgrade steps, each reporting a code and message through an UpgradeProgress.
 * checkUpgrade sends the game key and current version code, and builds an UpgradeResult from the
 * reply on the main thread. downloadUpgrade saves the package under the SDK data directory on a
 * background thread while a progress dialog shows. applyUpgrade opens the saved file with the
 * system package installer. One UpgradeResult carries state between the steps: parse fills
 * version, url, size and md5, and a successful download sets file, which applyUpgrade requires.
 */
package cn.m4399.single.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import cn.m4399.single.Md5Util;
import cn.m4399.single.api.UpgradeInfo;
import cn.m4399.single.api.UpgradeProgress;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.dialog.ProgressDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.SdkEnv;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 游戏升级：检查新版本、下载安装包、启动安装
 */
public class UpgradeManager {
    public static void checkUpgrade(final UpgradeProgress<UpgradeInfo> progress) {
        final Activity activity = SdkCore.getInstance().getTopActivity();
        // If the version code can't be read, 0 is sent instead. A null top activity also lands in
        // this catch, since the lookup is inside the try.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.warn("No version code: " + e);
        }
        HttpRequest.get()
                .url("https://m.sdkapi.example/openapiv2/upgrade-single.html")
                .query("game_key", SdkEnv.gameKey())
                .query("version_code", String.valueOf(versionCode))
                .execute(new Callback<HttpResult>() {
                    @Override
                    public void onFinished(AlResult<HttpResult> result) {
                        // A failed HTTP result, including network errors and non-200 statuses,
                        // leaves json null, as does a body that isn't JSON.
                        JSONObject json = result.isSuccess() ? result.getData().json() : null;
                        UpgradeResult upgrade = new UpgradeResult();
                        // A missing "code" reads as 0, so it counts as an error like any value
                        // other than 200. Code 200 without an "upgrade" object gives CODE_NONE.
                        // Otherwise the object is parsed and CODE_AVAILABLE is reported with the
                        // server's message.
                        if (json == null || json.optInt("code") != 200) {
                            upgrade.setCode(UpgradeResult.CODE_ERROR).setMessage(Res.string("m4399single_upd_check_error"));
                        } else if (json.optJSONObject("upgrade") == null) {
                            upgrade.setCode(UpgradeResult.CODE_NONE).setMessage(json.optString("message"));
                        } else {
                            upgrade.parse(json.optJSONObject("upgrade"))
                                    .setCode(UpgradeResult.CODE_AVAILABLE).setMessage(json.optString("message"));
                        }
                        // The UpgradeResult is passed as the data even on error, so callers can
                        // cast it as UpgradeChecker does.
                        progress.onFinished(upgrade.getCode(), upgrade.getMessage(), upgrade);
                    }
                });
    }

    public static void downloadUpgrade(final UpgradeResult upgrade, final UpgradeProgress<Void> progress) {
        final ProgressDialog dialog = new ProgressDialog(SdkCore.getInstance().getTopActivity(),
                Res.string("m4399single_upd_msg_downloading"));
        dialog.show();
        final Handler main = new Handler(Looper.getMainLooper());
        // A dedicated named thread. The result is posted back, so the dialog is dismissed and the
        // callback runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AlResult<Void> result = download(upgrade);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        progress.onFinished(result.getCode(), result.getMessage(), null);
                    }
                });
            }
        }, "upgrade-download").start();
    }

    private static AlResult<Void> download(UpgradeResult upgrade) {
        // The name includes the version. For example, version "1.2.0" writes upgrade-1.2.0.apk in
        // the data directory, and any existing file of that name is overwritten.
        File file = new File(SdkEnv.dataDir(), "upgrade-" + upgrade.version + ".apk");
        try {
            // Uses the same server rewriting as HttpRequest.
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequest.serverUrl(upgrade.url)).openConnection();
            // Prefers the Content-Length header and falls back to the size from the check when the
            // header is missing (-1) or 0.
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : upgrade.size;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int percent = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Logs only when the whole percentage changes. With total 200000, the first 8192
                // bytes give 819200/200000 = 4, logged as 4%; after 16384 bytes it logs 8%. With
                // total 0, nothing is logged.
                if (total > 0 && done * 100 / total != percent) {
                    percent = (int) (done * 100 / total);
                    Logger.info("Upgrade downloading: " + percent + "%");
                }
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Logger.warn("Upgrade download failed: " + e);
            // Any failure to connect, read or write reports CODE_ERROR, and file stays unset.
            return new AlResult<>(UpgradeResult.CODE_ERROR, false, Res.string("m4399single_upd_error_file_access"));
        }
        // A file whose MD5 doesn't match is deleted and file stays unset, so applyUpgrade will
        // refuse it.
        if (!Md5Util.checkFileMd5(file.getPath(), upgrade.md5)) {
            file.delete();
            return new AlResult<>(UpgradeResult.CODE_ERROR, false, Res.string("m4399single_upd_error_no_file"));
        }
        // Recording the path is what lets applyUpgrade proceed.
        upgrade.file = file.getPath();
        return new AlResult<>(0, true, Res.string("m4399single_support_download_success"));
    }

    public static void applyUpgrade(UpgradeResult upgrade, UpgradeProgress<Void> progress) {
        // Fails when no download succeeded or the file has been removed since.
        if (upgrade.file == null || !new File(upgrade.file).exists()) {
            progress.onFinished(UpgradeResult.CODE_ERROR, Res.string("m4399single_upd_error_no_file"), null);
            return;
        }
        Activity activity = SdkCore.getInstance().getTopActivity();
        // The authority is the host package name plus ".single.FileProvider". It must match a
        // provider declared in the manifest whose paths cover the data directory, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(AppContext.get(),
                activity.getPackageName() + ".single.FileProvider", new File(upgrade.file));
        try {
            // The read grant lets the installer open the content URI.
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            // Success means only that the installer was launched, not that installation finished.
            progress.onFinished(0, Res.string("m4399single_upd_install_now"), null);
        } catch (Exception e) {
            progress.onFinished(UpgradeResult.CODE_ERROR, Res.string("m4399single_upd_error_launch_apk_installer"), null);
        }
    }
}
