package cn.m4399.single;

import android.os.Build;
import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import cn.m4399.single.support.DeviceInfo;
import cn.m4399.single.support.Logger;

/**
 * Installed as the default uncaught exception handler. Saves matching crash traces as files, then passes the crash
 * on to the previously installed default handler.
 */

public class ExceptionInterceptor implements Thread.UncaughtExceptionHandler {

    private final String exceptionDir;

    /**
     * Format the crash message before it is saved.
     */
    private final ExceptionFormatter formatter;

    /**
     * The substring a stack trace must contain to be saved.
     */
    private final String exceptionKey;

    /**
     * The previously installed default handler.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Construct a handler used to replace the default handler.
     *
     * @param dir       the dir used to save the crash traces.
     * @param key       The substring a trace must contain to be saved.
     * @param formatter The formatter, filled with the device fields here.
     * @param handler   The previous default handler.
     */

    private ExceptionInterceptor(String dir, String key,
                                 ExceptionFormatter formatter,
                                 Thread.UncaughtExceptionHandler handler) {
        exceptionDir = dir;
        this.formatter = formatter
                .appendKey("device_id").appendValue(DeviceInfo.getDeviceId())
                .appendKey("device_model").appendValue(android.os.Build.MODEL)
                .appendKey("device_model_version").appendValue(android.os.Build.VERSION.RELEASE)
                .appendKey("device_plateform_type").appendValue("Android")
                .appendKey("device_sim_imsi").appendValue(DeviceInfo.getImsi())
                .appendKey("device_phone").appendValue(DeviceInfo.getPhone());
        exceptionKey = key;
        defaultHandler = handler;

    }

    /**
     * Installs the interceptor as default handler if the dir is available, and starts a TraceUploadTask with the
     * dir and the url.
     *
     * @param dir       The dir used to save the uncaught exception as a file
     * @param key       The substring a trace must contain to be saved
     * @param url       Passed to the TraceUploadTask
     * @param formatter The formatter of the saved message
     */

    public static void install(String dir, String key, String url,
                               ExceptionFormatter formatter) {
        if (ensureDirExists(dir)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionInterceptor(
                    dir, key, formatter,
                    Thread.getDefaultUncaughtExceptionHandler()));

            (new TraceUploadTask()).execute(dir,url);
        }
    }

    private static boolean ensureDirExists(String dir) {
        File out = new File(dir);
        if (!out.exists()) {
            boolean success = out.mkdirs();
            if (!success) {
                Logger.log("Initialize extractTrace dir failed, "
                        + "self extractTrace handler unavailable");
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExceptionInterceptor{" +
                "mExceptionDir='" + exceptionDir + '\'' +
                ", mExceptionFormatter=" + formatter +
                ", mExceptionKey='" + exceptionKey + '\'' +
                '}';
    }

    /**
     * Saves the trace if it contains the key, then passes the crash to the previous default handler.
     *
     * @param thread the crashed thread
     * @param ex     the uncaught exception
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = stackTraceToString(ex);
        if (shouldSave(trace)) {
            try {
                long time = System.currentTimeMillis();

                String message = formatter.format(trace);
                try (FileWriter out = new FileWriter(buildFilePath(time), false)) {
                    out.write(message);
                }
            } catch (IOException e) {
                Logger.logFormat("Write trace message failed, %s", e.getMessage());
            }
        }

        // Pass the crash on to the previous default handler.
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean shouldSave(String exception) {
        return exception.contains(exceptionKey) && ensureDirExists(exceptionDir);
    }

    private String buildFilePath(long time) {
        return exceptionDir
                + File.separator
                + time + ".exception";
    }

    private String stackTraceToString(Throwable ex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ex.printStackTrace(new PrintStream(out));
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                Logger.logFormat("Close stream failed: %s", e.getMessage());
            }
        }

        return out.toString();
    }
}
