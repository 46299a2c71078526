/*
 * Loads one native ad through the GDT SDK and shows it inside an HTML splash template that is
 * unpacked from a zip archive. preload validates the arguments, reads the countdown and template
 * URL from the JSON in appSecret, then starts the ad load and the template fetch side by side.
 * Each path sets its own volatile flag and calls callbackAdReady, so the caller's onAdsReady fires
 * only after both have finished, whichever ends last. show then posts a SplashNativeView build to
 * the main thread, and InnerSplashAdListener relays that view's events to the SDK's exposure and
 * click tracking, to event reports and to the caller. mStatusCode holds the shared lifecycle
 * state: 1 while loading, 2 when ready, 3 once shown, 4 after any failure.
 */
package com.valretix.room_gdt.platform.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValretixAdsConfig;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.tasks.AsyncTaskExecutor;
import com.valretix.core.tasks.RGBAverageTask;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.platform.splash.SplashNativeView;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash platform whose ad content is shown through an html5 template.
 * The "appSecret" is delivered in the form of "{"time":"3","htmlUrl":"xxxx.zip"}"
 * The object class representing the Tencent Advertising Platform
 */
@IChannel(key = GDT_YSSplash.NAME, type = "Splash")
public class GDT_YSSplash extends BaseSplashPlatform implements NativeAD.NativeAdListener {

    private static final String TAG = "ValretixAds_GDT_YSSplash";

    /**
     * Reported as the DSP id, with platformPriceLevel appended when positive, and set as the
     * platform name on the ad bean.
     */
    public static final String NAME = "GDT_YS";
    /**
     * Sent as the DSP version with every event report.
     */
    public static final String VERSION = "4.211.1081";
    /**
     * 开屏广告的状态
     *
     * @see #getStatusCode(String)
     */
    private int mStatusCode = 0;

    /**
     * 这里存储的是调用者设置的 blockId
     */
    private String mOurBlockId = "";
    /**
     * 这里存储的是vendor设置的 blockId
     */
    private String mBlockId = "";

    /**
     * Countdown value read from the "time" key of appSecret; it is passed to SplashNativeView as a
     * string and never parsed here.
     */
    private String mTime = "";

    private String mHtmlUrl = "";
    /**
     * Folder the template zip is unpacked into, which is later handed to SplashNativeView; both
     * paths are derived from mHtmlUrl under AD_HTML_ROOT_PATH.
     */
    private String mTemplateDirPath = "";
    private String mTemplateZipPath = "";

    /**
     * The template and ad paths finish on their own callbacks, so both flags are volatile and each
     * is read by callbackAdReady.
     */
    private volatile boolean isTemplateDownloadOk = false;

    private volatile boolean isAdLoadOk = false;

    private Context mContext;

    /**
     * Held weakly so that a preloaded ad does not keep a finished Activity alive; show checks it
     * before building the view.
     */
    private WeakReference<Activity> mActivity;

    private NativeAD nativeAD;
    private NativeADDataRef nativeADDataRef;
    private NativeAdBean mNativeAdBean = null;
    private SplashAdListener mSplashAdListener;
    private InnerSplashAdListener mInnerSplashListener;

    private SplashNativeView splashNativeView;

    /**
     * Posts skip-view and splash-view work to the main looper, because the download and SDK
     * callbacks that lead here need not run on it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 判断第三方广告SDK是否被包含在项目中?
     *
     * @return true：表示集成了SDK，false:表示没有集成SDK
     */
    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    /**
     * mScore and mAction are filled from the loaded ad in onADLoaded and passed unchanged to the
     * template in show.
     */
    private String mScore = "";
    private String mAction = "";

    /**
     * 上报广告数据给服务端
     */
    private void reportEvent(String type, int useTime) {
        String dspName;
        // Example: a price level of 2 reports the DSP id "GDT_YS2", while a level of 0 or less
        // reports plain "GDT_YS".
        if (platformPriceLevel <= 0) {
            dspName = NAME;
        } else {
            dspName = NAME + platformPriceLevel;
        }
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(type).setDspId(dspName)
                .setDspVersion(VERSION).setBlockId(mOurBlockId);
        // Only positive durations are attached, so the one-argument overload's -1 leaves the time
        // field out of the report.
        if (useTime > 0) {
            builder.setUserTime(useTime);
        }
        ReportHelper.getInstance().reportSplash(builder);
    }

    private void reportEvent(String type) {
        reportEvent(type, -1);
    }

