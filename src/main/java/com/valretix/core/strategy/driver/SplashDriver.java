package com.valretix.core.strategy.driver;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.aggregate.BuildConfig;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.NetworkUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.app.LifecycleManager;
import com.valretix.core.app.PermissionChecker;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.core.strategy.driver.load.ICandidate;
import com.valretix.core.strategy.driver.load.ISplashDriver;
import com.valretix.core.strategy.driver.load.PriorityCandidate;
import com.valretix.core.strategy.driver.load.RateCandidate;
import com.valretix.core.strategy.driver.load.SplashDataParser;

import java.util.ArrayList;
import java.util.List;

/***
 * Aggregation SDK driver for adtype of Splash AD
 * <p>
 * Accept the call of client , use the data form aggregatin-console to create
 * candidate and call back to client.
 *
 *
 */
public class SplashDriver implements IClockGuard, ISplashDriver {

    private static final String TAG = "ValretixAds_" + SplashDriver.class.getSimpleName();

    /**
     * The timeout for loading aggregation config. ,  second
     */
    public static int LOAD_CONFIG_TIMEOUT = 3;

    /**
     * The timeout for loading until AD has loaded , second
     */
    public static int LOAD_AD_TIME_OUT = 4;

    /**
     * The timeout for showing AD after load AD success , second
     */
    public static int SHOW_AD_TIME_OUT = 8;

    /**
     * The block id from valretix aggregation console
     */
    private String mOurBlockID;

    /**
     * The request env for the params in one splash AD request
     */
    private SplashRequestEnv mEnv;

    // The counter of retry load splash AD
    private volatile int requestCount = 0;
    // Max retry request times
    private int maxRetryCount = 2;

    /**
     * The list of all blocks on parse and check from aggregation config
     */
    List<SplashBlock> mBlocks = new ArrayList<>();

    /**
     * Parent class , define the life of AD candidate many and how to run them
     */
    private ICandidate mCandidate;

    /**
     * The responder of SplashDriver , to return whole callback to client
     */
    private SplashResponder mResponder;

    /**
     * clock alarm
     */
    private SplashClock mClock;

    /**
     * lock for create multi candidate at the same time
     */
    private volatile boolean mRejectToRequest;

    /**
     * 是否已经初始化，加载配置
     */
    private boolean isInitInvoked;

    /**
     * 是否已有可用的配置
     */
    private volatile boolean hasValidConfig;

    private SplashDriver() {
    }

    private static class Single {
        private static final SplashDriver mInstance = new SplashDriver();
    }

    public static SplashDriver get() {
        return Single.mInstance;
    }

