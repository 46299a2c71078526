/*
 * Process-wide singleton holding the game's config and the server's init reply. init stores the
 * game config and posts the game key, device info and SDK version. On a reply whose code is 200,
 * it fills the init config, settings, channel table and user, then marks the core online. Before a
 * successful init, the getters return null, false or an empty collection.
 */
package cn.m4399.single.basic;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import cn.m4399.single.api.OperateConfig;
import cn.m4399.single.basic.config.InitConfig;
import cn.m4399.single.basic.config.SdkConfig;
import cn.m4399.single.basic.module.Helper;
import cn.m4399.single.basic.module.Services;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.App;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 核心：游戏配置、服务端下发的初始化配置、当前用户、充值渠道与在线状态
 */
public class SdkCore {
    public static final String SDK_NAME = "m4399single";
    public static final int SDK_VERSION_CODE = 44;
    private static final SdkCore INSTANCE = new SdkCore();

    private final Helper helper = new Helper();
    private final Services services = new Services();
    private OperateConfig gameConfig;
    private InitConfig initConfig;
    private SdkConfig settings;
    private UserModel user;
    /**
     * Keyed by channel id in the server's order; a later duplicate id replaces the earlier entry
     * but keeps its position.
     */
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    /**
     * Set to true only after a successful init reply, and back to false by destroy.
     */
    private boolean online;

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * 向服务端请求初始化配置与用户。成功时结果码 1 表示已有用户，2 表示没有用户。
     */
    public void init(Activity activity, OperateConfig config, final Callback<Void> callback) {
        // The game config is stored before the request, so it stays available even if init fails.
        gameConfig = config;
        HttpRequest.post()
                .url("https://m.sdkapi.example/openapiv2/init-single.html")
                .param("game_key", config.gameKey())
                .param("device", deviceInfo())
                .param("sdk_version_code", String.valueOf(SDK_VERSION_CODE))
                .execute(new Callback<HttpResult>() {
                    @Override
                    public void onFinished(AlResult<HttpResult> result) {
                        // A transport failure and a reply code other than 200 both take the
                        // failure branch, which reports result code 3.
                        JSONObject json = result.isSuccess() ? result.getData().json() : null;
                        if (json == null || json.optInt("code") != 200) {
                            Logger.error(SDK_NAME + " init failed: " + (json == null ? result.getMessage() : json.optString("message")));
                            callback.onFinished(new AlResult<Void>(3, false,
                                    json == null ? result.getMessage() : json.optString("message")));
                            return;
                        }
                        initConfig = new InitConfig(json.optJSONObject("config"));
                        settings = new SdkConfig(json.optJSONObject("settings"));
                        JSONArray array = json.optJSONArray("channels");
                        // Clearing first makes a repeated init replace the channel table rather
                        // than merge into it.
                        channels.clear();
                        // A missing channels array leaves the table empty.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            Channel channel = new Channel(array.optJSONObject(i));
                            channels.put(channel.id, channel);
                        }
                        JSONObject userJson = json.optJSONObject("user");
                        // A missing user object leaves user null, which produces result code 2
                        // below; a present one produces code 1.
                        user = userJson == null ? null : new UserModel(userJson);
                        online = true;
                        callback.onFinished(new AlResult<Void>(user != null ? 1 : 2, true, "OK"));
                    }
                });
    }

    public void destroy() {
        // Only online and user are reset; the configs and channels stay until the next init.
        online = false;
        user = null;
    }

    public boolean isOnline() {
        return online;
    }

    public OperateConfig getGameConfig() {
        return gameConfig;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public SdkConfig getSettings() {
        return settings;
    }

    public UserModel currentUser() {
        return user;
    }

    public Channel channel(String id) {
        return channels.get(id);
    }

    public Collection<Channel> channels() {
        // A live view of the map's values, in the server's order.
        return channels.values();
    }

    public Activity getTopActivity() {
        return App.topActivity();
    }

    public Helper getHelper() {
        return helper;
    }

    public Services getServices() {
        return services;
    }

    /**
     * @return 设备信息（JSON 文本）
     */
    public String deviceInfo() {
        try {
            return new JSONObject()
                    .put("DEVICE_IDENTIFIER", Settings.Secure.getString(
                            AppContext.get().getContentResolver(), Settings.Secure.ANDROID_ID))
                    .put("MODEL", Build.MODEL)
                    .put("SYSTEM_VERSION", Build.VERSION.RELEASE)
                    .put("SDK_VERSION", SDK_VERSION_CODE)
                    .toString();
        } catch (JSONException e) {
            // Falls back to an empty JSON object if building the device info fails.
            return "{}";
        }
    }
}
