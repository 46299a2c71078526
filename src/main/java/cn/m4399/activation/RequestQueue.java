/*
 * Owns the single queue, delivery executor and network stack shared by all of its
 * NetworkDispatcher threads. The constructor only sizes the array, and start() must be called to
 * spawn the threads.
 */
package cn.m4399.activation;

import cn.m4399.activation.utils.support.network.Request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Request 队列.
 */
public class RequestQueue {
    public final BlockingQueue<Request> queue = new LinkedBlockingDeque<>();
    public final ResponseDelivery delivery = new ResponseDelivery();
    public final Network network = new HurlStack();
    public final NetworkDispatcher[] dispatchers;

    /**
     * @param threadPoolSize 处理请求的线程数
     */
    public RequestQueue(int threadPoolSize) {
        dispatchers = new NetworkDispatcher[threadPoolSize];
    }

    /**
     * A repeated start sets quit and then interrupts each running dispatcher, the order run()
     * relies on to exit. It then replaces them with new threads on the same queue, so pending
     * requests remain.
     */
    public void start() {
        // 先停止已有的线程
        for (NetworkDispatcher dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit = true;
                dispatcher.interrupt();
            }
        }

        for (int i = 0; i < dispatchers.length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(queue, network, delivery);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }
}
