/*
 * Adapts LogCleaner.cleanOldLogs to Runnable. Any exception, including JSONException, goes to
 * ErrorReporter.report instead of escaping run.
 */
package cn.m4399.single;

/**
 * 以 Runnable 的形式执行日志清理
 */
public final class LogCleanTask implements Runnable {

  final LogCleaner cleaner;

  public LogCleanTask(LogCleaner t) {
    this.cleaner = t;
  }

  @Override
  public final void run() {
    try {
      cleaner.cleanOldLogs();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }
}
