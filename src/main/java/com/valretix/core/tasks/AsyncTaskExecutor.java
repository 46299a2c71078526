/*
 * Runs average-colour tasks away from the main thread on one shared executor with a single worker,
 * so tasks submitted through the singleton run one at a time, in order.
 */
package com.valretix.core.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的执行器
 */
public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor sInstance = new AsyncTaskExecutor();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AsyncTaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(RGBAverageTask task) {
        mExecutor.execute(task);
    }
}
