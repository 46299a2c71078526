package cn.m4399.activation;

import android.app.Dialog;
import android.content.Context;

import cn.m4399.activation.utils.support.network.Request;

import java.io.Closeable;
import java.lang.ref.WeakReference;

/**
 * Calls to the activation server, whose address is the string m4399single_activation_server_url:
 * check asks whether this game is activated, verify commits an activation code. Both post the
 * game's appKey and package name, and are answered on the main thread by the callback.
 */
public class ActivationApi {

    public static void check(ActivationCheckCallback callback) {
        post("/check", callback).enqueue();
    }

    public static void verify(String code, ActivationCheckCallback callback) {
        Request<String> request = post("/verify", callback);
        request.params.put("code", code);
        request.enqueue();
    }

    static Request<String> post(String path, ActivationCheckCallback callback) {
        RequestManager manager = RequestManager.InstanceHolder.INSTANCE;
        Request<String> request = new Request<>();
        request.queue = manager.queue;
        request.url = Activation.resources.getString("m4399single_activation_server_url") + path;
        request.method = "POST";
        request.timeoutMs = manager.timeout;
        request.params.put("app_key", callback.singleActivation.appKey);
        request.params.put("package", Utils.packageName);
        request.successListener = callback;
        request.errorListener = callback;
        return request;
    }

    public static class Utils {
        public static Context context;
        public static String packageName;
        public static WeakReference<Dialog> loadingDialog;

        public static int getResourceId(String name, String type) {
            return Activation.resources.getIdentifier(name, type);
        }

        public static void closeQuietly(Closeable closeable) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
