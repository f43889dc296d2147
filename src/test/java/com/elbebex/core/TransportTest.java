package com.elbebex.core;

import android.app.Application;

import com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest;
import com.elbebex.browser.user.CommentQueryResponseOuterClass.CommentQueryResponse;
import com.elbebex.core.protobuf.PBResponse;
import com.melrara.api.AppContext;
import com.melrara.stubs.server.AppServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransportTest {

    private String url() {
        return WkLocalConfig.getInstance().getString("login_host", null) + "/alps/fcompb.pgs";
    }

    @Test
    public void pidRequestRoundTripsThroughTheServer() throws Exception {
        AppContext.getInstance().context = RuntimeEnvironment.getApplication();
        AppServerStub stub = AppServerStub.ensureStarted();
        stub.addComment("uhid-t1", 7, "Ann", "nice page", "c1");
        stub.addComment("uhid-t2", 8, "Bob", "other user", "c2");
        WkServer server = new WkServer(RuntimeEnvironment.getApplication());
        server.setUHid("uhid-t1");

        byte[] request = server.getRequest("04208011", CommentQueryRequest.newBuilder().setPageSize(10).build().toByteArray());
        PBResponse response = server.getResponse("04208011", WkHttp.post(url(), request, 30000, 30000), request);

        CommentQueryResponse list = CommentQueryResponse.parseFrom(response.getServerData());
        assertEquals(1, list.getCommentBaseInfoListList().size());
        assertEquals("nice page", list.getCommentBaseInfoListList().get(0).getContent());
    }

    @Test
    public void unknownPidGivesServerError() throws Exception {
        AppContext.getInstance().context = RuntimeEnvironment.getApplication();
        AppServerStub.ensureStarted();
        WkServer server = new WkServer(RuntimeEnvironment.getApplication());
        byte[] request = server.getRequest("09999999", new byte[0]);
        PBResponse response = server.getResponse("09999999", WkHttp.post(url(), request, 30000, 30000), request);
        assertFalse(response.isSuccess());
        assertEquals(-1, response.getCode());
    }

    /** KC2: the device id kept in a file named with the app id is found again. */
    @Test
    @Config(application = com.melrara.browser.BrowserApp.class)
    public void dhidKeptInAFileIsReadBack() {
        assertTrue(WkSettings.setSDDHID("dhid-42"));
        assertEquals("dhid-42", WkSettings.getSDDHID());
    }
}
