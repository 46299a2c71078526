package cn.m4399.activation;

import android.app.Activity;
import android.content.Context;

/**
 * The state of the one activation run in this process: whether it has started, and what
 * GameActivation.activate was given.
 */
public class SingleActivation {
    public boolean activating;
    public Activity activity;
    public Context context;
    public String appKey;
    public boolean supportOrientation;

    public static class Holder {
        public static final SingleActivation INSTANCE = new SingleActivation();
    }
}
