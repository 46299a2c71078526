/*
 * Scans one log directory under a lock on the instance and picks the report target by the lexical
 * order of file names. It hands a JSON description of that file to the LogWriter, then deletes a
 * prefix of the sorted list.
 */
package cn.m4399.single;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log Cleaner
 * Format:
 *   {
 *     "type": "id",
 *     "error": "<path of the log file>"
 *   }
 *
 * Log clean:
 *   Report the newest log that is not today's, delete the older logs
 */
public final class LogCleaner {
  private File logDir = null;
  private LogWriter logger = null;

  public LogCleaner(String logDir, LogWriter logWriter) {
    this.logDir = new File(logDir);
    logger = logWriter;
  }

  private static String buildErrorJson(String filePath) {
    JSONObject req = new JSONObject();
    try {
      req.put("type", "id");
      req.put("error", filePath);
    } catch (Exception e) {
      return "";
    }
    return req.toString();
  }

  final void cleanOldLogs() throws JSONException {
    synchronized (this) {
      if (logDir == null)
        return;
      // An empty directory returns early, so the index arithmetic below always has at least one
      // name.
      if (!logDir.exists() || !logDir.isDirectory() || logDir.list().length == 0) {
        return;
      }

      List<String> logs = new ArrayList<String>();
      for (String name : logDir.list()) {
        logs.add(name);
      }
      Collections.sort(logs);
      String targetLog = logs.get(logs.size() - 1);
      // overdued counts how many names from the start of the sorted list get deleted. Example:
      // with three names where the last is today's log, the target becomes the second name and
      // overdued drops from 3 to 2.
      int overdued = logs.size();
      Date now = Calendar.getInstance().getTime();
      if (targetLog.equals(new SimpleDateFormat("yyyyMMdd").format(now) + ".log")) {
        if (logs.size() < 2) {
          // Only today's log exists.
          return;
        }
        targetLog = logs.get(logs.size() - 2);
        overdued -= 1;
      }

      // Report the last old log, then delete the overdued logs.
      targetLog = PathUtils.join(logDir.getAbsolutePath(), targetLog);
      String fileJson = buildErrorJson(targetLog);
      // A successful write leaves overdued unchanged, so the reported log itself is among those
      // deleted. A false result keeps it by shrinking the count. In the example, success deletes
      // the first two names and failure deletes only the first.
      if (!logger.write(fileJson)) {
        // Left log back since reporting failed.
        overdued -= 1;
      }
      // Delete overdued data.
      for (int i = 0; i < overdued; i++) {
        String logPath = logs.get(i);
        File overduedLog = new File(logDir, logPath);
        overduedLog.delete();
      }
    }
  }
}
