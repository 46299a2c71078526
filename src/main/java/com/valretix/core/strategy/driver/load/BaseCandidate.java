/*
 * Base of a chain of splash-ad candidates. The constructor builds a pool of platforms from
 * SplashBlock configs, grouped by our block ID, keeping only blocks the subclass takes in and
 * sorting each list. requestAD starts the shared SplashClock's load alarm, moves up to
 * mRequestAsyncCount platforms from the pool into mRequesting and preloads them. Platform results
 * come back through the ISplashAdWatcher methods: the head of mRequesting is shown once it has
 * loaded, failures retry the pool or pass to nextCandidate, and a presented ad switches the clock
 * to the show alarm. setClock and setDriver must be called before requestAD; calling them on the
 * head candidate passes them down the chain.
 */
package com.valretix.core.strategy.driver.load;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.common.utils.ActivityUtils;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.factory.SplashFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.SplashDriver;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.core.strategy.driver.bean.SplashPlatform;
import com.valretix.core.strategy.driver.bean.SplashRequestEnv;
import com.valretix.core.strategy.driver.clock.IClockGuard;
import com.valretix.core.strategy.driver.clock.SplashClock;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 开屏广告候选集基类
 *
 */
public abstract class BaseCandidate implements ICandidate, ISplashAdWatcher , IClockGuard {

	private static final String TAG = "ValretixAds_BaseCandidate";
	protected IValretixAdsListener mListener;

	/**
	 * Asked when this candidate has nothing to request or all its loads fail; null ends the chain.
	 */
	protected ICandidate nextCandidate; // 候选下一个

	// 初始化时候创建所有的platform
	Map<String , List<SplashPlatform>> allPlatforms;

	/**
	 * Platforms now loading, in request order; the head is the one preferred for showing. A
	 * platform leaves its pool list when added here and goes back only through resetPlatforms.
	 * Guarded by its own monitor.
	 */
	protected final LinkedList<SplashPlatform> mRequesting = new LinkedList<>();
	// 记录实际并发请求的数量
	private AtomicInteger mRealAsync = new AtomicInteger();
	// loading 失败的服务列表
	protected List<SplashPlatform> mRequestFail = new ArrayList<>();
	// loading 失败数
	private volatile int failedCount = 0;

	/**
	 * The platform handed to show(). While it is non-null, further show calls return early;
	 * onFailed for that platform or onDismiss clears it.
	 */
	private SplashPlatform mCurStubShowPlatform;
	private SplashRequestEnv mEnv;

	private SplashClock mClock;
	private ISplashDriver mDriver;
	/**
	 * Upper bound on how many platforms one requestAD call preloads at the same time.
	 */
	protected int mRequestAsyncCount;
	/**
	 * hasShow, isFocus and isOnClick are read by LifecycleCallBack to decide when a shown ad ends.
	 */
	boolean hasShow = false;
	boolean isFocus = true;
	boolean isOnClick = false;
	private Application.ActivityLifecycleCallbacks mLifecycleCallback; // 用来注销生命周期回调
	/**
	 * Block ID of the latest request, used by onAlarm when reporting a timeout.
	 */
	private String curOurBlockID = "";

	/**
	 * Every block's ID gets a list even when takeIn rejects the block or no plugin exists, so the
	 * pool can hold empty lists; requestAD treats an empty list like a missing one.
	 */
	public BaseCandidate(List<SplashBlock> list, int requestAsyncCount) {
		mRequestAsyncCount = requestAsyncCount;
		allPlatforms = new HashMap<>();
		for (SplashBlock splashBlock : list) {
			List<SplashPlatform> splashPlatformList = allPlatforms.get(splashBlock.getOurBlockID());
			if (splashPlatformList == null){
				splashPlatformList = new ArrayList<>();
				allPlatforms.put(splashBlock.getOurBlockID(),splashPlatformList);
			}
			// 子类进行 区分
			if (!takeIn(splashBlock)){
				continue;
			}
			SplashPlatform platform = generatePlatform(splashBlock);
			if (platform == null) {
				continue;
			}
			splashPlatformList.add(platform);
		}
		// Sorting runs only after all blocks are added, so each list is ordered as a whole.
		for (List<SplashPlatform> objPlatformList : allPlatforms.values()) {
			// 子类进行优先级/权重排序
			adjustPlatforms(objPlatformList);
		}
	}

