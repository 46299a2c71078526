package cn.m4399.activation;

import android.content.SharedPreferences;

/**
 * The activation store, opened by GameActivation.activate. CODE_ENABLE_KEY is true once the server
 * has accepted this game's activation.
 */
public class ActivationPreferences {
    public static final String CODE_ENABLE_KEY = "CODE_ENABLE_KEY";
    public SharedPreferences sharedPreferences;

    public static class Holder {
        public static final ActivationPreferences INSTANCE = new ActivationPreferences();
    }
}
