/*
 * Fetches a server configuration off the main thread. fetchConfig queues a ConfigTask; its
 * background step wraps an empty protobuf ConfigRequest with PBUtils under command id "66650016",
 * posts it to the bbs URL with two 30000 ms timeouts, and unwraps the reply through the server
 * wrapper. onPostExecute then passes the parsed ConfigResponse, or null on any failure, to the
 * listener with code 1.
 */
package com.melrara.browser.service;

import com.belvodor.net.TaskCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.elbebex.core.WkHttp;
import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.protobuf.PBUtils;
import com.melrara.api.task.TaskExecutor;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.config.CommunityUrls;
import com.melrara.proto.ConfigRequests;
import com.melrara.proto.ConfigResponses;

public final class ConfigFetcher {

    public static void fetchConfig(TaskCallback listener) {
        TaskExecutor.getInstance().execute(new ConfigTask(listener));
    }

    static final class ConfigTask extends TaskExecutor.TaskCallback<Object> {
        private final TaskCallback listener;

        public ConfigTask(TaskCallback listener) {
            this.listener = listener;
        }

        @Override
        public Object doInBackground() {
            return requestConfig();
        }

        @Override
        public void onPostExecute(Object o) {
            ConfigResponses.ConfigResponse response
                    = (ConfigResponses.ConfigResponse) o;
            // The listener is called with code 1 even when the response is null, so callers must
            // check the third argument to detect failure.
            if (listener != null) {
                listener.run(1, null, response);
            }
        }

        private static ConfigResponses.ConfigResponse requestConfig() {
            // The same id string is passed to getResponse below, so change both together.
            byte[] content = PBUtils.getRequest(true, true, "k",
                    "66650016",
                    ConfigRequests.ConfigRequest.newBuilder().build().toByteArray(),
                    true);
            // handler http call
            byte[] respData = WkHttp.post(CommunityUrls.getBbsUrl(), content, 30000, 30000);
            // parse response
            PBResponse response = BrowserApp.getServerWrapper()
                    .getResponse("66650016", respData, content);
            // A null or unsuccessful wrapped reply returns null without any attempt to parse the
            // payload.
            if (response == null || !response.isSuccess()) {
                return null;
            }
            // config stays null if the payload fails to parse, so a malformed body is reported the
            // same way as a failed request.
            ConfigResponses.ConfigResponse config = null;
            try {
                config = ConfigResponses.ConfigResponse.parseFrom(response.getServerData());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return config;
        }
    }
}
