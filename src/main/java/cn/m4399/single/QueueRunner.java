/*
 * Drains a SerialExecutor's task deque in FIFO order on one thread, sharing the executor's tasks
 * and worker fields and its monitor.
 */
package cn.m4399.single;

/**
 * SerialExecutor 的工作线程：依次执行队列中的任务，队列空时结束
 */
class QueueRunner implements Runnable {
    private final SerialExecutor executor;

    QueueRunner(SerialExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            // The empty check and the reset of worker to null happen as one step for any code that
            // also locks the executor.
            synchronized (executor) {
                if (executor.tasks.isEmpty()) {
                    executor.worker = null;
                    return;
                }
                task = executor.tasks.removeFirst();
            }
            // The task runs outside the lock, so other tasks can be queued while it executes.
            task.run();
        }
    }
}
