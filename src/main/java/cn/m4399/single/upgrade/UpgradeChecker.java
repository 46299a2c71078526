/*
 * Runs the automatic upgrade flow. check asks UpgradeManager for a new version, and only when one
 * is available does a confirm dialog show its version and description on the top activity. The
 * positive button dismisses the dialog and starts downloadUpgrade. When the download reports code
 * 0, applyUpgrade launches the installer, and that outcome is only logged. The negative button
 * just dismisses the dialog.
 */
package cn.m4399.single.upgrade;

import android.content.DialogInterface;

import cn.m4399.single.api.UpgradeInfo;
import cn.m4399.single.api.UpgradeProgress;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ConfirmDialog;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;

/**
 * 初始化后的自动升级检查：有新版本时询问用户，同意则下载并安装
 */
public class UpgradeChecker {
    /**
     * Shared listener for the install step; it only logs the code and message.
     */
    private static final UpgradeProgress<Void> LOG = new UpgradeProgress<Void>() {
        @Override
        public void onFinished(int code, String msg, Void data) {
            Logger.info("Upgrade apply: " + code + ", " + msg);
        }
    };

    public static void check() {
        UpgradeManager.checkUpgrade(new UpgradeProgress<UpgradeInfo>() {
            @Override
            public void onFinished(int code, String msg, UpgradeInfo data) {
                Logger.info("Upgrade check: " + code + ", " + msg);
                // The cast relies on checkUpgrade passing its UpgradeResult as the data. CODE_NONE
                // and CODE_ERROR end the flow here after the log line.
                if (code == UpgradeResult.CODE_AVAILABLE) {
                    ask((UpgradeResult) data);
                }
            }
        });
    }

    private static void ask(final UpgradeResult upgrade) {
        // The dialog attaches to whichever activity is on top when the check result arrives.
        new ConfirmDialog(SdkCore.getInstance().getTopActivity(), new AbsDialog.Builder()
                .title(Res.string("m4399single_upd_title"))
                .negative(Res.string("m4399single_upd_action_next_time"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .positive(Res.string("m4399single_upd_now"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UpgradeManager.downloadUpgrade(upgrade, new UpgradeProgress<Void>() {
                            @Override
                            public void onFinished(int code, String msg, Void data) {
                                Logger.info("Upgrade download: " + code + ", " + msg);
                                // Code 0 means the file downloaded and its MD5 matched. Any other
                                // code stops the flow with only a log line.
                                if (code == 0) {
                                    UpgradeManager.applyUpgrade(upgrade, LOG);
                                }
                            }
                        });
                    }
                }), upgrade.version + "\n" + upgrade.description).show();
    }
}