    /**
     * 接口回调加载广告失败
     */
    private void callbackFailed(int error, String msg) {
        // Every failure path ends here, so getStatusCode reports 4 even when no listener is set.
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsFailure(mOurBlockId, error, msg);
        }
    }

    @Override
    public void setSkipView(final View skipView) {
        // The base class stores the view first; this platform then hides it on the main thread.
        super.setSkipView(skipView);
        if (skipView != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    skipView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String blockId, String appBlockId, SplashAdListener splashAdListener) {
        // Stored before validation so that failure callbacks for bad arguments still carry the
        // caller's block id.
        mOurBlockId = appBlockId == null ? "" : appBlockId;
        mSplashAdListener = splashAdListener;
        LogUtil.i(TAG, "GDT_YSSplash preload: [appKey=" + appKey + ",thirdBlockId=" + blockId + "]");
        if (activity == null) {
            String logMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, logMsg);
            callbackFailed(10002, logMsg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            String logMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, logMsg);
            callbackFailed(10002, logMsg);
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            String logMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, logMsg);
            callbackFailed(10002, logMsg);
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            String logMsg = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.e(TAG, logMsg);
            callbackFailed(10002, logMsg);
            return;
        }
        // appSecret must be JSON with both "time" and "htmlUrl"; a missing key throws
        // JSONException and fails with code 10002, the same code used for empty arguments.
        try {
            JSONObject jsonObject = new JSONObject(appSecret);
            mTime = jsonObject.getString("time");
            mHtmlUrl = jsonObject.getString("htmlUrl");
            if (TextUtils.isEmpty(mHtmlUrl)) {
                String logMsg = LogMsgConstants.getParameterEmptyLogger("htmlUrl");
                LogUtil.w(TAG, logMsg);
                callbackFailed(10002, logMsg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.w(TAG, "Failed to parse \"appSecret\" as a JSONObject. Exception is " + e.getMessage());
            callbackFailed(10002, "Failed to parse \"appSecret\" as a JSONObject.");
            return;
        }

        // Only the application context is kept strongly, for the image download started in
        // onADLoaded.
        mActivity = new WeakReference<Activity>(activity);
        mContext = activity.getApplicationContext();
        mBlockId = blockId;
        //首次使用需要初始化
        GDTManager.init(activity.getApplicationContext(), appKey);
        // The ad request and the template fetch run at the same time; neither waits for the other.
        performLoadAd(activity, appKey, blockId);
        obtainSplashHtmlTemplate();
    }

    private void performLoadAd(Activity activity, String appKey, String blockId) {
        // Repeated preload calls while loading (1) or ready (2) do not start a second request, but
        // a failed (4) or shown (3) state does.
        if (mStatusCode != 1 && mStatusCode != 2) {
            mStatusCode = 1;
            nativeAD = new NativeAD(activity, appKey, blockId, this);
            // Requests a single ad; onADLoaded uses only the first element of the result list.
            nativeAD.loadAD(1);
            reportEvent("03");
        } else {
            //如果当前状态正在加载中或已加载成功，不再处理其他未知调用
            LogUtil.d(TAG, "Third-party ads are being loaded or have been loaded.");
        }
    }

    private void obtainSplashHtmlTemplate() {
        mTemplateDirPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        mTemplateZipPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);
        //zip文件是否已存在？存在则直接解压
        File mTemplateZipFile = new File(mTemplateZipPath);
        // A zip already on disk is reused only if it unpacks; a failed unpack falls through to a
        // fresh download that overwrites it.
        if (mTemplateZipFile.exists() && IdsUtil.uncompressZip(mTemplateZipPath, mTemplateDirPath)) {
            isTemplateDownloadOk = true;
            // When the cached template is ready before the ad, this call is ignored because
            // isAdLoadOk is still false; the later ad callback then completes readiness.
            callbackAdReady();
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, mTemplateZipPath, mTemplateDownloadListener);
        }
    }

    /**
     * A download failure reports code 10001, and a completed download that cannot be unpacked
     * reports code 10010.
     */
    private DownloadListener mTemplateDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStarted() {
            LogUtil.v(TAG, "onDownloadStarted");
        }

        @Override
        public void onDownloadProcess(double percent, long finishedLength) {
            //DO NOTHING.
        }

        @Override
        public void onDownloadFailed(String msg) {
            LogUtil.w("onDownloadFailed->" + msg);
            callbackFailed(10001, "onDownloadFailed->" + msg);
        }

        @Override
        public void onDownloadCompleted() {
            LogUtil.i(TAG, "onDownloadCompleted");
            boolean isUncompressSuccess = IdsUtil.uncompressZip(mTemplateZipPath, mTemplateDirPath);
            if (isUncompressSuccess) {
                isTemplateDownloadOk = true;
                callbackAdReady();
            } else {
                LogUtil.w(TAG, "Template file download success, but uncompress failed.");
                mStatusCode = 4;
                callbackFailed(10010, "Template file download success, but uncompress failed.");
            }
        }
    };

    private void callbackAdReady() {
        LogUtil.d(TAG, "Third-party ad load success? " + isAdLoadOk + ", splash template file is ok? " + isTemplateDownloadOk);
        // Both flags must be true; e.g. template done and ad still loading only logs a warning,
        // and the next callback to finish fires onAdsReady.
        if (isAdLoadOk && isTemplateDownloadOk) {
            mStatusCode = 2;
            reportEvent("04");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsReady(mOurBlockId);
            }
        } else {
            LogUtil.w(TAG, "The necessary conditions are not met, ignored this callback.");
        }
    }

    @Override
    public void show(ViewGroup container, String blockId, String ourBlockId) {
        LogUtil.v(TAG, "GDT_YSSplash show: " + ourBlockId);
        mOurBlockId = ourBlockId;
        // The bean was built with the vendor block id in onADLoaded; here the caller's id replaces
        // it before display.
        if (mNativeAdBean != null) {
            mNativeAdBean.ourBlockId = mOurBlockId;
        }
        // The inner listener is created once and reused; only its container changes on each show.
        if (mInnerSplashListener == null) {
            mInnerSplashListener = new InnerSplashAdListener();
        }
        mInnerSplashListener.setAdContainer(container);
        // Without an activity or container nothing is shown and the caller receives onAdsDismissed
        // with type 2.
        if (mActivity.get() == null || container == null) {
            LogUtil.e(TAG, "The splash activity is destroyed or view container is null.");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        } else {
            // Report and view creation run on the main thread because SplashNativeView adds views
            // to the container.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportEvent("14");
                    splashNativeView = new SplashNativeView();
                    splashNativeView.showSplash(mActivity.get(), container, mNativeAdBean, mTemplateDirPath, mTime, mScore, mAction, mInnerSplashListener);
                }
            });
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The block id argument is ignored; one instance tracks a single status.
        return mStatusCode;
    }

    @Override
    public void onPause() {
        // DO NOTHING.
    }

    @Override
    public void onResume() {
        // DO NOTHING.
    }

    @Override
    public void onDestroy() {
        // Only drops references to the SDK objects; the splash view is the one part that gets an
        // explicit onDestroy.
        if (nativeAD != null) {
            nativeAD = null;
        }
        if (nativeADDataRef != null) {
            nativeADDataRef = null;
        }
        if (splashNativeView != null) {
            splashNativeView.onDestroy();
            splashNativeView = null;
        }
    }

    @Override
    public void reportCloseSplashAd() {
        // Reports the same event as InnerSplashAdListener.onAdsDismissed, for closes started by
        // the caller.
        reportEvent("07");
    }

    // -------------------下面是接口的实现---------------------------------------------------------
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        LogUtil.i(TAG, "Third-party ads load successfully.");
        // A null or empty list is treated as a failed load with code 10001, like onNoAD.
        if (list != null && !list.isEmpty()) {
            nativeADDataRef = list.get(0);
            mNativeAdBean = new NativeAdBean();
            mNativeAdBean.platformName = NAME;
            mNativeAdBean.ourBlockId = mBlockId;
            mNativeAdBean.iconUrl = nativeADDataRef.getIconUrl();
            mNativeAdBean.imageUrl = nativeADDataRef.getImgUrl();
            mNativeAdBean.title = nativeADDataRef.getTitle();
            mNativeAdBean.desc = nativeADDataRef.getDesc();
            // App icon, name and description come from the aggregation config, not from the ad; if
            // that config or its global section is missing they stay unset.
            AggregationConfigParser.RealConfig realConfig = ConfigManager.get().getConfig(4);
            if (realConfig != null && realConfig.globalConfig != null) {
                mNativeAdBean.icon = realConfig.globalConfig.icon;
                mNativeAdBean.appName = realConfig.globalConfig.appName;
                mNativeAdBean.appDesc = realConfig.globalConfig.appDesc;
            }
            mScore = String.valueOf(nativeADDataRef.getAPPScore());
            // The button label differs for app-install ads and other ads.
            if (nativeADDataRef.isAPP()) {
                mAction = "免费下载";
            } else {
                mAction = "立即打开";
            }
            // isAdLoadOk is not set here; the ad counts as loaded only once its images are
            // downloaded and the icon color step has finished.
            NativeDownloadManager.getInstance().download(mContext, mBlockId, mNativeAdBean, new NativeImageDownloadListener());
        } else {
            LogUtil.w(TAG, "Third-party ads response data is error!");
            callbackFailed(10001, "Third-party ads response data is error!");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.w(TAG, "Third-party ads load failure, error code is " + adError.getErrorCode()
                + ", error msg is " + adError.getErrorMsg());
        // Same handling as onADError: state 4 and code 10001 carrying the SDK's own error code and
        // message.
        mStatusCode = 4;
        callbackFailed(10001, "ErrorCode=" + adError.getErrorCode() + ", ErrorMsg=" + adError.getErrorMsg());
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        LogUtil.w(TAG, "Third-party ads load failure, error code is " + adError.getErrorCode()
                + ", error msg is " + adError.getErrorMsg());
        mStatusCode = 4;
        callbackFailed(10001, "ErrorCode=" + adError.getErrorCode() + ", ErrorMsg=" + adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        LogUtil.v(TAG, "onADStatusChanged");
    }

    /**
     * Receives the image download result and turns it into the ad half of the readiness check.
     */
    private class NativeImageDownloadListener implements NativeDownloadListener {

        @Override
        public void onDownloadSucceeded(final NativeAdBean nativeBean) {
            LogUtil.v(TAG, "Third-party ads load successfully, and download image or icon resource success.");
            // After download, iconUrl is read as a local file path; the decoded bitmap is averaged
            // off the main thread.
            Bitmap iconBmp = BitmapFactory.decodeFile(nativeBean.iconUrl);
            AsyncTaskExecutor.getInstance().execute(new RGBAverageTask(iconBmp, new RGBAverageTask.Callback() {
                @Override
                public void onSuccess(int r, int g, int b, int a) {
                    nativeBean.red = r;
                    nativeBean.green = g;
                    nativeBean.blue = b;
                    isAdLoadOk = true;
                    mNativeAdBean = nativeBean;
                    callbackAdReady();
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.w(TAG, msg);
                    // A failed color average still marks the ad ready, so the color fields are
                    // optional for display.
                    isAdLoadOk = true;
                    mNativeAdBean = nativeBean;
                    callbackAdReady();
                }
            }));
        }

        @Override
        public void onDownloadFailed(NativeAdBean nativeBean) {
            LogUtil.w(TAG, "Third-party ads load successfully, but download image or icon resource failure.");
            // Failing to fetch the ad's images fails the whole splash, even though the SDK load
            // succeeded.
            mStatusCode = 4;
            callbackFailed(10001, "Third-party ads load successfully, but download image or icon resource failure.");
        }
    }

    /**
     * Bridges SplashNativeView events: exposure and click go to the SDK ad object for its
     * tracking, each event is reported, and the caller's listener is then notified.
     */
    private class InnerSplashAdListener implements SplashAdListener {

        private ViewGroup mAdContainer;

        public void setAdContainer(ViewGroup adContainer) {
            this.mAdContainer = adContainer;
        }

        @Override
        public void onAdSkip(long userTime) {
            LogUtil.d(TAG, "Third-party splash ads are skipped by user, duration time is " + userTime);
            // The skip duration is narrowed from long to int for the report.
            reportEvent("16", (int) userTime);
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdSkip(userTime);
                // A skip is forwarded to the caller as a skip followed by a dismissal with type 1.
                mSplashAdListener.onAdsDismissed(mOurBlockId, 1);
            }
        }

        @Override
        public void onTick(long countDown) {
        }

        @Override
        public void onAdsReady(String ourBlockId) {
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            LogUtil.d(TAG, "Third-party splash ads are exposed successfully.");
            if (nativeADDataRef != null) {
                // Passes the container the ad was drawn in to the SDK as the exposure view.
                nativeADDataRef.onExposured(mAdContainer);
            }
            // State 3 is only set here, after the view reports the ad on screen.
            mStatusCode = 3;
            reportEvent("05");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsPresent(ourBlockId);
            }
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            LogUtil.d(TAG, "Third-party splash ads are clicked successfully.");
            if (nativeADDataRef != null) {
                nativeADDataRef.onClicked(mAdContainer);
            }
            reportEvent("06");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsClick(ourBlockId);
            }
        }

        @Override
        public void onAdsDismissed(String ourBlockId, int dismissType) {
            LogUtil.d(TAG, "Third-party splash ads are closed.");
            // The close event is reported for every dismissal the view sends, whatever its type.
            reportEvent("07");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(ourBlockId, dismissType);
            }
        }

        @Override
        public void onAdsFailure(String ourBlockId, int code, String message) {
            LogUtil.d(TAG, "Third-party splash ads show failed, message is " + message);
            // A display failure from the view ends in the same failed state and caller callback as
            // a load failure, with the view's code and message.
            callbackFailed(code, message);
        }
    }
}
