/*
 * A fragment that builds a NativeView for its bean and hands it to the listener as soon as it is
 * created, before returning it for display. The bean and listener are set only through
 * newInstance.
 */
package com.valretix.platform.interstitial;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.parser.NativeCustomBean;

/**
 * 原生插屏的页面：显示 NativeView，并在视图创建后交给平台注册
 */
public class TemplateFragment extends Fragment {
    private NativeCustomBean mBean;
    private IToutiaoListener mListener;

    public static TemplateFragment newInstance(NativeCustomBean bean, IToutiaoListener listener) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.mBean = bean;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NativeView view = new NativeView(inflater.getContext(), mBean);
        // The listener is optional; without one the view is still shown, but nothing registers it.
        if (mListener != null) {
            mListener.onCreateView(view);
        }
        return view;
    }

    public interface IToutiaoListener {

        void onCreateView(NativeView nativeView);
    }
}