    /**
     * Load .
     *
     * @param activity    the activity
     * @param container   the container for load Splash AD view
     * @param skipView    the skip view
     * @param ourblockID  the ourblock id
     * @param iValretixAdsListener
     */
    public void load(Activity activity, ViewGroup container, View skipView, String ourblockID, IValretixAdsListener
            iValretixAdsListener) {
        LogUtil.i(TAG, "Version: " + BuildConfig.VERSION_NAME + ", productName: ValretixSplashAd");
        LogUtil.i(TAG, "----------ValretixSplashAd INIT----------");
        LogUtil.d(TAG, "Platform list : " + SplashFactory.getInstance().getPlatformList());

        if (mRejectToRequest || (mCandidate != null && mCandidate.isInRequest())) {
            LogUtil.i(TAG, "Splash request is already send");
            return;
        }

        mRejectToRequest = true;
        requestCount = 0;

        mOurBlockID = ourblockID;

        // 埋点事件流程1
        if (!isInitInvoked) {
            reportEvent("15");
            isInitInvoked = true;
        }

        mResponder = new SplashResponder();
        mResponder.setIValretixAdsListener(iValretixAdsListener);


        // save current activity for later use
        updateCurrentActivity(activity, container, skipView);

        // create a new clock
        updateClock();

        // 判断权限是否存在
        if (PermissionChecker.checkAccessNetworkStatePermission(activity)) {
            if (!NetworkUtil.isConnected(activity)) {
                Log.e("tag_valretix", "Network disconnect!");
                LogUtil.d(TAG, "load failed: Network disconnect!");
                mRejectToRequest = false;
                if (iValretixAdsListener != null) {
                    iValretixAdsListener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED, "Network disconnect!");
                }
                return;
            }
            if (ActivityUtils.isActivityActive(activity)) {

                // 请求广告变现聚合控制台的广告配置
                requestAggregationConfig();
                // 清空不必要的视图
                container.removeAllViews();
            } else {
                mRejectToRequest = false;
                LogUtil.d(TAG, "load failed: The current activity is destroyed or finishing.");
                Log.e("tag_valretix", "The current activity is destroyed or finishing.");
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.ACTIVITY_ERROR, "The current activity is destroyed or finishing.");
            }
        } else {
            mRejectToRequest = false;
            LogUtil.d(TAG, "load failed: No ACCESS_NETWORK_STATE permission!");
            Log.e("tag_valretix", "No ACCESS_NETWORK_STATE permission!");
            if (iValretixAdsListener != null) {
                iValretixAdsListener.onAdsFailure(mOurBlockID, ValretixAdsError.INITIALIZE_FAILED, "No ACCESS_NETWORK_STATE permission!");
            }
        }
    }


    /**
     * Create a new clock guarded by this driver
     */
    private void updateClock() {
        mClock = new SplashClock(this);
        mClock.setGuard(this);
    }

    /**
     * clock call back
     */
    @Override
    public void onAlarm(int event) {
        // 2: loading config timed out, 4: loading AD timed out
        if (event == 2) {
            LogUtil.d(TAG, "load ad config time out");
            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "Load config timeout.");
            mRejectToRequest = false;
        } else {
            if (event == 4) {
                LogUtil.d(TAG, "load ad time out and all failed");

                if (mResponder != null) {
                    mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out and all failed");
                }

            }
        }
    }

    /**
     * Request aggregation config to determine whether there are any available platform ADs.
     * <p>
     * If available , create the corresponding AD candidates and request.
     */
    private void requestAggregationConfig() {

        if (hasValidConfig) {
            LogUtil.d(TAG, "use cache config to load");
            mRejectToRequest = false;
            createCandidateAndRequest();
            return;
        }

        mClock.alarmFor(2, SplashDriver.LOAD_CONFIG_TIMEOUT);

        ConfigManager.get().loadSplashAdConfig(mOurBlockID, new RequestCallback() {
            @Override
            public void onComplete(Object... result) {
                // 埋点事件流程2
                SplashDriver.this.reportEvent("02");

                mRejectToRequest = false;
                double consumeTime = mClock.getConsumeTime();
                LogUtil.v(TAG, "Load splash AD config completed, time--> " + (consumeTime / 1000) + "s");
                try {
                    if (!mClock.isToAlarm()) {
                        mClock.cancelAlarm();
                        AggregationConfigParser.RealConfig config = (AggregationConfigParser.RealConfig) result[0];
                        if (SplashDataParser.isEmpty(config)) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "The aggregation block config is empty.");
                            return;
                        }

                        if (!SplashDataParser.match(config, mOurBlockID)) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "The aggregation blockId does not match.");
                            return;
                        }

                        // 1. Parse the mConfig into SplashBlocks
                        // 2. Check to find out the available blocks
                        mBlocks = SplashDataParser.from(config);
                        LogUtil.d(TAG, "there are " + mBlocks.size() + " third party block pass parse");
                        if (mBlocks.size() == 0) {
                            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "the params to load ad's error or show state of All ad's is out of limited");
                            return;
                        }

                        createCandidateAndRequest();

                    }

                } catch (Exception e) {
                    LogUtil.d(TAG, "error when request config of Splash AD , e=" + e.getMessage());
                    mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, "parse error on request config of Splash AD");
                }
            }

            @Override
            public void onError(int code, String msg) {
                mClock.cancelAlarm();
                long consumeTime = mClock.getConsumeTime();
                LogUtil.v(TAG, "Load splash AD config time--> " + (consumeTime / 1000) + "s");
                LogUtil.v(TAG, "error on load splash config , code=" + code + ", msg=" + msg);
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.REQUEST_CONFIG_FAILED, msg);
                mRejectToRequest = false;
            }
        });
    }


    /**
     * create the chain of candidate by block list , run request and manage their life .
     */
    private void createCandidateAndRequest() {

        mCandidate = new PriorityCandidate(mBlocks, 1);

        ICandidate rateCandidate = new RateCandidate(mBlocks, 2);
        mCandidate.next(rateCandidate);


        mCandidate.setDriver(this);
        mCandidate.setClock(mClock);
        hasValidConfig = true;

        LogUtil.d(TAG, "start to request platform ad");
        // 向各平台请求广告
        if (!mCandidate.requestAD(mOurBlockID, mEnv, mResponder)) {

            mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.CONFIG_ERROR, "can't create any platform invalid, please check the ad config, request params or SDK for aggregate ad");
        }
    }

    /**
     * All candidate has tried be loaded but still has no any ad for display,
     * call back to client side and noticing all platform are failed
     */
    @Override
    public void onAllLoadedFailed() {
        LogUtil.d(TAG, "#onAllLoadedFailed..." + (mClock != null ? mClock.isToAlarm() : "null"));
        requestCount++;
        if (requestCount > maxRetryCount) {
            LogUtil.d(TAG, "load ad failed , and count of retry out of limit");
            if (mResponder != null) {
                mResponder.onAdsFailure(mOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad failed , and count of retry out of limit");

            }

            //  取消最后的轮询请求的延时任务
            if (mClock != null) {
                mClock.cancelAlarm();
            }
            return;
        }
        // retry only while the AD load alarm (event 4) is still pending
        if (mClock != null && mClock.getAlarmEvent() == 4 && !mClock.isToAlarm()) {
            LogUtil.d(TAG, "onAllLoadedFailed: now re run all candidate ");
            createCandidateAndRequest();

        }
    }


    /**
     * Update current activity in same time for request Splash AD
     *
     * @param activity  the activity
     * @param container the container
     * @param skipView  the skip view
     */
    private void updateCurrentActivity(Activity activity, ViewGroup container, View skipView) {
        mEnv = new SplashRequestEnv();
        mEnv.setActivity(activity);
        mEnv.setContainer(container);
        mEnv.setSkipView(skipView);

        LifecycleManager.get().registerSplashActivity(activity);

    }

    private void reportEvent(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mOurBlockID)
                .setEventType(eventType);
        ReportHelper.getInstance().reportSplash(builder);
    }

}