	SplashPlatform generatePlatform(SplashBlock block) {
		// Returns null when the factory has no plugin for the block's third-party name and ads
		// version; the constructor then skips the block.
		BaseSplashPlatform realPlatform = SplashFactory.getInstance().obtainAdPlugin(
				block.getThirdPartyName(), block.getAppKey(), block.getAppSecret(), block.getThirdPartyBlockID(),
				block.getAdsVersion());
		if (realPlatform == null) {
			LogUtil.d(TAG, "can't create platform , name=" + block.getThirdPartyName() + ", adsVersion=" + block.getAdsVersion());
			return null;
		}
		SplashPlatform platform = new SplashPlatform(block);
		platform.setRealPlatform(realPlatform);
		return platform;
	}

	@Override
	public boolean requestAD(String ourBlockID,final SplashRequestEnv env,IValretixAdsListener listener) {
		// Passing true lets a candidate with nothing to request fall through to nextCandidate.
		return requestAD(ourBlockID, env, listener, true);
	}

	/**
	 *
	 * @param env
	 * @param listener
	 * @param isFromNextWhenFailed
	 * @return 是否发起了请求
	 */
	private boolean requestAD(String ourBlockID, final SplashRequestEnv env, IValretixAdsListener listener, boolean isFromNextWhenFailed) {
		// Stored before any check, so even a request that fails here updates the ID that onAlarm
		// reports.
		curOurBlockID = ourBlockID;
		if (listener == null){
			LogUtil.d(TAG ,"the IValretixAdsListener is null");
			Log.d("tag_valretix","IValretixAdsListener is null , please check it.");
			return false;
		}
		// When isFromNextWhenFailed is false (a retry from onFailed), the chain is not consulted
		// and false goes back to the caller to decide.
		if (allPlatforms.get(ourBlockID) == null || allPlatforms.get(ourBlockID).size() == 0) {
			LogUtil.d(TAG, "requestAD, but candidate of " + this.getClass().getSimpleName() + " have nor platform can use");
			if(nextCandidate != null && isFromNextWhenFailed){
				LogUtil.d(TAG,"requestAD from next candidate");
				return nextCandidate.requestAD(ourBlockID,env,listener);
			}else{
				LogUtil.d(TAG, "have nor platform can be use");
				return false;
			}
		}
		LogUtil.d(TAG, "request ad from " + this.getClass().getSimpleName());
		StringBuilder requestInfo = new StringBuilder("----------------------->  ");
		mListener = listener;
		mEnv = env;
		// 清空并准备进行预加载
		mRealAsync.set(0);
		// A retry inside the same load window keeps the running alarm, so the deadline is not
		// extended; only a request made while the clock is in another state starts a fresh
		// LOAD_AD_TIME_OUT countdown.
		if (mClock.getAlarmEvent()!=SplashClock.LOAD_AD_ALARM) {
			mClock.alarmFor(SplashClock.LOAD_AD_ALARM, SplashDriver.LOAD_AD_TIME_OUT);
		}
		// The shared clock reports to whichever candidate last requested, so a fallback candidate
		// takes over timeout handling.
		mClock.setGuard(this);
		// 同步集合添加数据
		synchronized (mRequesting) {
			// Each pass takes the subclass's next choice and removes it from the pool, so the next
			// getNextRequest sees a different platform. Over-limit platforms are dropped without
			// using a slot. Example: count 2 and pool [A (over limit), B, C] → A is removed, i
			// steps back, then B and C are requested.
			for (int i = 0; i < mRequestAsyncCount; i++) {
				// 子类进行加权/优先抉择
				SplashPlatform platform = getNextRequest(ourBlockID);
				if (platform == null) {
					break;
				}
				if (platform.isOutOfLimit()) {
					LogUtil.d(TAG, platform.getBlock().getThirdPartyName() + " out of limit, so remove");
					if (i >= 0) {
						i--;
					}
					allPlatforms.get(platform.getBlock().getOurBlockID()).remove(platform);
					continue;
				}
				requestInfo.append(platform.getBlock().getThirdPartyName()).append("  ---  ");
				mRequesting.add(platform);
				allPlatforms.get(platform.getBlock().getOurBlockID()).remove(platform);

				mRealAsync.incrementAndGet();
			}
			if (mRequesting.isEmpty()) {
				// 如果mRequesting 没有东西的时候,有两种情况会导致:1. 超限了 2.已经没有广告可以填充
				if(isFromNextWhenFailed && nextCandidate != null) {
					return nextCandidate.requestAD(ourBlockID, env, listener);
				}
				return false;
			}
			LogUtil.d(TAG, "requestAD from " + requestInfo);
			// The loop iterates over a copy because a callback arriving during preload on this
			// thread can remove entries from mRequesting.
			for (SplashPlatform p : new ArrayList<>(mRequesting)) {
				p.preload(listener, env, this);
			}
			return true;
		}
	}

