/*
 * Logs a failed task's exception as an error, by its toString only, without the stack trace.
 */
package cn.m4399.single;

import cn.m4399.single.support.Logger;

/**
 * 记录后台任务的异常
 */
class ErrorReporter {
    static void report(Exception e) {
        Logger.error("Task failed: " + e);
    }
}
