package cn.m4399.single;

import cn.m4399.single.support.DeviceInfo;

/**
 * Format the crash message as "\nkey=value" lines.
 */

public final class ExceptionFormatter {

    private String mFormatted = "";

    /**
     * Appends the network type, the current time and the given message to the collected fields.
     *
     * @param message The crash message
     * @return The whole formatted message
     */

    public String format(String message) {
        return mFormatted + "\ndevice_network_type=" + DeviceInfo.getNetworkType() + "\nerror_time="
                + System.currentTimeMillis() + "\nerror_msg=" + message;
    }

    public ExceptionFormatter appendKey(String key) {
        mFormatted += "\n" + key + "=";
        return this;
    }

    public ExceptionFormatter appendValue(String value) {
        mFormatted += value;
        return this;
    }

    @Override
    public String toString() {
        return "ExceptionFormatter{" +
                "mFormatted='" + mFormatted + '\'' +
                '}';
    }
}