	@Override
	public void next(ICandidate candidate) {
		nextCandidate = candidate;
	}

	@Override
	final public void setClock(SplashClock clock) {
		this.mClock = clock;
		if (nextCandidate != null) {
			nextCandidate.setClock(clock);
		}
	}

	@Override
	public void setDriver(ISplashDriver driver) {
		this.mDriver = driver;
		if (nextCandidate != null) {
			nextCandidate.setDriver(driver);
		}
	}

	/**
	 * 显示一个平台
	 * @param platform
	 */
	private void show(SplashPlatform platform) {
		// 因为这里存在异步场景，必须判断一下
		if(mCurStubShowPlatform != null) {
			LogUtil.d(TAG,"Showing Platform isn't null.");
			return;
		}
		// Set before the timeout check, so after the load deadline has passed this candidate shows
		// nothing more until onFailed or onDismiss clears it.
		mCurStubShowPlatform = platform;
		if (mClock.isToAlarm()) {
			LogUtil.d(TAG, "Load countdown timer is overtime.");
			return;
		}
		// The lifecycle watcher is registered before showing, so a pause or resume during the ad
		// is observed.
		if (ActivityUtils.isActivityActive(mEnv.getActivity())) {
			LogUtil.d(TAG, "the activity state ok, start to show ");
			mLifecycleCallback = new LifecycleCallBack(platform,mEnv.getActivity());
			((Application)ClientProperties.sApplicationContext).registerActivityLifecycleCallbacks(mLifecycleCallback);
			platform.show(mEnv);
		} else {
			LogUtil.d(TAG, "the activity is null or isn't focus");
			mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.SHOW_ERROR, "the activity is null or isn't focus");
			// Unregisters any callback left from an earlier show.
			if(mLifecycleCallback != null){
				LogUtil.d(TAG,"remove lifecycle on show when error");
				((Application)ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(mLifecycleCallback);
			}
		}
	}

	/**
	 * 把所有的platform 放回platformList中
	 * @param platformList
	 */
	private void resetPlatforms(List<SplashPlatform> platformList){
		// Drains the given list back into the pool under each platform's block ID, leaving the
		// list empty.
		while (platformList != null && !platformList.isEmpty()){
			SplashPlatform platform = platformList.remove(0);
			allPlatforms.get(platform.getBlock().getOurBlockID()).add(platform);
		}
	}

	/**
	 * Empties the failed, loading and pooled lists, so later requestAD calls here find no platform
	 * and fall through to the next candidate.
	 */
	private void releaseAllPlatform(){
		mRequestFail.clear();
		mRequesting.clear();
		for (List<SplashPlatform> objPlatformList : allPlatforms.values()) {
			objPlatformList.clear();
		}
	}

	@Override
	public boolean isInRequest() {
		// True while at least one platform is still loading.
		return mRequesting.size() != 0;
	}

