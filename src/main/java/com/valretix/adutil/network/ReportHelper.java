/*
 * Sends one JSON event per ad action to the console's report endpoint. Each public method only
 * fixes the ad type string and hands its Builder to report. report adds the app key and OAID
 * current at that moment and logs the event. When a server URL is known it posts the event on a
 * single background thread, so events go out one at a time in call order. Failures are only logged
 * and never retried.
 */
package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告事件上报：每个事件一条，发往聚合控制台的 report 接口。
 * <p>
 * Event codes: 02 config loaded, 03 request, 04 loaded, 05 exposure, 06 click, 07 close, 08 reward,
 * 14 show called, 15 first splash load, 16 skip.
 */
public class ReportHelper {
    private static final String TAG = "ValretixAds_ReportHelper";
    private static final ReportHelper sInstance = new ReportHelper();

    /** 设备的 OAID，取到后由 Device 填入 */
    public static String OAID = "";

    /**
     * One worker thread keeps posts off the caller's thread and in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ReportHelper getInstance() {
        return sInstance;
    }

    public void reportSplash(Builder builder) {
        report("Splash", builder);
    }

    public void reportVideo(Builder builder) {
        report("Video", builder);
    }

    public void reportInterstitial(Builder builder) {
        report("Interstitial", builder);
    }

    public void reportBanner(Builder builder) {
        report("Banner", builder);
    }

    public void reportNative(Builder builder) {
        report("Native", builder);
    }

    public void reportTemplate(Builder builder) {
        report("Template", builder);
    }

    public void reportFeedAd(Builder builder) {
        report("Feed", builder);
    }

    private void report(String adType, Builder builder) {
        // The server URL and app key are read from ConfigManager when the event is built, not when
        // it is sent.
        final String server = ConfigManager.get().getServerUrl();
        final JSONObject event = new JSONObject();
        try {
            // Unset builder strings are null, and JSONObject.put drops a key whose value is null,
            // so such fields are absent; userTime defaults to 0.
            event.put("adType", adType)
                    .put("eventType", builder.eventType)
                    .put("dspId", builder.dspId)
                    .put("dspVersion", builder.dspVersion)
                    .put("blockId", builder.blockId)
                    .put("userTime", builder.userTime)
                    .put("appKey", ConfigManager.get().getAppKey())
                    .put("oaid", OAID);
        } catch (JSONException e) {
            // None of these values can make put throw, but the checked exception must be caught;
            // if it were thrown, the event would be dropped unsent.
            return;
        }
        LogUtil.d(TAG, "report " + event);
        // Without a server URL the event is only logged, not sent.
        if (server == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts the event as the JSON body to the server URL plus /report, blocking
                    // this worker thread until the reply.
                    HttpHelper.getInstance().request(server + "/report", event.toString());
                } catch (Exception e) {
                    LogUtil.w(TAG, "report failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Holds the per-event fields. report reads them at once, so there is no build step and an
     * instance can be changed and reused after a call.
     */
    public static class Builder {
        private String eventType;
        private String dspId;
        private String dspVersion;
        private String blockId;
        private int userTime;

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setUserTime(int userTime) {
            this.userTime = userTime;
            return this;
        }
    }
}
