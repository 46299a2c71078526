/*
 * Fetches ad configuration from the console and caches one parsed RealConfig per ad type. init
 * must run first: it stores the app key, reads the channel, and reads the console URL from
 * manifest meta-data. request refuses to run while the URL or the key is missing. Each request
 * runs on a new thread and builds a config URL from appKey, channel, sdkVersion and an optional
 * type name. It accepts only a response whose code is 0. Results and errors are posted to the main
 * thread through MainThreadScheduler.
 */
package com.valretix.core.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.valretix.adutil.network.HttpHelper;
import com.valretix.aggregate.BuildConfig;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.MainThreadScheduler;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 从聚合控制台加载广告配置，每种广告类型一份，结果缓存以便 getConfig 读取。
 * <p>
 * The console address comes from the manifest meta-data {@value #META_SERVER_URL}.
 */
public class ConfigManager {
    private static final String TAG = "ValretixAds_ConfigManager";
    public static final String META_SERVER_URL = "valretix_server_url";

    /**
     * These values index TYPE_NAMES, so a new type needs its name at the same position there, and
     * 0 is reserved for loading every type.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_SPLASH = 4;
    public static final int TYPE_NATIVE = 5;
    public static final int TYPE_TEMPLATE = 6;
    public static final int TYPE_FEED = 7;
    /** The channel type name of each ad type, as the factory tables and the console name them. */
    private static final String[] TYPE_NAMES = {"", "Video", "Interstitial", "Banner", "Splash", "NativeV2",
            "Template", "Feed"};

    private static final ConfigManager sInstance = new ConfigManager();

    /**
     * Concurrent because worker threads write to it while getConfig may read from the main thread.
     */
    private final Map<Integer, AggregationConfigParser.RealConfig> mConfigs = new ConcurrentHashMap<>();
    private String mServerUrl;
    private String mAppKey;
    private String mChannel;

    public static ConfigManager get() {
        return sInstance;
    }

    /**
     * A missing package or missing meta-data leaves mServerUrl null, and every later request then
     * fails with code 1.
     */
    public void init(Context context, String appKey) {
        mAppKey = appKey;
        mChannel = IdsUtil.getChannel(context);
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            mServerUrl = meta == null ? null : meta.getString(META_SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            mServerUrl = null;
        }
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Loads every ad type's config at once (used by init); result[0] is the raw JSON object.
     */
    public void loadAllConfig(RequestCallback callback) {
        // adType 0 leaves out the type query parameter and makes the worker parse every named type
        // it finds in the response data.
        request(0, callback);
    }

    public void loadSplashAdConfig(String ourBlockId, RequestCallback callback) {
        LogUtil.d(TAG, "load splash config for " + ourBlockId);
        // ourBlockId is only logged; the whole splash type config is loaded and cached.
        loadConfig(TYPE_SPLASH, callback);
    }

    /**
     * Loads one ad type's config; result[0] is its {@link AggregationConfigParser.RealConfig}.
     * The callback runs on the main thread.
     */
    public void loadConfig(int adType, RequestCallback callback) {
        request(adType, callback);
    }

    /**
     * Null until a load for that type, or a loadAllConfig whose data includes it, has completed.
     */
    public AggregationConfigParser.RealConfig getConfig(int adType) {
        return mConfigs.get(adType);
    }

    private void request(final int adType, final RequestCallback callback) {
        if (mServerUrl == null || mAppKey == null) {
            deliverError(callback, 1, "No aggregation console configured (meta-data " + META_SERVER_URL + ")");
            return;
        }
        Uri.Builder uri = Uri.parse(mServerUrl).buildUpon().appendPath("config")
                .appendQueryParameter("appKey", mAppKey)
                .appendQueryParameter("channel", mChannel)
                .appendQueryParameter("sdkVersion", BuildConfig.VERSION_NAME);
        // For example, TYPE_BANNER (3) adds type=Banner to the query.
        if (adType > 0) {
            uri.appendQueryParameter("type", TYPE_NAMES[adType]);
        }
        final String url = uri.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response must be a JSON object with a data object, and a parse failure
                    // or missing data ends in the catch as error code 2.
                    JSONObject json = new JSONObject(HttpHelper.getInstance().request(url, null));
                    // A missing code counts as -1, so only an explicit 0 succeeds; otherwise the
                    // server's own code and msg are passed to onError.
                    if (json.optInt("code", -1) != 0) {
                        deliverError(callback, json.optInt("code", -1), json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    final Object result;
                    if (adType > 0) {
                        AggregationConfigParser.RealConfig config = AggregationConfigParser.parse(data);
                        // Cached before onComplete is posted, so a getConfig call inside the
                        // callback sees the new config, as BannerStrategy.load expects.
                        mConfigs.put(adType, config);
                        result = config;
                    } else {
                        // Starts at 1 to skip the empty name at index 0; types absent from data
                        // keep whatever config was cached before.
                        for (int type = 1; type < TYPE_NAMES.length; type++) {
                            JSONObject typed = data.optJSONObject(TYPE_NAMES[type]);
                            if (typed != null) {
                                mConfigs.put(type, AggregationConfigParser.parse(typed));
                            }
                        }
                        result = data;
                    }
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(result);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.w(TAG, "load config failed: " + e);
                    deliverError(callback, 2, "load config failed: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Always posts, so onError never runs synchronously inside loadConfig, even when no console is
     * configured.
     */
    private static void deliverError(final RequestCallback callback, final int code, final String msg) {
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg);
            }
        });
    }
}