	@Override
	public void onLoadedSuccess(final SplashPlatform platform) {
		LogUtil.d(TAG, "onLoadedSuccess: " + platform.getBlock().getThirdPartyName());
		// 收集成功列表, 先判断loading阶段,再处理显示阶段
		if (mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
			synchronized (mRequesting) {
				if (mRequesting.size() == 0) {
					LogUtil.d(TAG, "the error mustn't appear, check the frame");
					mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.INTERNAL_ERROR,
							"platform loaded, but no record, please contact the developer");
					Log.d("tag_valretix", "platform loaded, but no record, please contact the developer");
					return;
				}
				mRealAsync.decrementAndGet();
				// The order of mRequesting decides preference: the head is shown at once, and any
				// other platform is only marked cached. Example: requesting [A, B] with B loading
				// first → B is cached and nothing is shown; when A loads, A is shown.
				SplashPlatform headPlatform = mRequesting.get(0);
				if (headPlatform == platform) {
					// 如果对于链表头部成功的加载了,则直接显示
					show(headPlatform);
					return;
				} else {
					// 否则先改为可用状态,等待
					platform.setCache(true);
					if (headPlatform.isCache()) {
						//如果链表早已准备好,实际上虽然不是链表头部,但是其效果和链表头部准备好是一样的效果
						show(headPlatform);
					}
				}
			}
		}
	}

	@Override
	public void onPresent(final SplashPlatform platform) {
		LogUtil.d(TAG, "onPresent: realShow : " + platform.getBlock().getThirdPartyName());
		// 显示以后, 就取消掉倒计时, 进入展示倒计时
		hasShow = true;
		isFocus = true;
		mClock.alarmFor(SplashClock.SHOW_AD_ALARM, SplashDriver.SHOW_AD_TIME_OUT);
		releaseAllPlatform();
		if (platform.getBlock().getShowNumber() > 0) {
			String key = ShowLimitHelper.getKey(platform.getBlock().isPriority(),
					platform.getBlock().getOurBlockID(), platform.getBlock().getThirdPartyBlockID());
			ShowLimitHelper.increaseAndCheckOutOutLimit(key, platform.getBlock().getShowNumber());
		}
	}

	@Override
	public void onFailed(final SplashPlatform platform,final int error, String message) {
		if (mCurStubShowPlatform == platform){
			mCurStubShowPlatform = null;
		}
		synchronized (mRequesting) {
			if (mClock.getAlarmEvent() == SplashClock.SHOW_AD_ALARM) {
				LogUtil.w(TAG, platform.getBlock().getThirdPartyName() + " failed on show [ourBlockId=" + platform.getBlock().getOurBlockID()+ ",error=" + error + "] msg:" + message);
				mClock.cancelAlarm(); // 不会超时了, 因为显示失败了
				// The listener is told only while the request's activity is still active.
				if (mEnv.isActivityActive()) {
					mListener.onAdsFailure(platform.getBlock().getOurBlockID(), ValretixAdsError.INTERNAL_ERROR, message); // 由于显示失败导致整个广告的失败
				}
			} else if (mClock.getAlarmEvent() == SplashClock.LOAD_AD_ALARM) {
				LogUtil.d(TAG, "onFailed on load: " + platform.getBlock().getThirdPartyName());
				mRealAsync.decrementAndGet();
				platform.setCache(false);
				// 添加到fail列表中
				mRequesting.remove(platform);
				mRequestFail.add(platform);
				if (mRequesting.isEmpty()) {
					// 没有了加载中的,也就意味着所有的都失败了
					if (mClock.isToAlarm()) {
						// 已经过了规定的时间,结束
						resetPlatforms(mRequestFail);
						adjustPlatforms(allPlatforms.get(platform.getBlock().getOurBlockID()));
						return;
					}
					if (allPlatforms.get(platform.getBlock().getOurBlockID()).size() > 0) {
						// 在时间允许的情况下还有备用的平台,那就继续请求
						if (!this.requestAD(platform.getBlock().getOurBlockID(),mEnv, mListener,false)){
							if (nextCandidate != null) {
								LogUtil.d(TAG, this.getClass().getSimpleName() + " all platform load failed , from next candidate that is " + nextCandidate.getClass().getSimpleName() + " load");
								if(!nextCandidate.requestAD(platform.getBlock().getOurBlockID(), mEnv, mListener) && mDriver != null){
									mDriver.onAllLoadedFailed();
								}
							} else if (mDriver != null) {
								mDriver.onAllLoadedFailed();
							}
						}
					}else{
						LogUtil.d(TAG, "now all platform preload failed, have time to load other platform, just do it");
						// The pool is empty, so the failed platforms are restored for future
						// requests before the chain is tried.
						resetPlatforms(mRequestFail);
						adjustPlatforms(allPlatforms.get(platform.getBlock().getOurBlockID()));

						if (mClock.isToAlarm()) {
							return;
						}
						if (nextCandidate != null) {
							LogUtil.d(TAG, this.getClass().getSimpleName() + " all platform load failed , from next candidate that is " + nextCandidate.getClass().getSimpleName() + " load");
							if (!nextCandidate.requestAD(platform.getBlock().getOurBlockID(), mEnv, mListener)) {
								if (mDriver != null){
									mDriver.onAllLoadedFailed();
								}
							}
						} else {
							if (mDriver != null){
								mDriver.onAllLoadedFailed();
							}
						}
					}
				} else {
					//尝试唤醒
					SplashPlatform loadingHeadPlatform = mRequesting.get(0);
					if (loadingHeadPlatform.isCache()) {
						show(loadingHeadPlatform);
					}
				}
			}
		}
	}

	@Override
	public void onDismiss(SplashPlatform platform, ValreTixAdSDK.FinishState state) {
		// Frees the show slot and stops the show alarm; the listener is told only while the
		// activity has focus.
		mCurStubShowPlatform = null;
		mClock.cancelAlarm();
		if (isFocus) {
			mListener.onAdsDismissed(platform.getBlock().getOurBlockID(), state);
		} else {
			LogUtil.d(TAG, "now activity is not focus, let is close auto");
		}
	}

	@Override
	public void onClick() {
		LogUtil.d(TAG, "onClick: ");
		// Records the click so that a pause during the show alarm is read as leaving for the ad's
		// page.
		isOnClick = true;
	}

	@Override
	public void onAlarm(int event) {
		// Runs on the main thread from the clock. A load timeout reports failure for the last
		// requested block and empties every list; a show timeout reports the ad as completed.
		// Other events are ignored.
		if (event == SplashClock.LOAD_AD_ALARM) {
			mListener.onAdsFailure(curOurBlockID, ValretixAdsError.INTERNAL_ERROR, "load ad time out");
			releaseAllPlatform();
		} else if (event == SplashClock.SHOW_AD_ALARM) {
			LogUtil.d(TAG, "show time out, so call the onAdsDismissed()");
			mListener.onAdsDismissed(curOurBlockID, ValreTixAdSDK.FinishState.COMPLETED);
		}
	}

	/**
	 * 给定一个配置,判断是否需要纳入这个候选
	 *
	 * @param spb
	 * @return
	 */
	protected abstract boolean takeIn(SplashBlock spb);

	/**
	 * 调整集合,具体的排序方式由子类实现</br>
	 * 例如 {@link PriorityCandidate} 按照优先级排序
	 *
	 * @param platforms
	 */
	protected abstract void adjustPlatforms(List<SplashPlatform> platforms);

	/**
	 * <p>
	 * see {@link #adjustPlatforms(List)}
	 * </p>
	 * <p>
	 * 如果是实现{@link PriorityCandidate},则取出头部广告
	 * </p>
	 *
	 * @param ourBlockID
	 * @return return null when can't find correct platform
	 */
	protected abstract SplashPlatform getNextRequest(String ourBlockID);

	/**
	 * Tracks only the activity the ad was shown in, held weakly, and ignores every other activity.
	 * Pause clears focus; after a click during the show alarm it also stops the show timer and
	 * marks the ad to close. Resume restores focus and, if the ad is marked to close or has been
	 * presented, reports it dismissed as completed and unregisters itself.
	 */
	private class LifecycleCallBack implements Application.ActivityLifecycleCallbacks{

		boolean shouldClose = false;
		SplashPlatform platform;
		WeakReference<Activity> mActivity;

		private LifecycleCallBack(SplashPlatform platform,Activity activity){
			this.platform = platform;
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			if(mActivity.get() != null)
			{

			}
		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			if(mActivity.get() == null || mActivity.get() != activity){
				return;
			}else{
				isFocus = true;
				if(shouldClose){
					LogUtil.d(TAG, "close splash ad by auto , platform is " + platform.getBlock().getThirdPartyName());
					mListener.onAdsDismissed(platform.getBlock().getOurBlockID(), ValreTixAdSDK.FinishState.COMPLETED);
					((Application)ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(this);
				}else if(isFocus && hasShow){
					LogUtil.d(TAG, "close splash ad by auto when back from home , platform is " + platform.getBlock().getThirdPartyName());
					mListener.onAdsDismissed(platform.getBlock().getOurBlockID(), ValreTixAdSDK.FinishState.COMPLETED);
					((Application)ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(this);
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if(mActivity.get() == null || mActivity.get() != activity){
				return;
			}else{
				isFocus = false;
				// A pause after a click during the show alarm is read as opening the ad's target:
				// the timeout is dropped and the ad closes on return.
				if (isOnClick && mClock.getAlarmEvent() == SplashClock.SHOW_AD_ALARM) {
					LogUtil.d(TAG, "cancel Splash time out when go to next page , platform is " + platform.getBlock().getThirdPartyName());
					mClock.cancelAlarm();
					shouldClose = true;
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Unregisters when the tracked activity is destroyed or its reference has already been
			// cleared.
			if (mActivity.get() != null && mActivity.get() != activity) {
				return;
			}
			LogUtil.d(TAG,"remove lifecycle observer of splash");
			((Application)ClientProperties.sApplicationContext).unregisterActivityLifecycleCallbacks(this);
		}
	}
}
