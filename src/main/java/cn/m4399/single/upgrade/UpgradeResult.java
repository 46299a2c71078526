/*
 * Carries an upgrade check outcome and, when a new version exists, its details parsed from the
 * server's upgrade object; chained setters set the code and message. The package-private fields
 * are also written by UpgradeManager, which stores the downloaded file's path in file.
 */
package cn.m4399.single.upgrade;

import cn.m4399.single.api.UpgradeInfo;

import org.json.JSONObject;

/**
 * 升级检查结果：有无新版本，新版本的版本名、下载地址、大小、MD5 和说明
 */
public class UpgradeResult implements UpgradeInfo {
    /**
     * CODE_NONE and CODE_AVAILABLE are check outcomes; CODE_ERROR is reported by failing check,
     * download and install steps alike.
     */
    public static final int CODE_NONE = 0;
    public static final int CODE_AVAILABLE = 1;
    public static final int CODE_ERROR = 3;

    private int code;
    private String message;
    String version;
    String url;
    long size;
    String md5;
    String description;
    /**
     * Null until a download passes the MD5 check.
     */
    String file;

    public UpgradeResult setCode(int code) {
        this.code = code;
        return this;
    }

    public UpgradeResult setMessage(String message) {
        this.message = message;
        return this;
    }

    UpgradeResult parse(JSONObject json) {
        // Missing keys become empty strings, and a missing size becomes 0. With size 0, download
        // progress relies on Content-Length alone.
        version = json.optString("version");
        url = json.optString("url");
        size = json.optLong("size");
        md5 = json.optString("md5");
        description = json.optString("description");
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "UpgradeResult{" + code + ", " + message + ", " + version + ", " + url + '}';
    }
}
