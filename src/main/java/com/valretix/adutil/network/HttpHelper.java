/*
 * Wraps HttpURLConnection for the SDK. request does a blocking GET, or a JSON POST when a body is
 * given, and returns the body as text. rangeDownload runs on its own thread, resumes from a .tmp
 * file and posts every listener call to the main thread through MainThreadScheduler. Both use a 5
 * second connect and read timeout and disconnect when done.
 */
package com.valretix.adutil.network;

import com.valretix.core.helper.MainThreadScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 聚合SDK的 HTTP 请求
 */
public class HttpHelper {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 5000;
    private static final HttpHelper sInstance = new HttpHelper();

    public static HttpHelper getInstance() {
        return sInstance;
    }

    /**
     * Sends one request and returns the response body; a body is posted as JSON when given.
     *
     * @throws IOException on a network error or a status other than 2xx
     */
    public String request(String url, String body) throws IOException {
        // request blocks the calling thread, so it must not run on the main thread; ReportHelper
        // calls it from its executor.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // A null body leaves the default GET; otherwise the method becomes POST and the body
            // is written as UTF-8 before the status is read.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Reading the status sends the request; any code outside 200 to 299 becomes an
            // IOException naming the code and URL, for example HTTP 404 followed by the URL.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns no bytes at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decodes the whole body as UTF-8 whatever charset the response declares.
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and failure alike and releases the connection.
            connection.disconnect();
        }
    }

    /**
     * Downloads a file in the background, resuming a partial download: the bytes fetched so far
     * wait in {@code filePath + ".tmp"} and are asked for again from where they stop. The file
     * appears under filePath once complete. The listener is called on the main thread.
     */
    public void rangeDownload(final String url, final String filePath, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The partial file sits beside the target, so the final rename stays within one
                // directory.
                File part = new File(filePath + ".tmp");
                HttpURLConnection connection = null;
                try {
                    // The result of mkdirs is ignored, so a failure shows up later when the file
                    // is opened.
                    part.getParentFile().mkdirs();
                    // Bytes already on disk set the resume point; for example a 3000-byte .tmp
                    // sends Range: bytes=3000-.
                    long done = part.exists() ? part.length() : 0;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (done > 0) {
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int code = connection.getResponseCode();
                    // A 206 means the server honoured the range and new bytes append. A 200 means
                    // the whole file comes back, so done resets to 0 and the .tmp is rewritten.
                    // Any other status fails.
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        if (code != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + code + " " + url);
                        }
                        done = 0;
                    }
                    // getContentLength counts only this response's bytes, so adding those already
                    // held gives the full size, e.g. 3000 + 7000 = 10000; with an unknown length
                    // and nothing held, total is not positive and progress reports 0.
                    final long total = done + connection.getContentLength();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadStarted();
                        }
                    });
                    InputStream in = connection.getInputStream();
                    // Appends when resuming and truncates on a fresh start, matching the reset of
                    // done above.
                    OutputStream out = new FileOutputStream(part, done > 0);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Copied into a final local because the posted Runnable runs later on the
                        // main thread, after done has moved on.
                        final long finished = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Percent runs from 0 to 100, e.g. 5000 of 10000 bytes gives 50.0.
                                listener.onDownloadProcess(total > 0 ? finished * 100.0 / total : 0, finished);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // renameTo returns false rather than throwing, so the failure is turned into
                    // an IOException and reported through onDownloadFailed.
                    if (!part.renameTo(new File(filePath))) {
                        throw new IOException("cannot move the download to " + filePath);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadCompleted();
                        }
                    });
                } catch (final IOException e) {
                    // Any IOException, a bad status or a failed rename included, ends in a single
                    // onDownloadFailed, possibly after onDownloadStarted; nothing deletes the
                    // .tmp, so a later call resumes from it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e.getMessage());
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Every listener call passes through here to reach the main thread.
     */
    private static void post(Runnable runnable) {
        MainThreadScheduler.post(runnable);
    }
}
