/*
 * Base for pages hosted in HostActivity, built on BaseDialogFragment. onCreateView inflates the
 * layout, stores it as both contentView and rootView, then calls initViews, so subclasses may use
 * rootView there. Leaving a page, by the back key or by close, always calls onCancel; only close
 * also finishes the activity.
 */
package cn.m4399.single;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.config.SdkConfig;

/**
 * HostActivity 中显示的页面的基类
 */
public abstract class BaseFragment extends BaseDialogFragment {
    protected View rootView;

    @Override
    protected boolean shouldInit() {
        return readOrderArgument();
    }

    /**
     * @return 参数中是否有订单
     */
    protected boolean readOrderArgument() {
        // Subclasses override this to read their arguments; the default accepts.
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 与 BaseDialogFragment 相同，但在 initViews 之前设置 rootView
        shouldInit();
        contentView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // rootView must be set before initViews, which subclasses use to find their views.
        rootView = contentView;
        initViews();
        return rootView;
    }

    /**
     * 用户放弃当前页面时调用
     */
    public void onCancel() {
    }

    /** 没有可返回的页面时，返回键即放弃 */
    @Override
    public void onBackKey() {
        // The back key only reports the cancel; unlike close it does not finish the activity.
        onCancel();
    }

    protected void close() {
        // onCancel runs before the activity is finished, while the page is still attached.
        onCancel();
        finishActivity();
    }

    protected SdkConfig sdkConfig() {
        return getApp().getSettings();
    }

    protected SdkCore channels() {
        return getApp();
    }

    protected cn.m4399.single.basic.UserModel user() {
        return getUser();
    }
}
