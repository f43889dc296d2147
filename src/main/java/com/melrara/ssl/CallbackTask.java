package com.melrara.ssl;

/**
 * The callback task.
 *
 */
final class CallbackTask implements Runnable {

    /** The HTTP(S) results manager. */
    final HttpManager manager;

    /** The HTTP(S) request. */
    final HttpRequest request;

    /** The flag of whether the HTTP(S) request succeeds. */
    final boolean success;

    /** The HTTP(S) execute result. */
    final String result;

    CallbackTask(HttpManager manager, HttpRequest request, String result) {
        this.manager = manager;
        this.request = request;
        this.success = true;
        this.result = result;
    }

    /**
     * Executes the callback task.
     */
    @Override
    public final void run() {
        if (request.cancelled) return;

        try {
            HttpRequest.Callback callback = request.callback;
            try {
                callback.onResult(success, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // do some handle
            try {
                request.callback.onResult(false, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
