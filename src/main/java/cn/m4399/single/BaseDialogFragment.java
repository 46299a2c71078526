/*
 * Base for the SDK's dialog fragments. onCreateView inflates the subclass's getLayoutId layout
 * into contentView and then calls initViews, so subclasses fill in their views there. The id-based
 * find and set helpers all search contentView, so they work only after onCreateView has run.
 * Navigation goes through the hosting activity, and switchFragment requires that activity to be a
 * HostActivity. getApp and its wrappers reach shared state through the SdkCore singleton.
 */
package cn.m4399.single;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.basic.module.Helper;
import cn.m4399.single.basic.module.Services;
import cn.m4399.single.component.HostActivity;

/**
 * 所有 DialogFragment 基类。
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected ViewGroup contentView;

    /**
     * Creates the fragment by reflection through its public no-argument constructor and attaches
     * args. It returns null when instantiation or access fails. A class that is not a
     * BaseDialogFragment throws ClassCastException instead.
     */
    public static BaseDialogFragment newInstance(Class<?> clazz, Bundle args) {
        BaseDialogFragment fragment = null;
        try {
            fragment = (BaseDialogFragment) clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected abstract int getLayoutId();

    protected boolean shouldInit() {
        return true;
    }

    protected abstract void initViews();

    /**
     * 处理切换片段事件
     *
     * @param fragment 新的片段
     * @param canBack  该片段是否可以回退。
     */
    protected final void switchFragment(Fragment fragment, boolean canBack) {
        // The cast throws ClassCastException if the hosting activity is not a HostActivity. A
        // detached fragment or a null target is ignored.
        HostActivity activity = (HostActivity) getActivity();
        if (activity != null && fragment != null) {
            activity.switchFragment(fragment, canBack);
        }
    }

    protected void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 设置是否可返回到前一个 fragment，默认不可返回
     *
     * @return 是否可返回。
     */
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * 处理用户点击返回事件。
     */
    public void onBackKey() {
    }

    protected Helper getHelper() {
        return getApp().getHelper();
    }

    protected Services getServices() {
        return getApp().getServices();
    }

    protected SdkCore getApp() {
        return SdkCore.getInstance();
    }

    protected UserModel getUser() {
        return getApp().currentUser();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        shouldInit();
        // Inflating with no parent means the layout root's own layout parameters are not applied.
        // contentView must be assigned before initViews, since the find and set helpers read it.
        contentView = (ViewGroup) inflater.inflate(getLayoutId(), null, false);
        initViews();
        return contentView;
    }

    protected final void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected final <T extends View> T findView(int vid) {
        return contentView.findViewById(vid);
    }

    /**
     * Hiding uses INVISIBLE, so the view keeps its space in the layout and its previous text is
     * left unchanged.
     */
    protected final void setTextVisible(int viewId, CharSequence s, boolean visible) {
        TextView tv = (TextView) contentView.findViewById(viewId);
        if (tv != null) {
            if (visible) {
                tv.setText(s);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected final void setText(int viewId, CharSequence s) {
        TextView tv = (TextView) contentView.findViewById(viewId);
        if (tv != null) {
            tv.setText(s);
        }
    }

    protected final void setTextRes(int viewId, int textId) {
        TextView tv = (TextView) contentView.findViewById(viewId);
        if (tv != null) {
            tv.setText(textId);
        }
    }

    /**
     * Also makes the view clickable and focusable, so views that are not buttons respond to taps.
     * An id that is not found is ignored silently.
     */
    protected final void setOnClick(int viewId, View.OnClickListener listener) {
        View v = contentView.findViewById(viewId);
        if (v != null) {
            v.setClickable(true);
            v.setFocusable(true);
            v.setOnClickListener(listener);
        }
    }
}
