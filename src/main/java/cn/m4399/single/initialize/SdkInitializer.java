/*
 * Boots the SDK from the game's Activity. A static block presets the environment and loads the
 * native library. init then checks the host environment, configures SdkEnv and registers the
 * recharge listener, and runs the core's asynchronous init only if the library loaded. On success
 * the callback may stop at a non-closeable notice. Otherwise it starts state reporting, marks
 * recharge ready, restores the user or opens the account entry depending on the result code, and
 * optionally checks for upgrades.
 */
package cn.m4399.single.initialize;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import cn.m4399.single.UserSession;
import cn.m4399.single.api.OperateConfig;
import cn.m4399.single.api.RechargeListener;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.config.InitConfig;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.SdkEnv;

import java.io.File;

/**
 * SDK 初始化入口
 */
public class SdkInitializer {
    /**
     * Set only by the static block. false means the native library did not load, and init stops
     * after environment setup.
     */
    private static boolean sdkLoaded;

    static {
        SdkEnv.preset(SdkCore.SDK_NAME, "release");
        try {
            System.loadLibrary("4399Single");
            sdkLoaded = true;
        } catch (UnsatisfiedLinkError | Exception e) {
            e.printStackTrace();
        }
    }

    public void init(final Activity activity,
                     OperateConfig config,
                     RechargeListener rechargeListener) {
        // 检查运行环境
        new EnvironmentChecker().check(activity, config.debuggable());

        // 配置 SDK 运行环境
        SdkEnv.setup(new SdkEnv.Builder()
                // 日志Tag
                .tag(SdkCore.SDK_NAME)
                .context(activity.getApplicationContext())
                .gameKey(config.gameKey())
                // 可读写的特定目录
                .dataDir(getDataDir(activity))
                .userAgent(getUserAgent(activity))
                .debuggable(config.debuggable()));

        // The listener is registered before the native-library check, so it is kept even when init
        // aborts.
        cn.m4399.single.recharge.RechargeNotifier.INSTANCE.setListener(rechargeListener);

        // so 未加载成功则不继续初始化
        if (!sdkLoaded) {
            Logger.error("JNI load failed, abort the following initialization flow");
            return;
        }

        final SdkCore core = getCore();
        core.init(activity, config, new Callback<Void>() {
            @Override
            public void onFinished(AlResult<Void> result) {
                // A failed core init returns silently; no reporting, notice or user handling
                // follows.
                if (!result.isSuccess()) {
                    return;
                }

                final InitConfig info = core.getInitConfig();

                // 公告不可关闭时，不再继续
                if (showMtDialogIfNeeded(activity, info)) {
                    return;
                }

                // 上报启动、心跳以及活跃状态变化
                new AppStateReporter().start(info.heartbeatInterval, info.stateInterval);

                cn.m4399.single.recharge.RechargeNotifier.INSTANCE.onSdkReady();

                int code = result.getCode();
                // Code 1 restores the core's current user into the session. Code 2 opens the
                // account entry only when the config enables it. Any other code does neither.
                if (code == 1) {
                    UserSession.INSTANCE.update(core.currentUser());
                } else if (code == 2) {
                    if (info.accountEntryEnabled) {
                        cn.m4399.single.account.AccountEntry.open(activity);
                    }
                }

                if (info.upgradeEnabled) {
                    cn.m4399.single.upgrade.UpgradeChecker.check();
                }
            }
        });
    }

    /**
     * Returns files/<SDK_NAME> and creates it if needed. If mkdir fails, the plain files directory
     * is returned instead.
     */
    private String getDataDir(Context context) {
        String parent = context.getFilesDir().getAbsolutePath();
        String path = parent + File.separator + SdkCore.SDK_NAME;
        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                // Fall back to getFilesDir()
                return parent;
            }
        }
        return path;
    }

    private String getUserAgent(Activity activity) {
        // When the "key_server_env" flag in default shared preferences is true, "
        // Environment:Test" is appended to the user agent.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_server_env", false)
                ? new StringBuilder().append("Acmeandroid AcmeOperateSDK").append(" Environment:Test").toString()
                : "Acmeandroid AcmeOperateSDK";
    }

    /**
     * 需要时显示 SDK 公告。
     *
     * @return 显示了公告且公告不可关闭时，返回 true。
     */
    private boolean showMtDialogIfNeeded(Activity activity, InitConfig info) {
        final boolean showMtPage = info.mtEnabled;
        final boolean closeable = info.mtCloseable;
        if (showMtPage) {
            AbsDialog.Builder builder = new AbsDialog.Builder()
                    .layout(Res.layout("m4399single_initialize_sdk_mt"))
                    .title(info.mtTitle)
                    .closeable(info.mtCloseable);
            SdkMtDialog dialog = new SdkMtDialog(activity, builder, info.mtHost);
            dialog.show();
        }
        // Returns true only when the dialog was shown and is not closeable; a closeable or
        // disabled notice lets init continue.
        return showMtPage && !closeable;
    }

    private SdkCore getCore() {
        return SdkCore.getInstance();
    }
}
