/*
 * Adapts the Sigmob splash SDK to the host's splash-platform contract and reports each stage
 * through ReportHelper. preload checks its inputs, then posts SDK start-up to the main looper and
 * signals onAdsReady once start-up has run; the actual splash request is made only later in show,
 * which builds a WindSplashAD on the main looper. AdListener receives the SDK's splash events and
 * forwards them to the stored SplashAdListener. mStatusCode is shared by all paths: it moves to 1
 * after validation and 2 after start-up, then ends at 3 on close or 4 on any failure. preload must
 * run first, because show reads the activity and our block id stored there.
 */
package com.valretix.room_sigmob.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.plugins.factory.IChannel;
import com.valretix.room_sigmob.platform.thirdparty.SigMobController;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.lang.ref.WeakReference;

/**
 * @Description:SigMob Android Splash Ads收敛层实现类
 */
@IChannel(key = "Sigmob", type = "Splash")
public class SigMobSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_SigMobSplash";

    private WindSplashAD mWindSplashAD;
    private SplashAdListener mSplashAdListener;
    private String mOurBlockId;
    /**
     * Weakly held so this adapter does not keep the activity alive; show dereferences it when the
     * posted runnable finally runs.
     */
    private WeakReference<Activity> mActivity;
    private int mStatusCode = 0;
    /**
     * Every SDK call and view change is funnelled through this main-looper handler, whatever
     * thread the host calls from.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isSDKIncluded() {
        return SigMobController.isSDKIncluded();
    }

    @Override
    public void preload(final Activity activity, final String appKey, final String appSecret, final String thirdPartyBlockId, String ourBlockId, final SplashAdListener splashAdListener) {
        LogUtil.i(TAG, "SigMob: load ad [appKey=" + appKey + ", AppSecret=" + appSecret + ", thirdBlockId=" + thirdPartyBlockId + "]");
        // The listener, activity and block id are stored before any check, so callbackFailed can
        // reach the listener with a non-null block id even when validation fails.
        mSplashAdListener = splashAdListener;
        mActivity = new WeakReference<>(activity);
        // Normalised to "" so later reports and callbacks never pass null; reportEvent treats ""
        // as no block id.
        mOurBlockId = (null == ourBlockId) ? "" : ourBlockId;
        // Checks run in order activity, appKey, blockId, appSecret; the first failure calls
        // callbackFailed once and returns, leaving status 4 and skipping start-up.
        if (activity == null) {
            String errorLog = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, errorLog);
            callbackFailed(errorLog);
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            String errorLog = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, errorLog);
            callbackFailed(errorLog);
            return;
        }

        if (TextUtils.isEmpty(thirdPartyBlockId)) {
            String errorLog = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, errorLog);
            callbackFailed(errorLog);
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            String errorLog = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.w(TAG, errorLog);
            callbackFailed(errorLog);
            return;
        }

        mStatusCode = 1;
        reportEvent("03");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The controller's appId parameter receives appSecret here, and the application
                // context rather than the activity is handed to the SDK.
                SigMobController.getInstance().init(activity.getApplication(), appSecret, appKey);
                mStatusCode = 2;
                reportEvent("04");
                // Ready is signalled as soon as start-up returns, without fetching an ad; the
                // fetch happens when show constructs the WindSplashAD.
                if (null != mSplashAdListener) {
                    SigMobSplash.this.mSplashAdListener.onAdsReady(SigMobSplash.this.mOurBlockId);
                }
            }
        });
    }

    @Override
    public void show(final ViewGroup container, final String blockId, String ourBlockId) {
        LogUtil.i(TAG, "SigMob: show ad [ " + blockId + " ]");
        //创建开屏请求
        final WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(thirdPartyBlockId, "User123", null);
        splashAdRequest.setDisableAutoHideAd(false); //设置自动隐藏广告
        //广告加载的超时时间
        splashAdRequest.setFetchDelay(5);
        // The try covers only the post call itself; anything thrown inside run() happens later on
        // the main looper and is not caught here.
        try {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWindSplashAD = new WindSplashAD(mActivity.get(), container, splashAdRequest, new AdListener());
                    reportEvent("14");
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                // A failed post ends the splash as dismissed with reason 2, whereas a normal close
                // in onSplashClosed passes 0.
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
        }

    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // The block id argument is ignored, so one instance tracks a single splash.
        return mStatusCode;
    }

    @Override
    public void reportCloseSplashAd() {
        // Reports the same close event type as onSplashClosed but leaves the status and listener
        // untouched.
        reportEvent("07");
    }

    @Override
    public void setSkipView(final View skipView) {
        // The base class receives the view first, then it is hidden via a posted runnable so the
        // visibility change happens on the main thread; a null view only reaches the base class.
        super.setSkipView(skipView);
        if (null != skipView) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    skipView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Validation failures all use error code 10002, while SDK presentation failures pass the SDK's
     * own error code.
     */
    private void callbackFailed(String logger) {
        mStatusCode = 4;
        if (null != mSplashAdListener) {
            mSplashAdListener.onAdsFailure(mOurBlockId, 10002, logger);
        }
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; no SDK teardown call is made.
        if (null != mWindSplashAD) {
            mWindSplashAD = null;
        }
    }

    /**
     * Inner class, so each callback reads the adapter's current listener, block id and status
     * rather than copies taken at show time.
     */
    private class AdListener implements WindSplashADListener {
        @Override
        public void onSplashAdSuccessPresentScreen() {
            reportEvent("05");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsPresent(mOurBlockId);
            }
        }

        @Override
        public void onSplashAdFailToPresent(WindAdError windAdError, String s) {
            mStatusCode = 4;
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsFailure(mOurBlockId, windAdError.getErrorCode(), windAdError.toString());
            }
        }

        @Override
        public void onSplashAdClicked() {
            reportEvent("06");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsClick(mOurBlockId);
            }
        }

        @Override
        public void onSplashClosed() {
            // Status becomes 3 before the close event is reported and the host is told of a
            // dismissal with reason 0.
            mStatusCode = 3;
            reportEvent("07");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    }

    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType).setDspId("Sigmob")
                .setDspVersion("2.18.3");
        // The block id is attached only when non-empty, e.g. "" after a null ourBlockId in preload
        // produces a report with no block id.
        if (!TextUtils.isEmpty(mOurBlockId)) {
            builder.setBlockId(mOurBlockId);
        }
        ReportHelper.getInstance().reportSplash(builder);
    }
}
