/*
 * A single shared instance queues Runnables in a list and starts one worker thread, running a
 * QueueRunner over this executor, the first time execute finds none. execute is synchronized so
 * queueing and thread creation don't interleave.
 */
package cn.m4399.single;

import java.util.LinkedList;

public final class SerialExecutor {

  private static SerialExecutor instance = new SerialExecutor();

  Thread worker = null;

  LinkedList<Runnable> tasks = new LinkedList<>();

  public static SerialExecutor getInstance() {
    return instance;
  }

  public final synchronized void execute(Runnable task) {
    tasks.add(task);

    if (worker == null) {
      worker = new Thread(new QueueRunner(this));
      worker.start();
    }
  }
}
