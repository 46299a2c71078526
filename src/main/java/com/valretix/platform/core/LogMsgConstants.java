/*
 * Builds the log message used when a named parameter is empty.
 */
package com.valretix.platform.core;

public class LogMsgConstants {

    public static String getParameterEmptyLogger(String param) {
        return "The param " + param + " is empty.";
    }
}
