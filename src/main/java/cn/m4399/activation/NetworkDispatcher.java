/*
 * Worker thread that repeatedly takes a Request from the shared blocking queue, runs it on the
 * network stack and posts the outcome through ResponseDelivery. Several dispatchers take from one
 * queue, so each request is handled by a single thread. A success, a null response and any
 * exception all end in a ResponseDeliveryRunnable; only requests already canceled skip delivery.
 */
package cn.m4399.activation;

import android.os.Process;

import cn.m4399.activation.utils.support.network.HttpError;
import cn.m4399.activation.utils.support.network.Request;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {

    public final BlockingQueue<Request> queue;
    public final Network network;
    public final ResponseDelivery delivery;

    /**
     * Must be set before interrupt() to stop the thread; an interrupt without it is printed and
     * the loop continues.
     */
    public volatile boolean quit = false;  // Used for telling the thread to die.

    public NetworkDispatcher(BlockingQueue<Request> queue, Network network,
                             ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                processNextRequest();
            } catch (InterruptedException e) {
                if (quit) {
                    // Restores the interrupt flag that the thrown InterruptedException cleared
                    // before leaving run.
                    Thread.currentThread().interrupt();
                    return;
                }
                System.out.println(
                        "Ignoring spurious interrupt of NetworkDispatcher thread; " +
                                "use quit() to terminate it");
            }
        }
    }

    public final void processNextRequest() throws InterruptedException {
        // Blocks until work arrives; interrupting this wait is how run() is made to exit.
        Request request = queue.take();
        Response<?> response;
        try {
            // A request canceled while queued only has its tag cleared, and no listener runs.
            if (request.canceled) {
                request.tag = null;
                return;
            }
            response = network.performRequest(request);
            if (response == null) {
                throw new HttpError("get null response !");
            }
            delivery.executor.execute(new ResponseDelivery.ResponseDeliveryRunnable(request, response));
        } catch (HttpError error) {
            delivery.executor.execute(new ResponseDelivery.ResponseDeliveryRunnable(request, new Response<>(error)));
        } catch (Exception e) {
            delivery.executor.execute(new ResponseDelivery.ResponseDeliveryRunnable(request, new Response<>(new HttpError(e))));
        }
    }
}
