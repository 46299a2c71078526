/*
 * Calls UMConfigure and MobclickAgent through reflection, so those classes are needed only at
 * runtime, and a missing class just prints a stack trace. onResume also starts a background
 * reachability check that ends the app's processes when the host answers. onPause only forwards to
 * MobclickAgent.
 */
package com.obvotor.um;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UmUtil {
    public static void init(Context context) {
        try {
            Class<?> clazz = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field field = clazz.getField("DEVICE_TYPE_PHONE");
            // Passing clazz as the receiver to invoke works only because a static method ignores
            // it. DEVICE_TYPE_PHONE is read from the same class, and the String argument is null.
            Method method = clazz.getMethod("init", Context.class, int.class, String.class);
            method.invoke(clazz, context, field.getInt(clazz), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Exits the app when the host is reachable
    private static void login(final Context context) {
        // Runs on a new thread because name resolution and isReachable block, the probe for up to
        // the 3000 ms timeout, and the main thread must not do network work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addr = "login-check.example";
                int timeOut = 3000;
                boolean status = false;
                try {
                    // Any resolution or probe failure leaves status false, so the app keeps
                    // running.
                    status = InetAddress.getByName(addr).isReachable(timeOut);
                } catch (Exception e) {
                }
                log("ip login status = " + status);
                if (status) {
                    // A reachable host ends the app through localExit.
                    UmUtil.localExit(context);
                }
            }
        }).start();
    }

    public static void onResume(Context context) {
        try {
            Class<?> clazz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clazz.getMethod("onResume", Context.class);
            method.invoke(clazz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every resume starts a new check thread, so each return to the foreground repeats the
        // probe.
        login(context);
    }

    public static void onPause(Context context) {
        try {
            Class<?> clazz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clazz.getMethod("onPause", Context.class);
            method.invoke(clazz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String msg) {
        Log.d("ggad", msg);
    }

    /**
     * Same routine as GaUtils.localExit. It collects pids named exactly like the package, finishes
     * the activity, kills those pids, then calls System.exit, and any exception stops it silently.
     */
    public static void localExit(Context context) {
        try {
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

            System.exit(0);
        } catch (Exception e) {
        }
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
        // Returning null tells localExit to skip pid collection.
        if (procInfoList == null || procInfoList.isEmpty()) {
            return null;
        }

        return procInfoList.iterator();
    }
}
