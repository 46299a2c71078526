/*
 * Bridges a Unity game to SingleOperateCenter payments. initGame configures the SDK with a
 * listener that reports each purchase result back to Unity, and pay looks up a product by index
 * and starts a recharge. Products come from the asset ggad_product as three parallel lists, and
 * the last payId is kept in a static field so the listener can report it. exit destroys the SDK
 * and then kills the app's processes.
 */
package com.obvotor.gamecenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.m4399.single.api.OperateConfig;
import cn.m4399.single.api.RechargeListener;
import cn.m4399.single.api.RechargeOrder;
import cn.m4399.single.api.SingleOperateCenter;

import com.obvotor.ad.util.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class GaUtils {
    /**
     * Parallel with PRODUCT_DESCS and PRODUCT_PRICES: entry i of each list describes product i. It
     * stays null until initProducts has loaded it.
     */
    private static ArrayList<String> PRODUCT_NAMES;
    private static ArrayList<String> PRODUCT_DESCS;
    private static ArrayList<String> PRODUCT_PRICES;
    /**
     * Holds the payId of the most recent pay call. The listener reports this value, so a result
     * always carries whichever id was set last.
     */
    private static int mPayId;

    public static void exit(Activity activity) {
        // The SDK is destroyed first because localExit ends the process, and nothing after it
        // would run.
        SingleOperateCenter.destroy();
        localExit(activity);
    }

    public static void initGame(final Context context) {
        // The orientation reflects the configuration at the time initGame runs. gameKey is the
        // 4399_APP_ID meta-data with GA_ID_ removed, and gameName may be null if the label lookup
        // fails.
        OperateConfig config = new OperateConfig()
                .debuggable(false)
                .orientation(getOrientation(context))
                .supportExcess(true)
                .gameKey(getAppId(context))
                .gameName(getAppName(context));

        RechargeListener rechargeListener = new RechargeListener() {
            @Override
            public void onRechargeFinished(boolean success,
                                           String errorMsg) {
                // 充值回调  
                LogUtil.i("onRechargeFinished:" + errorMsg);
            }

            @Override
            public boolean notifyDeliverGoods(boolean success,
                                              RechargeOrder order) {
                // Unity gets OnPaySuccess or OnPayFail with mPayId as a decimal string, for
                // example "3". The boolean is returned to SingleOperateCenter.
                if (success) {
                    // 进行统一的道具发放  
                    LogUtil.i("支付成功");
                    UnityPlayer.UnitySendMessage(
                            getUnityCallbackClassName(context), "OnPaySuccess", "" + mPayId);
                    return true;
                } else {
                    LogUtil.i("支付失败");
                    UnityPlayer.UnitySendMessage(
                            getUnityCallbackClassName(context), "OnPayFail", "" + mPayId);
                    return false;
                }
            }
        };
        // The cast requires an Activity, so any other Context throws ClassCastException here.
        SingleOperateCenter.init((Activity) context, config, rechargeListener);
    }

    /**
     * 初始化商品
     *
     * @param context
     */
    public static void initProducts(Context context) {
        Properties properties = new Properties();
        try {
            // Each of the three properties holds a ###-separated list, for example
            // PRODUCT_NAMES=Gold###Gems. A missing key yields "", which becomes a one-element
            // list. If opening or loading fails, the lists keep their earlier values, which may be
            // null.
            try (InputStream in = context.getAssets().open("ggad_product")) {
                properties.load(in);
            }
            PRODUCT_NAMES = parseProducts(properties.getProperty("PRODUCT_NAMES", ""));
            PRODUCT_DESCS = parseProducts(properties.getProperty("PRODUCT_DESCS", ""));
            PRODUCT_PRICES = parseProducts(properties.getProperty("PRODUCT_PRICES", ""));
        } catch (Exception e) {
            LogUtil.e("initProducts error");
        }
    }

    private static ArrayList<String> parseProducts(String list) {
        ArrayList<String> products = new ArrayList<String>();
        // "###" has no regex metacharacters. Trailing empty pieces are dropped, so "a###b###"
        // gives two entries, while "" gives one empty entry.
        for (String product : list.split("###")) {
            products.add(product);
        }
        return products;
    }

    /**
     * 支付
     *
     * @param activity
     * @param payId
     */
    public static void pay(Activity activity, int payId) {
        // Products load lazily on the first payment. If that load fails, PRODUCT_NAMES stays null
        // and every payId is logged as an error.
        if (PRODUCT_NAMES == null) {
            initProducts(activity);
        }
        // Bounds are checked only against PRODUCT_NAMES, so the price and description lists need
        // at least as many entries. With names "A###B", payId 1 passes and payId 2 is logged as an
        // error.
        if (PRODUCT_NAMES != null && payId < PRODUCT_NAMES.size() && payId >= 0) {
            String price = PRODUCT_PRICES.get(payId);
            String productName = PRODUCT_NAMES.get(payId);
            mPayId = payId;
            // The price string is parsed as a whole number, so "6" becomes 6, and a non-numeric
            // price throws NumberFormatException out of pay. The description travels on the order
            // as passthrough data.
            RechargeOrder order = new RechargeOrder(Integer
                    .parseInt(price))
                    .supportExcess(true)
                    .commodity(productName)
                    .passthrough(PRODUCT_DESCS.get(payId));
            SingleOperateCenter.recharge(activity, order);
        } else {
            LogUtil.e("payId error");
        }
    }

    /**
     * 返回应用ID
     *
     * @param context
     * @return
     */
    public static String getAppId(Context context) {
        // Every occurrence of GA_ID_ is removed, so GA_ID_abc becomes abc. A missing entry gives
        // "".
        return getMetaDataByName(context, "4399_APP_ID").replace("GA_ID_", "");
    }

    /**
     * 返回Unity回调类名
     *
     * @param context
     * @return
     */
    public static String getUnityCallbackClassName(Context context) {
        return getMetaDataByName(context, "unity_callback_class_name");
    }

    /**
     * 清单文件中读取值
     *
     * @param context
     * @param metaDataName
     * @return
     */
    public static String getMetaDataByName(Context context, String metaDataName) {
        // Any failure, including absent meta-data, leaves name null. The null is then turned into
        // "", so callers never receive null.
        String name = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            name = appInfo.metaData.getString(metaDataName);
        } catch (Exception e) {
            LogUtil.e("get metadata fail=" + metaDataName);
        }
        if (name == null) {
            name = "";
        }
        LogUtil.i(metaDataName + "=" + name);
        return name;
    }

    /**
     * 获取应用名字
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The label resolves only when it is a string resource. Any exception here makes the
            // method return null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void toast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否横屏
     *
     * @param context
     * @return true表示横屏，false表示竖屏
     */
    public static boolean isLandscape(Context context) {
        // A null context counts as landscape, which makes getOrientation return 0.
        if (null == context) {
            return true;
        }

        Configuration config = context.getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 屏幕方向
     *
     * @param context
     * @return
     */
    public static int getOrientation(Context context) {
        // Landscape maps to 0 and everything else to 1. This is the value passed to
        // OperateConfig.orientation.
        return isLandscape(context) ? 0 : 1;
    }

    /**
     * 退出
     *
     * @param context
     */
    public static void localExit(Context context) {
        try {
            // PIDs are collected first, then the activity is finished, then each process is
            // killed. Only processes whose name equals the package name exactly are collected.
            List<Integer> pidList = new ArrayList<Integer>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfo(context);
            if (iterator != null) {
                String pkgName = context.getPackageName();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
                    if (procInfo.processName.equals(pkgName)) {
                        pidList.add(procInfo.pid);
                    }
                }
            }
            if (context instanceof Activity) {
                Activity a = (Activity) context;

                if (!a.isFinishing()) {
                    a.finish();
                }
            }

            Iterator<Integer> pidIterator = pidList.iterator();
            while (pidIterator.hasNext()) {
                int pid = pidIterator.next();
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }

            // If the current process's pid was collected, killProcess has already ended it.
            // Otherwise System.exit ends it here, and any exception along the way is swallowed.
            System.exit(0);
        } catch (Exception e) {
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // A null or empty list returns null, so localExit skips pid collection and only finishes
        // and exits.
        List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
        if (procInfoList == null || procInfoList.isEmpty()) {
            return null;
        }

        return procInfoList.iterator();
    }


}
