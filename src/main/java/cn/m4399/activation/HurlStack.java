/*
 * Runs a Request synchronously over HttpURLConnection and turns the reply into a Response whose
 * payload depends on Request.Type. performRequest builds the URL, appending encoded params for
 * non-POST methods. It then opens and configures the connection, copies the headers, writes a form
 * body for POST, requires a 2xx status and hands off to readResponse. Body bytes are gathered
 * through a PoolingByteArrayOutputStream backed by the shared pool, so buffers are reused across
 * requests. Every failure surfaces as HttpError, and the connection is disconnected afterwards
 * except for STREAM requests, whose returned stream disconnects it on close.
 */
package cn.m4399.activation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.m4399.activation.utils.support.network.HttpError;
import cn.m4399.activation.utils.support.network.Request;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HurlStack implements Network {

    /**
     * Buffer pool shared by every inputStreamToBytes call on this instance, for both the read
     * chunk and the output stream's backing array.
     */
    public final ByteArrayPool pool;
    public final SSLSocketFactory sslSocketFactory;

    public HurlStack() {
        this(null);
    }

    public HurlStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        pool = new ByteArrayPool(4096);
    }

    /**
     * 关闭时同时断开连接的输入流.
     */
    public static class ConnectionInputStream extends FilterInputStream {
        public final HttpURLConnection connection;

        /**
         * Wraps whichever stream getResponseStream yields, so when getInputStream throws, the
         * error body is read instead.
         */
        public ConnectionInputStream(HttpURLConnection connection) {
            super(getResponseStream(connection));
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            // For a STREAM response this close() is the only place the connection gets
            // disconnected, because performRequest skips disconnecting for that type.
            super.close();
            connection.disconnect();
        }
    }

    /**
     * Falls back to the error stream when getInputStream throws, as HttpURLConnection does for
     * error statuses; getErrorStream returns null when there is no error body.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) {
        InputStream stream;
        try {
            stream = connection.getInputStream();
        } catch (IOException e) {
            stream = connection.getErrorStream();
        }
        return stream;
    }

    /**
     * Builds form-urlencoded text, UTF-8 encoding each key and value in the map's iteration order.
     * For example {a=1, b=x y} gives "a=1&b=x+y&", with '&' after every pair including the last.
     * An empty map yields an empty string, and a null key or value throws
     * IllegalArgumentException.
     */
    public static String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(String.format(
                            "Request#getParams() or Request#getPostParams() returned a map " +
                                    "containing a null key or value: (%s, %s). All keys " +
                                    "and values must be non-null.", entry.getKey(), entry.getValue()
                    ));
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException("Encoding not supported: UTF-8", uee);
        }
    }

    /**
     * Sets the HTTP method on every request, but writes a body only for POST with a non-null,
     * non-empty params map. The encoded text is ASCII, so getBytes() without a charset yields the
     * same bytes.
     */
    public static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
            throws IOException {
        connection.setRequestMethod(request.method);
        if ("POST".equals(request.method)) {
            byte[] body = null;
            if (request.params != null && request.params.size() > 0) {
                body = encodeParameters(request.params).getBytes();
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream, or HttpURLConnection refuses to
                // open the output stream.
                connection.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(body);
                out.close();
            }
        }
    }

    public static URL buildUrl(Request<?> request) throws MalformedURLException {
        URL url;
        if ("POST".equals(request.method) || request.params.isEmpty()) {
            url = new URL(request.url);
        } else {
            String getParams = encodeParameters(request.params);
            String tempUrl;
            if (request.url.contains("?")) {
                tempUrl = request.url + "&" + getParams;
            } else {
                tempUrl = request.url + "?" + getParams;
            }
            url = new URL(tempUrl);
        }
        return url;
    }

    /**
     * Uses request.timeoutMs for both the connect and read phases and disables caching; redirect
     * following copies the global HttpURLConnection default.
     */
    public final HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

        connection.setConnectTimeout(request.timeoutMs);
        connection.setReadTimeout(request.timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        if ("https".equals(url.getProtocol())) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
        }

        return connection;
    }

    public Response<?> performRequest(Request<?> request) throws HttpError {
        HttpURLConnection connection = null;
        try {
            URL requestURL = buildUrl(request);
            Map<String, String> headers = request.headers;
            connection = openConnection(requestURL, request);
            // Headers are set before addBodyIfExists, because request properties can no longer be
            // changed once the output stream has connected.
            for (String headerName : headers.keySet()) {
                connection.setRequestProperty(headerName, headers.get(headerName));
            }
            addBodyIfExists(connection, request);

            // getResponseCode performs the exchange and returns -1 when the reply is not valid
            // HTTP.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                throw new HttpError("Could not retrieve response code from HttpUrlConnection.");
            }

            // Any status outside 200..299, for example 304 or 404, becomes an HttpError before any
            // body is read.
            if (responseCode < 200 || responseCode > 299) {
                throw new HttpError("get wrong response code = " + responseCode);
            }
            return readResponse(connection, request.type);
        } catch (Exception e) {
            throw new HttpError(e.getMessage());
        } finally {
            // 流的 stream 的类型为 STREAM 时，需要返回流给调用者，不能在此关闭连接。
            if (request.type != Request.Type.STREAM) {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * STRING decodes the body as UTF-8 and BYTES returns it raw. BITMAP decodes it with
     * BitmapFactory, which gives null for undecodable data. STREAM returns the live stream unread,
     * and any other type returns null, which NetworkDispatcher reports as an error.
     */
    public final Response<?> readResponse(HttpURLConnection connection, Request.Type type) throws IOException {
        ConnectionInputStream inputStream = new ConnectionInputStream(connection);
        Response<?> response = null;
        if (type == Request.Type.STRING) {
            // getContentLength is -1 when the length is unknown; the pooled stream then starts at
            // its 256-byte minimum and grows as needed.
            byte[] bytes = inputStreamToBytes(inputStream, connection.getContentLength());
            response = new Response<>(new String(bytes, "UTF-8"),
                    connection.getResponseCode(), connection.getHeaderFields());
        } else if (type == Request.Type.BYTES) {
            byte[] bytes = inputStreamToBytes(inputStream, connection.getContentLength());
            response = new Response<>(bytes, connection.getResponseCode(),
                    connection.getHeaderFields());
        } else if (type == Request.Type.BITMAP) {
            byte[] bytes = inputStreamToBytes(inputStream, connection.getContentLength());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            response = new Response<>(bitmap, connection.getResponseCode(),
                    connection.getHeaderFields());
        } else if (type == Request.Type.STREAM) {
            response = new Response<>(inputStream, connection.getResponseCode(),
                    connection.getHeaderFields());
        }

        return response;
    }

    /**
     * Reads in pooled 1024-byte chunks until EOF. The finally block always closes the input, which
     * also disconnects a ConnectionInputStream, and returns both pooled arrays, even when reading
     * throws.
     */
    public final byte[] inputStreamToBytes(InputStream in, int contentLength) throws IOException {
        PoolingByteArrayOutputStream bytes =
                new PoolingByteArrayOutputStream(pool, contentLength);
        byte[] buffer = null;
        try {
            buffer = pool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // toByteArray copies exactly count bytes, so returning the backing array to the pool
            // afterwards does not affect the result.
            return bytes.toByteArray();
        } finally {
            ActivationApi.Utils.closeQuietly(in);
            pool.returnBuf(buffer);
            bytes.close();
        }
    }
}
