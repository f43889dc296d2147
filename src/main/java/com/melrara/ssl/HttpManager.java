package com.melrara.ssl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * The HTTP/HTTPS request manager class.
 *
 */
public class HttpManager {

    /**
     * The singleton of HttpManager.
     */
    private static volatile HttpManager instance;

    /** The request pending queue. */
    private CopyOnWriteArrayList<HttpRequest> pendingRequests;

    /** The request execute service. */
    ExecutorService executor;

    private final int timeoutMs = 15000;

    /** The time checker for http request overtime. */
    private Handler handler;

    public HttpManager() {
        executor = Executors.newFixedThreadPool(10);
        pendingRequests = new CopyOnWriteArrayList<HttpRequest>();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // get the overtime http request,and try to cancel the request
                if (msg.obj != null && msg.obj instanceof HttpRequest) {
                    HttpRequest request = (HttpRequest) msg.obj;
                    // cancel the overtime request
                    request.cancel();
                    if (request.logEnabled) {
                        Log.i("THttpClient", "http request overtime, url=" + request.getUrl());
                    }
                }
            }
        };
    }

    /**
     * Returns the instance of HttpManager,singleton.
     *
     * @return the instance of HttpManager
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }

        return instance;
    }

    /**
     * 编码 url。
     */
    private static String encodeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 去除空格、换行
            url = url.trim();
        }

        String[] split = url.split("\\?");
        String baseUrl = split[0];
        if (split.length != 1) {
            List<Map.Entry<String, String>> keyValue = new ArrayList<>();
            String[] params = split[1].split("&");
            for (String param : params) {
                // split only at the first '=' so values keep their own '=' characters
                String[] split1 = param.split("=", 2);
                try {
                    keyValue.add(new AbstractMap.SimpleEntry<String, String>(split1[0],
                            split1.length > 1 ? URLEncoder.encode(split1[1], "UTF-8") : null));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return url;
                }
            }

            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : keyValue) {
                buffer.append(TextUtils.isEmpty(buffer.toString()) ? "?" : "&");
                buffer.append(entry.getKey());
                if (entry.getValue() != null) {
                    buffer.append("=");
                    buffer.append(entry.getValue());
                }
            }

            url = baseUrl + buffer.toString();
        }

        return url;
    }

    /**
     * Cancel the http request. if the {@code tag} is null,then
     * cancel all http request,else to cancel the http request
     * with the {@code tag}.
     *
     * @param tag the http request tag
     */
    public final void cancel(Object tag) {
        for (HttpRequest request : pendingRequests) {
            if (request != null && (tag == null || tag.equals(request.tag))) {
                request.cancel();
                pendingRequests.remove(request);
            }
        }

        if (pendingRequests != null && tag == null) {
            pendingRequests.clear();
        }
    }

    /**
     * Cancels all requests and releases the singleton.
     */
    public static void release() {
        instance.cancel(null);
        instance.pendingRequests.clear();
        instance.executor.shutdown();
        instance = null;
    }

    /**
     * Adds a http(s) request into pending queue.
     *
     * @param  request the http request
     */
    public final void submit(HttpRequest request) {
        if (request == null
                || pendingRequests.contains(request)
                || request.getUrl() == null) {
            return;
        }

        pendingRequests.add(request);

        // startup a work thread to execute the http reuqest
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // set the thread priority
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                try {
                    // check whether the request is canceled
                    if (request.cancelled) return;

                    final String url = request.getUrl();
                    if (request.logEnabled) {
                        Log.w("HttpClient", "=======================================");
                        Log.w("HttpClient", "url=" + url);
                        Log.w("HttpClient", "=======================================");
                    }

                    // 编码 url。
                    final String encodeUrl = encodeUrl(url);

                    BaseHttpClient httpClient = null;
                    if (request.getUrl().startsWith("https:")) {
                        httpClient = new HttpsClient(encodeUrl);
                    } else {
                        httpClient = new PlainHttpClient(encodeUrl);
                    }

                    final String execute = httpClient.execute(request);

                    // check whether the request is canceled
                    if (request.cancelled) return;

                    // check whether there is result task
                    if (request.callback != null) {
                        if (handler != null
                            && request != null && request.callback != null) {
                            handler.post(new CallbackTask(HttpManager.this, request, execute));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // 返回错误状态
                    if (request.callback != null) {
                        if (handler != null
                            && request != null
                            && request.callback != null) {
                            handler.post(new CallbackTask(HttpManager.this, request, null));
                        }
                    }
                } finally {
                    try {
                        pendingRequests.remove(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
