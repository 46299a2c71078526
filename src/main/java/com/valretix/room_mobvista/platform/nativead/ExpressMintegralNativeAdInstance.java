/*
 * Wraps one Mintegral Campaign as an express native ad. The constructor builds a template view
 * through ExpressNativeViewFactory and wires that view's render, close and media-click callbacks
 * to the host's ExpressAdInteractCallback, the AdEventListener and the adapter. The host is
 * expected to call setNativeAdInteractionListener before render, because callbacks that find a
 * null listener are dropped. render registers the view and its clickable children with the
 * adapter, then binds the campaign on the UI thread. destroy undoes both registrations and
 * releases the view. Render and close callbacks coming from the view are posted to the main thread
 * before any listener sees them.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.Campaign;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

class ExpressMintegralNativeAdInstance implements ExpressNativeAdData {

    private final String TAG;
    private Activity mActivity;
    private AdEventListener mAdEventListener;
    private Campaign mtgCampaign;
    private IExpressNativeView<Campaign> mintegralNativeView;
    private ExpressMintegralNativeAdAdapter nativeAdAdapter;
    /**
     * Holds Campaign.getType() as read in the constructor; getAdPatternType returns this value
     * unchanged.
     */
    private int mtgAdSourceType;
    private int mExpressPatternType;
    // 确保展示事件只上报一次
    private boolean callSdkShow = false;

    /**
     * 模板广告交互回调
     */
    private MGExpressAd.ExpressAdInteractCallback mNativeAdInteractionListener;

    ExpressMintegralNativeAdInstance(ExpressMintegralNativeAdAdapter nativeAdAdapter, Campaign campaign,
        AdEventListener adEventListener) {
        // The campaign id in the tag lets log lines from several instances be told apart; a null
        // campaign yields a tag ending in "#null".
        TAG = "ValretixAds_ExpressMintegralNativeAdInstance#" + (campaign != null ? campaign.getId() : null);
        this.nativeAdAdapter = nativeAdAdapter;
        mtgCampaign = campaign;
        mAdEventListener = adEventListener;
        mActivity = nativeAdAdapter.getActivity();
        mtgAdSourceType = mtgCampaign.getType();
        // Must run after mActivity is assigned, since the factory builds the view with that
        // activity.
        createExpressView(nativeAdAdapter);
    }

    private void createExpressView(final ExpressMintegralNativeAdAdapter nativeAdAdapter) {
        mintegralNativeView = ExpressNativeViewFactory.createNativeView(mActivity, mExpressPatternType);
        mintegralNativeView.setOnRenderListener(new OnRenderListener() {
            @Override
            public void onRenderSuccess() {
                // 抛到主线程统一处理
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener stays null until setNativeAdInteractionListener is called,
                        // so a render result that arrives earlier is silently dropped.
                        if (null != mNativeAdInteractionListener) {
                            // onRender is always delivered before onShow, and both arrive in the
                            // same main-thread task.
                            mNativeAdInteractionListener.onRender();
                            mNativeAdInteractionListener.onShow();
                        }
                    }
                });

            }

            @Override
            public void onRenderFail(final int errCode, final String errMsg) {
                // 抛到主线程统一处理
                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mNativeAdInteractionListener) {
                            // The view's own errCode is not passed on; a fixed 1003 goes out with
                            // the view's message. For example, the core template's (-1, "Unknown
                            // error: x") reaches the host as (1003, "Unknown error: x").
                            mNativeAdInteractionListener.onRenderFailed(1003, errMsg);
                        }
                    }
                });
            }
        });
        mintegralNativeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose(View view) {
                LogUtil.d("[Mintegral] express native ad #onClose");
                // 抛到主线程统一处理
                MainThreadScheduler.post(new Runnable() {
                    public void run() {
                        // 在 onClose 中，需要把原生 View 从父视图中移除
                        try {
                            // The view is detached before onClose fires, so the host is told only
                            // after the view has left its layout; any failure while detaching is
                            // logged and does not stop the notifications below.
                            View nativeAdView = mintegralNativeView.getView();
                            if (nativeAdView.getParent() instanceof ViewGroup) {
                                ViewGroup vg = (ViewGroup) nativeAdView.getParent();
                                vg.removeView(nativeAdView);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        if (null != mNativeAdInteractionListener) {
                            mNativeAdInteractionListener.onClose();
                        }

                        // The AdEvent goes out after the host callback, and only from the close
                        // path.
                        if (null != mAdEventListener) {
                            mAdEventListener.onEvent(new AdEvent(6));
                        }
                    }

                });
            }
        });
        // 👇MediaView的点击
        mintegralNativeView.setOnMediaViewClickListener(new OnMediaViewClickListener() {
            @Override
            public void onClick(Object mtgCampaignObj) {
                // Forwards the campaign this instance holds, not the object the view reported, so
                // the adapter always sees the same campaign it registered.
                if (null != nativeAdAdapter) {
                    nativeAdAdapter.onNativeAdMediaViewClick(mtgCampaign);
                }
            }
        });
    }

    @Override
    public View getExpressNativeAdView() {
        return mintegralNativeView.getView();
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback adInteractionListener) {
        // The adapter keys the listener by campaign, so a second call replaces both the local
        // field and the adapter's entry.
        mNativeAdInteractionListener = adInteractionListener;
        // 🔊 在适配器中登记该广告的监听器
        nativeAdAdapter.registerInteractionListener(mtgCampaign, mNativeAdInteractionListener);
    }

    @Override
    public int getAdPatternType() {
        return mtgAdSourceType;
    }

    @Override
    public void render() {
        try {
            // The root view and its clickable list must be registered before rendering. If
            // registration reports false or throws, the method falls through to the failure report
            // below.
            boolean isRegisterSuccess = nativeAdAdapter.registerView(mintegralNativeView.getView(),
                mintegralNativeView.getClickableViewList(), mtgCampaign);
            if (isRegisterSuccess) {
                // 📣在主线程渲染模板广告视图
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // destroy may null the field between the post and the moment this task
                        // runs, so a late render does nothing.
                        if (mintegralNativeView == null) {
                            return;
                        }
                        mintegralNativeView.render(mtgCampaign);

                        // render may be called more than once, but this flag makes AdEvent(3) fire
                        // only on the first successful registration of this instance.
                        if (!callSdkShow) {
                            callSdkShow = true;
                            if (null != mAdEventListener) {
                                mAdEventListener.onEvent(new AdEvent(3));
                            }

                        }
                    }
                });
                // Returning here keeps the success path from reaching the failure report at the
                // end of the method.
                return;
            } else {
                // 注册失败
                LogUtil.e(TAG, "[Mintegral] express native ad render fail, reason : register view failed");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, "[Mintegral] express native ad render fail: " + e);
        }
        // Reached when registration returns false or anything in the try block throws. Unlike the
        // view callbacks, this failure is reported synchronously on the caller's thread.
        if (null != mNativeAdInteractionListener) {
            // 渲染失败
            mNativeAdInteractionListener.onRenderFailed(1003, "[Mintegral] Express native view register view fail.");
        }
    }

    @Override
    public void destroy() {
        // The view must still exist here because unregisterView needs its root. Nulling it
        // afterwards makes a second destroy skip this block.
        if (null != mintegralNativeView) {
            if (null != nativeAdAdapter) {
                nativeAdAdapter.unregisterView(mintegralNativeView.getView(), mtgCampaign);
            }

            mintegralNativeView.destroy();
            mintegralNativeView = null;
        }
        // Runs even when the view is already gone, so calling destroy twice only repeats this
        // unregister call.
        if (null != nativeAdAdapter) {
            nativeAdAdapter.unregisterInteractionListener(mtgCampaign);
        }
        mActivity = null;
    }
}
