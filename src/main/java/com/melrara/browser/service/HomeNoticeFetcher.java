/*
 * Fetches the home-page notice text off the main thread. fetchHomeNotice queues a HomeNoticeTask;
 * its background step sends an empty protobuf HomeNoticeRequest under command id "66650015" to the
 * bbs URL, unwraps the reply and reads its notice field. A non-empty notice is also saved under
 * "key_home_notice_cache". onPostExecute then passes the string, or null, to the listener with
 * code 1.
 */
package com.melrara.browser.service;

import android.text.TextUtils;

import com.belvodor.net.TaskCallback;
import com.google.protobuf.InvalidProtocolBufferException;
import com.elbebex.core.WkHttp;
import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.protobuf.PBUtils;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.config.CommunityUrls;
import com.zennora.proto.HomeNoticeRequests;
import com.zennora.proto.HomeNoticeResponses;

public final class HomeNoticeFetcher {

    public static void fetchHomeNotice(TaskCallback listener) {
        TaskExecutor.getInstance().execute(new HomeNoticeTask(listener));
    }

    static final class HomeNoticeTask extends TaskExecutor.TaskCallback<Object> {

        private final TaskCallback listener;

        public HomeNoticeTask(TaskCallback listener) {
            this.listener = listener;
        }

        @Override
        public Object doInBackground() {
            return requestNotice();
        }

        @Override
        public void onPostExecute(Object o) {
            String notice = (String) o;
            // Code 1 is sent whatever the outcome, so the listener has to recognise failure from a
            // null or empty notice.
            if (listener != null) {
                listener.run(1, null, notice);
            }
        }

        private static String requestNotice() {
            // The same command id is passed to getResponse below, so change both together.
            byte[] content = PBUtils.getRequest(true, true, "k",
                    "66650015",
                    HomeNoticeRequests.HomeNoticeRequest.newBuilder().build().toByteArray(),
                    true);
            // handler http call
            byte[] respData = WkHttp.post(CommunityUrls.getBbsUrl(), content, 30000, 30000);
            // parse response
            PBResponse response = BrowserApp.getServerWrapper()
                    .getResponse("66650015", respData, content);
            // notice starts as null so that an unsuccessful reply and a parse failure both return
            // null.
            String notice = null;
            if (response == null || !response.isSuccess()) {
                return notice;
            }
            try {
                HomeNoticeResponses.HomeNoticeResponse homeNoticeResponse =
                        HomeNoticeResponses.HomeNoticeResponse.parseFrom(response.getServerData());
                notice = homeNoticeResponse.notice;
                // Only non-empty text overwrites the cache, so an empty reply keeps the previously
                // cached notice.
                if (!TextUtils.isEmpty(notice)) {
                    SpUtils2.putValue("key_home_notice_cache", notice);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            return notice;
        }
    }
}
