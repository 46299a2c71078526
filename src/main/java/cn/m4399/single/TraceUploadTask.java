/*
 * Lists the files in one directory and posts the text of each .exception file as the trace
 * parameter to the given url. Uploads run asynchronously, and each file is deleted only after its
 * own request succeeds.
 */
package cn.m4399.single;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import java.io.File;
import java.io.IOException;

/**
 * 上传目录中保存的崩溃记录（*.exception），上传成功的删除
 */
class TraceUploadTask {
    void execute(String dir, String url) {
        // listFiles returns null for a missing or unreadable directory, and the loop condition
        // treats that as no files.
        File[] traces = new File(dir).listFiles();
        for (int i = 0; traces != null && i < traces.length; i++) {
            // This final copy lets each callback delete and log its own file.
            final File trace = traces[i];
            if (!trace.getName().endsWith(".exception")) {
                continue;
            }
            try {
                HttpRequest.post().url(url).param("trace", PathUtils.read(trace)).execute(new Callback<HttpResult>() {
                    @Override
                    public void onFinished(AlResult<HttpResult> result) {
                        if (result.isSuccess()) {
                            trace.delete();
                        }
                        Logger.info("Trace upload " + trace.getName() + ": " + result.getMessage());
                    }
                });
            } catch (IOException e) {
                // An unreadable file is logged and kept, and the remaining files are still
                // uploaded.
                Logger.warn("Trace unreadable: " + trace);
            }
        }
    }
}
