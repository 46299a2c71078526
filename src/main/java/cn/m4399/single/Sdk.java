/*
 * Static entry points for the game: recharge, upgrade check, upgrade download and apply, and a
 * gift code dialog. Each call runs a short-circuit chain of checks that log through Logger and
 * return false. The action runs only when all checks pass; otherwise the call does nothing and no
 * listener is invoked. Every call except startRecharge also requires SdkCore to be online.
 * Download and apply validate the SdkCore top activity instead of a passed one.
 */
package cn.m4399.single;

import android.app.Activity;
import android.text.TextUtils;

import cn.m4399.single.api.GiftCodeValidateListener;
import cn.m4399.single.api.OperateConfig;
import cn.m4399.single.api.RechargeListener;
import cn.m4399.single.api.UpgradeInfo;
import cn.m4399.single.api.UpgradeProgress;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.gift.CodeValidateDialog;
import cn.m4399.single.initialize.SdkInitializer;
import cn.m4399.single.support.ActivityUtils;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;
import cn.m4399.single.upgrade.UpgradeManager;
import cn.m4399.single.upgrade.UpgradeResult;

public class Sdk {

  public static void startRecharge(Activity activity,
                                   OperateConfig config, RechargeListener listener) {
    // There is no online check here; this is the call that runs SdkInitializer. An empty game key
    // stops it before init.
    if (isActivityValid(activity) && checkNotNull(config, "OpeConfig config")
        && checkNotEmpty(config.gameKey(), "String OpeConfig.mGameKey")) {
      new SdkInitializer().init(activity, config, listener);
    }
  }

  public static void applyUpgrade(UpgradeInfo gui, UpgradeProgress<Void> progress) {
    if (isActivityValid(sdkInstance().getTopActivity()) && checkNotNull(gui, "GameUpgradeInfo gui")
        && checkNotNull(progress, "UpgradeProgress<Void> progress") && isSdkOnline()) {
      // gui is cast to UpgradeResult, so it must be an instance of that class.
      UpgradeManager.applyUpgrade((UpgradeResult) gui, progress);
    }
  }

  public static void showGiftCodeDialog(Activity activity, GiftCodeValidateListener listener) {
    if (isActivityValid(activity) && checkNotNull(listener, "GiftCodeValidateListener listener")
        && isSdkOnline())
      new CodeValidateDialog(activity, listener).show();
  }

  private static SdkCore sdkInstance() {
    return SdkCore.getInstance();
  }

  public static void checkUpgrade(Activity activity, UpgradeProgress<UpgradeInfo> progress) {
    if (isActivityValid(activity) && checkNotNull(progress, "UpgradeProgress<UpgradeInfo> progress")
        && isSdkOnline()) {
      // When manual upgrade checks are disabled in the SdkCore settings, the listener finishes at
      // once with code 199 and a localized message. Both are also set on the UpgradeResult handed
      // back.
      if (sdkInstance().getSettings().manualUpgradeDisabled) {
        // 设置关闭了手动升级检查，直接返回不可用状态。
        String msg = Res.string("m4399single_upd_check_error_manual__disabled");
        progress.onFinished(199, msg, new UpgradeResult().setCode(199).setMessage(msg));
      } else {
        UpgradeManager.checkUpgrade(progress);
      }
    }
  }

  public static void downloadUpgrade(UpgradeInfo gui, UpgradeProgress<Void> progress) {
    if (isActivityValid(sdkInstance().getTopActivity()) && checkNotNull(gui, "GameUpgradeInfo gui")
        && checkNotNull(progress, "AlProgress<Void> progress") && isSdkOnline()) {
      UpgradeManager.downloadUpgrade((UpgradeResult) gui, progress);
    }
  }

  private static boolean isSdkOnline() {
    boolean ret = sdkInstance().isOnline();
    if (!ret) {
      Logger.error("SDK '" + SdkCore.SDK_NAME + "' not online");
    }
    return ret;
  }

  private static boolean isActivityValid(Activity activity) {
    boolean valid = ActivityUtils.isValid(activity);
    if (!valid) {
      Logger.error("Activity cannot be null or isFinishing");
    }
    return valid;
  }

  /**
   * Each check helper logs the name string it is given, so that text appears verbatim in the error
   * log.
   */
  private static boolean checkNotNull(Object obj, String name) {
    boolean valid = (obj != null);
    if (!valid) {
      Logger.error(name + " cannot be null");
    }
    return valid;
  }

  private static boolean checkNotEmpty(String str, String name) {
    boolean valid = !TextUtils.isEmpty(str);
    if (!valid) {
      Logger.error(name + " cannot be empty");
    }
    return valid;
  }
}
