/*
 * Hands request results back to the Android main thread. The executor posts each runnable to a
 * Handler on the main looper, and ResponseDeliveryRunnable then calls the request's success or
 * error listener there, so listeners always run on the UI thread.
 */
package cn.m4399.activation;

import android.os.Handler;
import android.os.Looper;

import cn.m4399.activation.utils.support.network.Request;

import java.util.concurrent.Executor;

public class ResponseDelivery {
    public final Executor executor;

    public ResponseDelivery() {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static class ResponseDeliveryRunnable implements Runnable {
        public final Request request;
        public final Response<?> response;

        public ResponseDeliveryRunnable(Request request, Response<?> response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            // Cancellation is checked again on the main thread, because a request can be canceled
            // while its network call is running.
            if (request.canceled) {
                request.tag = null;
                return;
            }

            // A response counts as success only when error is null; a null listener is simply
            // skipped.
            if (response.error == null) {
                Request.SuccessListener successListener = request.successListener;
                if (successListener != null) {
                    successListener.onSuccess(request, response);
                }
            } else {
                Request.ErrorListener errorListener = request.errorListener;
                if (errorListener != null) {
                    errorListener.onError(request, response.error);
                }
            }

            // tag is cleared after each delivery, as in the canceled path, so the request no
            // longer references it.
            request.tag = null;
        }
    }
}
