/*
 * Verifies on a background thread that each advertising channel's SDK is fully integrated into the
 * app. checkSDK starts a thread that runs check, which loads and instantiates each checker class
 * named by ChannelTower. check reads the manifest entries and application meta-data once up front
 * and passes them to checkChannel with each checker. checkChannel compares the checker's declared
 * manifest entries, meta-data keys, assets, resources and classes against the app and returns one
 * line per missing item. check logs each non-empty result as an error and ends with either a ready
 * message or a list of suggestions.
 */
package com.valretix.core.check;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.checker.checker.ManifestUtil;
import com.valretix.ads.checker.checker.PackageChecker;
import com.valretix.common.utils.LogUtil;
import com.valretix.plugins.ChannelTower;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Aggregate Ad SDK
 * <p>
 * provide a series of functions to check the sdk is perfect , some sdk may has some issue on build the sdk
 * please make sure the check function to be processed , and give some hints or tips to Developer to
 * how to deal with those issue
 *
 */
public class CheckerManager {
    private static final String TAG = "ValretixAds_" + CheckerManager.class.getSimpleName();

    /**
     * Check all channels and print what is missing.
     *
     * @param context the context
     * @throws Exception the exception
     */
    private static void check(Context context) throws Exception {
        // Checker names that are empty or whose class cannot be loaded are skipped, so an absent
        // channel SDK does not stop the check.
        List<IChecker> allChecker = new ArrayList<>();
        for (String curCheckerName : ChannelTower.getAllCheckerClassName()) {
            Class<?> clazz = getCheckerClass(curCheckerName);
            if (clazz == null) {
                continue;
            }
            // newInstance needs an accessible no-argument constructor, and the cast needs the
            // class to implement IChecker; a failure here throws out of check and ends the whole
            // run in checkSDK's catch.
            IChecker checker = (IChecker) clazz.newInstance();
            allChecker.add(checker);
        }


        boolean allChannelReady = true;
        // Manifest and meta-data are read once and shared by all checkers instead of being read
        // per channel.
        Set<String> manifestInfo = ManifestUtil.getManifestInfoList(context);
        Bundle metaDataBundle = ManifestUtil.getApplicationMetaDataInfoList(context);
        for (IChecker checker : allChecker) {
            LogUtil.d(TAG, checker.getName() + " on work.");
            String checkingMsg = checkChannel(context, manifestInfo, metaDataBundle, checker);

            // An empty message means the channel has nothing missing; a single non-empty message
            // switches the final summary to the suggestion list.
            if (!TextUtils.isEmpty(checkingMsg)) {
                allChannelReady = false;
                Log.e("tag_valretix", checker.getName() + " not ready by: \n" + checkingMsg + "\n\n");
            }
        }

        if (allChannelReady) {
            Log.e("tag_valretix", "SDK ready to work!");
        } else {
            Log.e("tag_valretix", "There is some suggest to find why the sdk not work : " +
                    "\n1. Check aar or jar of third party SDK already depended on, when class, assert and resource are missing." +
                    "\n2. Make sure declaration in Proguard File what the SDK need." +
                    "\n3. Find out from your measure of build why the class, assert or resource are missing when you make sure dependent on they." +
                    "\n4. Check you declaration in AndroidManifest, and refer to the part of Manifest in SDK Guild, to find the missing declaration." +
                    "\n");
        }
    }

    /**
     * Load the checker class by name, null if empty or not found.
     */
    private static Class<?> getCheckerClass(String clazzName) {
        Class<?> clazz;
        try {
            // An empty or null name returns null before any class loading is attempted.
            if (TextUtils.isEmpty(clazzName)) {
                return null;
            }
            clazz = Class.forName(clazzName);
        } catch (ClassNotFoundException
                e) {
            e.printStackTrace();
            return null;
        }

        return clazz;
    }

    /**
     * Run the SDK check on a background thread.
     */
    public static void checkSDK(final Context context) {
        // The check runs on a new thread so class loading and package queries do not block the
        // caller; an exception from check is logged and the thread ends.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    check(context);
                } catch (Exception e) {
                    Log.d("tag_valretix", "unknown error when check sdk, please contact to developer, the error message is : " + e.getMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Collect the missing declarations of one channel, empty if nothing is missing.
     */
    private static String checkChannel(Context context, Set<String> manifestInfo, Bundle metaDataBundle,
                                       IChecker checker) {
        // Each category whose getter returns null is skipped; each missing item adds one line, for
        // example an absent manifest declaration X gives "Manifest missing : X".
        StringBuilder builder = new StringBuilder();

        Collection<String> manifestDeclare = checker.getManifestDeclare();
        if (manifestDeclare != null) {
            for (String declaration : manifestDeclare) {
                if (!manifestInfo.contains(declaration)) {
                    builder.append("Manifest missing : ").append(declaration).append("\n");
                }
            }
        }

        Collection<String> metaData = checker.getMetaData();
        if (metaData != null) {
            for (String declaration : checker.getMetaData()) {
                if (!metaDataBundle.containsKey(declaration)) {
                    builder.append("MetaData missing : ").append(declaration).append("\n");
                }
            }
        }

        Collection<String> assertR = checker.getAssets();
        if (assertR != null) {
            for (String assertPath : checker.getAssets()) {
                if (!PackageChecker.isAssetsFileExist(context, assertPath)) {
                    builder.append("assert missing : ").append(assertPath).append("\n");
                }
            }
        }

        Map<String, List<String>> resources = checker.getResource();
        if (resources != null) {
            // Each map key is a resource type such as IChecker.RES_STRING and its list holds names
            // of that type; a missing string named a yields "string missing : a".
            for (Map.Entry<String, List<String>> res : resources.entrySet()) {
                for (String resName : res.getValue()) {
                    if (!PackageChecker.isResourceExist(context, res.getKey(), resName)) {
                        builder.append(res.getKey()).append(" missing : ").append(resName).append("\n");
                    }
                }
            }
        }

        Collection<String> clazzes = checker.getClassName();
        if (clazzes != null) {

            for (String className : checker.getClassName()) {
                try {
                    // A class the app cannot load is reported as missing instead of ending the
                    // check.
                    Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    builder.append("class missing : ").append(className).append("\n");
                }
            }
        }


        // Empty when every declared item was found, which check treats as ready.
        return builder.toString();
    }
}
