// Stand-in for the app servers that cannot be had here: the pid-addressed protobuf server
// (/alps/fcompb.pgs), sign-in, push, crash, telemetry, remote config and feedback servers.
// Runs on 127.0.0.1 only; the app reaches it through the hosts in assets/wk_local_config.properties.
package com.melrara.stubs.server;

import com.elbebex.browser.user.ApprovalQueryResponseOuterClass.ApprovalQueryResponse;
import com.elbebex.browser.user.CommentBaseInfoOuterClass.CommentBaseInfo;
import com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest;
import com.elbebex.browser.user.CommentQueryResponseOuterClass.CommentQueryResponse;
import com.elbebex.browser.user.MsgAckApiRequestOuterClass.MsgAckApiRequest;
import com.elbebex.browser.user.MsgAckApiResponseOuterClass.MsgAckApiResponse;
import com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean;
import com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServerStub {
    /** Answers one pid: the protobuf of the request and the caller's header fields. */
    public interface PidHandler {
        byte[] handle(byte[] body, Map<String, String> header) throws Exception;
    }

    public static final String SETTINGS = "src/main/assets/wk_local_config.properties";
    private static AppServerStub sInstance;

    private final Properties settings = new Properties();
    private final HttpServer server;
    private final Map<String, PidHandler> pids = new ConcurrentHashMap<>();

    // what the stand-in stores
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public final Map<String, List<CommentBaseInfo>> comments = new ConcurrentHashMap<>();
    public final Map<String, List<ApprovalQueryResponse.ApprovalBaseInfo>> likes = new ConcurrentHashMap<>();
    public final Map<String, Integer> acks = new ConcurrentHashMap<>();
    public final Map<String, List<JSONObject>> pushQueues = new ConcurrentHashMap<>();
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    public final List<JSONObject> crashReports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
    public final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
    public final Map<String, String> taichiValues = new ConcurrentHashMap<>();
    public volatile long taichiVersion;
    public final JSONArray eventLevels = new JSONArray();
    public volatile int eventVersion;

    /** Starts the stand-in once, on the port of login_host in the settings. */
    public static synchronized AppServerStub ensureStarted() throws Exception {
        if (sInstance == null) {
            sInstance = new AppServerStub();
        }
        return sInstance;
    }

    private AppServerStub() throws Exception {
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        } catch (Exception e) {
            // defaults below
        }
        int port = URI.create(settings.getProperty("login_host", "http://127.0.0.1:18380")).getPort();
        // another run on this machine may still hold the port for a moment: wait for it (30 s at most)
        HttpServer bound = null;
        for (int i = 0; bound == null; i++) {
            try {
                bound = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
        server = bound;
        server.createContext("/", this::serve);
        server.start();
        pids.put("04400016", (body, h) -> logout(body));
        pids.put("03103001", this::ack);
        pids.put("04208011", this::queryComments);
        pids.put("04203011", (body, h) -> queryLikes(h));
        pids.put("00500101", (body, h) -> taichi(body));
        pids.put("00700101", this::eventConfig);
        // the remote config names the ad-block filter list, which the page stand-in (page_host) serves
        configs.put("ad_filter", new JSONObject().put("version", 1)
                .put("filter_url", settings.getProperty("page_host") + "/easylist_easylistchina.zip"));
    }

    public void registerPid(String pid, PidHandler handler) {
        pids.put(pid, handler);
    }

    private void serve(HttpExchange ex) {
        try {
            byte[] req = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            byte[] res;
            if (path.endsWith("/alps/fcompb.pgs")) {
                res = pb(req);
            } else if (path.equals("/dc/fa.do")) {
                res = jsonArray(req);
            } else {
                res = json(path, req.length == 0 ? new JSONObject() : new JSONObject(new String(req, "UTF-8")));
            }
            if (res == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, res.length);
                ex.getResponseBody().write(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    // ---- /alps/fcompb.pgs framing (see com.elbebex.core.protobuf.PBUtils)
    private byte[] pb(byte[] req) throws Exception {
        boolean encrypted = req[0] == 0;
        int keyLen = toInt(req, 1);
        String keyId = new String(req, 5, keyLen, "UTF-8");
        byte[] payload = new byte[req.length - 5 - keyLen];
        System.arraycopy(req, 5 + keyLen, payload, 0, payload.length);
        if (encrypted) {
            payload = crypt(Cipher.DECRYPT_MODE, payload);
        }
        if (payload.length > 1 && (payload[0] & 0xff) == 0x1f && (payload[1] & 0xff) == 0x8b) {
            payload = readAll(new GZIPInputStream(new ByteArrayInputStream(payload)));
        }
        int records = payload[0] - 1;
        int hdrLen = toInt(payload, 1);
        Map<String, String> header = parseQuery(new String(payload, 5, hdrLen, "UTF-8"));
        int pos = 5 + hdrLen;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        for (int i = 0; i < records; i++) {
            int pid = toInt(payload, pos);
            int len = toInt(payload, pos + 4);
            byte[] body = new byte[len];
            System.arraycopy(payload, pos + 8, body, 0, len);
            pos += 8 + len;
            String pidText = String.format("%08d", pid);
            PidHandler handler = pids.get(pidText);
            if (handler == null) {
                ByteArrayOutputStream err = new ByteArrayOutputStream();
                err.write(intBytes(1));
                err.write(("unknown pid " + pidText).getBytes("UTF-8"));
                return err.toByteArray();
            }
            byte[] answer = handler.handle(body, header);
            out.write(intBytes(pid));
            out.write(intBytes(answer.length));
            out.write(answer);
            count++;
        }
        byte[] plain = new byte[out.size() + 1];
        plain[0] = (byte) count;
        System.arraycopy(out.toByteArray(), 0, plain, 1, out.size());
        byte[] enc = crypt(Cipher.ENCRYPT_MODE, plain);
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        res.write(intBytes(0));
        res.write(0);
        res.write(keyId.getBytes("UTF-8")[0]);
        res.write(enc);
        return res.toByteArray();
    }

    private byte[] logout(byte[] body) throws Exception {
        // the request names the sign-in (RequestProto.loginId) that ends
        String loginId = com.melrara.proto.user.RequestProto.parseFrom(body).getLoginId();
        for (JSONObject user : users.values()) {
            if (!loginId.isEmpty() && user.optString("loginId").equals(loginId)) {
                user.remove("loginId");
            }
        }
        return new byte[0];
    }

    private byte[] ack(byte[] body, Map<String, String> header) throws Exception {
        MsgAckApiRequest req = MsgAckApiRequest.parseFrom(body);
        acks.put(header.get("uhid") + "/" + req.getMsgType(), req.getMsgType());
        // code 1: the messages of that type are acknowledged (the app clears its red dot on 1)
        return MsgAckApiResponse.newBuilder().setCode(1).build().toByteArray();
    }

    private byte[] queryComments(byte[] body, Map<String, String> header) throws Exception {
        CommentQueryRequest req = CommentQueryRequest.parseFrom(body);
        List<CommentBaseInfo> all = comments.getOrDefault(header.get("uhid"), new ArrayList<>());
        int size = req.getPageSize() > 0 ? req.getPageSize() : 10;
        CommentQueryResponse.Builder res = CommentQueryResponse.newBuilder();
        for (int i = req.getStart(); i < all.size() && i < req.getStart() + size; i++) {
            res.addCommentBaseInfoList(all.get(i));
        }
        return res.build().toByteArray();
    }

    private byte[] queryLikes(Map<String, String> header) {
        ApprovalQueryResponse.Builder res = ApprovalQueryResponse.newBuilder();
        for (ApprovalQueryResponse.ApprovalBaseInfo like : likes.getOrDefault(header.get("uhid"), new ArrayList<>())) {
            res.addApprovalBaseInfoList(like);
        }
        return res.build().toByteArray();
    }

    /** Sets a remote config value; each change makes a new version. */
    public void setTaichi(String key, String value) {
        taichiValues.put(key, value);
        taichiVersion++;
    }

    private byte[] taichi(byte[] body) throws Exception {
        TaichiConfigRequestBean req = TaichiConfigRequestBean.parseFrom(body);
        TaichiConfigResponseBean.Builder res = TaichiConfigResponseBean.newBuilder()
                .setVersion(taichiVersion).setAll(true).setExpId(1);
        if (req.getVersion() < taichiVersion) {
            for (Map.Entry<String, String> entry : taichiValues.entrySet()) {
                res.addConfigs(TaichiConfigResponseBean.Config.newBuilder().setKey(entry.getKey()).setValue(entry.getValue()).build());
            }
        } else {
            res.setAll(false);
        }
        return res.build().toByteArray();
    }

    /** Sets the reporting level of a telemetry event; each change makes a new version. */
    public synchronized void setEventLevel(String eventId, int level, long availableTime) throws Exception {
        eventLevels.put(new JSONObject().put("eventid", eventId).put("level", level).put("availbletime", availableTime));
        eventVersion++;
    }

    private synchronized byte[] eventConfig(byte[] body, Map<String, String> header) throws Exception {
        int have = new JSONObject(new String(body, "UTF-8")).optInt("version");
        JSONObject res = new JSONObject().put("version", eventVersion).put("all", true);
        if (have < eventVersion) {
            res.put("events", eventLevels);
        }
        return res.toString().getBytes("UTF-8");
    }

    /** Stores a comment on the user's content, as the message box lists it. */
    public void addComment(String uhid, long id, String nick, String content, String contentId) {
        comments.computeIfAbsent(uhid, k -> new CopyOnWriteArrayList<>()).add(CommentBaseInfo.newBuilder()
                .setId(id).setCommentNick(nick).setContent(content).setContentId(contentId)
                .setTargetUhid(uhid).setCreateTime(System.currentTimeMillis()).build());
    }

    /** Stores a like of the user's comment. */
    public void addLike(String uhid, long id, String nick, String contentId) {
        likes.computeIfAbsent(uhid, k -> new CopyOnWriteArrayList<>()).add(ApprovalQueryResponse.ApprovalBaseInfo.newBuilder()
                .setId(id).setCreateTime(System.currentTimeMillis())
                .setCommentBaseInfo(CommentBaseInfo.newBuilder().setCommentNick(nick).setContentId(contentId).build())
                .build());
    }

    // ---- JSON endpoints
    private byte[] json(String path, JSONObject req) throws Exception {
        JSONObject ok = new JSONObject().put("retCd", "0");
        switch (path) {
            case "/auth/login": {
                String name = req.optString("name", "user");
                JSONObject user = users.get(name);
                if (user == null) {
                    int n = users.size() + 1;
                    user = new JSONObject().put("userId", "u" + n).put("uhid", String.format("a%031d", n))
                            .put("nickName", name).put("avatar", "").put("sex", "0");
                    users.put(name, user);
                }
                user.put("loginId", "L" + System.nanoTime());
                return user.toString().getBytes("UTF-8");
            }
            case "/push/register": {
                String cid = "cid" + (pushQueues.size() + 1);
                pushQueues.put(cid, new CopyOnWriteArrayList<>());
                return new JSONObject().put("cid", cid).toString().getBytes("UTF-8");
            }
            case "/push/pull": {
                List<JSONObject> queue = pushQueues.get(req.optString("cid"));
                JSONArray out = new JSONArray();
                if (queue != null) {
                    while (!queue.isEmpty()) {
                        out.put(queue.remove(0));
                    }
                }
                return out.toString().getBytes("UTF-8");
            }
            case "/push/token":
                pushTokens.put(req.optString("type"), req.optString("token"));
                return ok.toString().getBytes("UTF-8");
            case "/push/send":
                sendPush(req);
                return ok.toString().getBytes("UTF-8");
            case "/dc/sec/fa.do":
            case "/dc/sec/rna.do":
            case "/dc/sec/cfa.do":
                crashReports.add(req.put("path", path));
                return ok.toString().getBytes("UTF-8");
            case "/feedback/fa.do":
                if (req.optString("content").trim().length() < 5) {
                    return new JSONObject().put("retCd", "1").put("retMsg", "content too short").toString().getBytes("UTF-8");
                }
                feedbacks.add(req);
                return ok.toString().getBytes("UTF-8");
            case "/config/fa.do": {
                JSONObject out = new JSONObject();
                JSONObject versions = req.optJSONObject("versions");
                for (Map.Entry<String, JSONObject> entry : configs.entrySet()) {
                    long have = versions == null ? 0 : versions.optLong(entry.getKey(), 0);
                    if (entry.getValue().optLong("version", 0) > have) {
                        out.put(entry.getKey(), entry.getValue());
                    }
                }
                return out.toString().getBytes("UTF-8");
            }
            default:
                return null;
        }
    }

    /** Queues a push message for one client (cid) or, without cid, for every registered client. */
    public void sendPush(JSONObject msg) {
        String cid = msg.optString("cid", null);
        for (Map.Entry<String, List<JSONObject>> entry : pushQueues.entrySet()) {
            if (cid == null || cid.equals(entry.getKey())) {
                entry.getValue().add(msg);
            }
        }
    }

    /** Events posted as JSON arrays to /dc/fa.do are kept one by one. */
    private byte[] jsonArray(byte[] req) throws Exception {
        JSONArray array = new JSONArray(new String(req, "UTF-8"));
        for (int i = 0; i < array.length(); i++) {
            events.add(array.getJSONObject(i));
        }
        return "{\"retCd\":\"0\"}".getBytes("UTF-8");
    }

    // ---- helpers
    private byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(settings.getProperty("aes_key", "KEY_PLACEHOLDER_").getBytes("UTF-8"), "AES"),
                new IvParameterSpec(settings.getProperty("aes_iv", "IV__PLACEHOLDER_").getBytes("UTF-8")));
        return cipher.doFinal(data);
    }

    private static Map<String, String> parseQuery(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static int toInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | b[off + 3] & 0xff;
    }

    private static byte[] intBytes(int n) {
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
