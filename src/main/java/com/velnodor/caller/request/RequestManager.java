/*
 * Process-wide singleton that turns requests into prioritized tasks. add builds a RequestTask tied
 * to the shared ResponseDelivery, which posts to the main looper. It then picks the header list
 * for the URL's host from the request's host-header map and submits the task to the
 * PriorityExecutor.
 */
package com.velnodor.caller.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class RequestManager {

    /**
     * Created eagerly when the class loads. Its Handler is bound to the main looper whichever
     * thread triggers the load.
     */
    private static final RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }


    private ExecutorService executor = new PriorityExecutor();

    private ResponseDelivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));


    public final void add(Request request) {
        add(request, Priority.NORMAL);
    }

    public final void add(Request request, Priority priority) {
        // The fields are not final, so a missing executor or delivery is rebuilt here before use.
        if (executor == null) {
            executor = new PriorityExecutor();
        }
        if (delivery == null) {
            delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
        }
        RequestTask requestTask = new RequestTask(request, delivery, priority);

        // 拿到HostHeaders进行设置
        Uri uri = Uri.parse(request.getUrl());
        String host = uri.getHost();
        Map<String, List<String>> hostHeaders = request.getHostHeaders();
        // Headers are applied only when both a map and a host exist. If the map has no entry for
        // the host, get returns null and null is passed on.
        if (hostHeaders != null && !TextUtils.isEmpty(host)) {
            List<String> headers = hostHeaders.get(host);
            requestTask.setHostHeaders(headers);
        }
        // The returned future is ignored; results reach the caller only through the delivery.
        executor.submit(requestTask);
    }
}
