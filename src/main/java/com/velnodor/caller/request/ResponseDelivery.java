/*
 * Moves outcomes from worker threads to the Handler's thread, which is the main looper in
 * RequestManager. There, DeliveryRunnable checks for cancellation and calls the request's delivery
 * method for success or error.
 */
package com.velnodor.caller.request;

import android.os.Handler;

import java.util.concurrent.Executor;

final class ResponseDelivery {

    private final Executor mainExecutor;

    ResponseDelivery(final Handler handler) {
        // Each runnable is posted to the Handler's queue, so deliveries run one at a time, in
        // posting order, on that looper's thread. The boolean that post returns is ignored.
        this.mainExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    public final void postResponse(Request request, Response response) {
        this.mainExecutor.execute(new DeliveryRunnable(request, response));
    }

    public final void postError(Request request, Exception error) {
        // The error is wrapped in a failed Response so that one runnable type handles both
        // outcomes.
        Response response = Response.error(error);
        this.mainExecutor.execute(new DeliveryRunnable(request, response));
    }


    static class DeliveryRunnable implements Runnable {

        private final Request request;

        private final Response response;

        DeliveryRunnable(Request request, Response response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            if (this.request == null) {
                return;
            }
            // Cancellation is checked when the runnable runs, so a request canceled after posting
            // but before delivery gets no callback.
            if (this.request.isCanceled()) {
                return;
            }

            // The response must be non-null; a null response throws NullPointerException here on
            // the Handler thread.
            if (this.response.isSuccess()) {
                this.request.deliverResponse(this.response.getResult());
            } else {
                this.request.deliverError(this.response.getError());
            }
        }
    }
}
