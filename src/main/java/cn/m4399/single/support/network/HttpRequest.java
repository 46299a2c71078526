/*
 * Builds and runs an HTTP request on a shared thread pool and posts the result back to the main
 * thread through a Callback. Callers chain url, query and form values, and optionally parseAs a
 * JsonModel class, then call execute. perform calls send, which rewrites the URL through
 * serverUrl, and wraps the response in an AlResult. Without a model, the data is the raw
 * HttpResult and success means status 200. With a model, a new instance decides success from the
 * status and JSON, and parses the JSON only on success.
 */
package cn.m4399.single.support.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.SdkEnv;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求。回调总在主线程异步到达。
 * 清单 meta-data "m4399single_server_url" 设置时，https://&lt;host&gt;/&lt;path&gt; 改为请求
 * &lt;server_url&gt;/&lt;host&gt;/&lt;path&gt;。
 */
public class HttpRequest<T> {
    /**
     * Cached pool: idle threads are reused, and a new thread is created whenever all are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Main-looper handler used to deliver every callback.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private String url;
    /**
     * Insertion-ordered, so parameters are sent in the order added. A repeated name replaces the
     * earlier value but keeps its first position.
     */
    private final Map<String, String> query = new LinkedHashMap<>();
    /**
     * Form fields go into the request body only for POST; a GET sends no body.
     */
    private final Map<String, String> form = new LinkedHashMap<>();
    /**
     * Null means the callback receives the raw HttpResult; parseAs sets it.
     */
    private Class<? extends JsonModel> modelClass;

    private HttpRequest(String method) {
        this.method = method;
    }

    /**
     * Typed as HttpResult until parseAs changes the type parameter.
     */
    public static HttpRequest<HttpResult> post() {
        return new HttpRequest<>("POST");
    }

    public static HttpRequest<HttpResult> get() {
        return new HttpRequest<>("GET");
    }

    public HttpRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest<T> param(String name, String value) {
        form.put(name, value);
        return this;
    }

    public HttpRequest<T> form(Map<String, String> params) {
        form.putAll(params);
        return this;
    }

    public HttpRequest<T> query(String name, String value) {
        query.put(name, value);
        return this;
    }

    public HttpRequest<T> query(Map<String, String> params) {
        query.putAll(params);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <M extends JsonModel> HttpRequest<M> parseAs(Class<M> modelClass) {
        this.modelClass = modelClass;
        // The cast changes only the static type. The same builder is returned, and perform later
        // creates an M instance from modelClass.
        return (HttpRequest<M>) this;
    }

    public void execute(final Callback<T> callback) {
        // The callback is never invoked synchronously. Each execute call sends a new request, so
        // executing one builder twice sends twice.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final AlResult<T> result = perform();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private AlResult<T> perform() {
        HttpResult response;
        try {
            // Any exception while sending, such as a timeout, unknown host or malformed URL,
            // becomes a result with code 4, success false and a localized message.
            response = send();
        } catch (Exception e) {
            Logger.warn("Request failed: " + url + ", " + e);
            return new AlResult<>(AlResult.CODE_NETWORK_ERROR, false,
                    Res.string("m4399single_support_network_abnormal"));
        }
        if (modelClass == null) {
            // For example, status 404 gives code 3, success false and the message "HTTP 404", with
            // the HttpResult still attached so its body can be read.
            boolean ok = response.code == HttpURLConnection.HTTP_OK;
            return new AlResult<>(ok ? 0 : 3, ok, "HTTP " + response.code, (T) response);
        }
        JSONObject json = response.json();
        // A non-JSON body is replaced by an empty object, so the model always receives a JSON
        // value.
        if (json == null) {
            json = new JSONObject();
        }
        try {
            // The model class needs a no-argument constructor; setAccessible also allows a private
            // one.
            Constructor<? extends JsonModel> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            JsonModel model = constructor.newInstance();
            boolean ok = model.isSuccess(response.code, json);
            if (ok) {
                model.parse(json);
            }
            // The message comes from "message", else from "msg", else it is an empty string. The
            // model is attached even on failure, but parse ran only on success.
            return new AlResult<>(ok ? 0 : 3, ok, json.optString("message", json.optString("msg")), (T) model);
        } catch (ReflectiveOperationException e) {
            // A model class that can't be instantiated is rethrown unchecked out of the worker
            // task, before any callback is posted.
            throw new IllegalStateException(e);
        }
    }

    private HttpResult send() throws Exception {
        // Query values are percent-encoded by Uri.Builder and appended after any query already in
        // the URL.
        Uri.Builder uri = Uri.parse(serverUrl(url)).buildUpon();
        for (Map.Entry<String, String> e : query.entrySet()) {
            uri.appendQueryParameter(e.getKey(), e.getValue());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        // Ten-second limits for connecting and for each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        // The User-Agent header is set only when SdkEnv has one.
        if (SdkEnv.userAgent() != null) {
            conn.setRequestProperty("User-Agent", SdkEnv.userAgent());
        }
        if ("POST".equals(method)) {
            // Uri.Builder encodes the form. For example, a=1 and b="x y" become "a=1&b=x%20y".
            // With no fields, getEncodedQuery returns null, which is why an empty body is written
            // below.
            Uri.Builder body = new Uri.Builder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.appendQueryParameter(e.getKey(), e.getValue());
            }
            String encoded = body.build().getEncodedQuery();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write((encoded == null ? "" : encoded).getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        // For status 400 and above, the body is on the error stream, where getInputStream would
        // throw. The error stream may be null, which leaves the body empty.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // The loop ends when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        conn.disconnect();
        // The body is decoded as UTF-8 regardless of the response's declared charset.
        return new HttpResult(code, bytes.toString("UTF-8"));
    }

    /**
     * @return 按清单设置 "m4399single_server_url" 改写后的地址
     */
    public static String serverUrl(String url) {
        Context context = AppContext.get();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String server = meta == null ? null : meta.getString("m4399single_server_url");
            if (server != null && url.startsWith("https://")) {
                return server + "/" + url.substring("https://".length());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return url;
    }
}
