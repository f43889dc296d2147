/* Stand-in for the news feed server (channels, lists, article bodies, comments, galleries and the
 * report URLs), which cannot be had here. It listens on 127.0.0.1 only and answers each request
 * from its fields and the data it holds. The app reaches it through the feed_url setting of
 * assets/feedsdk_config.dat. */
package com.raltarel.feed.standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POST form fields pid and ed (the request JSON) select the answer: cds001002 channels,
 * cds001001 a list page, cds009004 an article body, cds001005 related items, cds001006 a
 * gallery's photos, cds001007 its author, cds001003 tag templates, cds001008 a report, and
 * cmt001001..cmt001011 comments. GET /dc counts report hits, /img and /video serve media.
 */
public class FeedStandInServer {

    /** The news tab's channels (bTabId 1); type 1 is a web channel, a link to its page; type 2 the small-video grid. */
    static final String[] CHANNELS = {"1:推荐", "2:热点", "3:科技", "4:视频", "5:小视频:2", "6:本地:1"};
    /** The video tab's channels (bTabId 2): videos, and the small-video grid (type 2). */
    static final String[] VIDEO_CHANNELS = {"4:视频:0", "5:小视频:2"};
    /** Templates the list cycles through, with their category: article, picture cells, video, gallery, ad. */
    static final int[][] KINDS = {{101, 0}, {102, 0}, {103, 0}, {100, 0}, {114, 3}, {102, 11}, {101, 2}};
    static final int PAGE_SIZE = 8;
    static final int ITEMS_PER_CHANNEL = 20;

    private final ServerSocket socket;
    private final String base;
    private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    private final Map<String, List<JSONObject>> replies = new HashMap<String, List<JSONObject>>();
    private final Map<String, Integer> hits = new LinkedHashMap<String, Integer>();
    private final AtomicInteger seq = new AtomicInteger(1);
    private volatile boolean failing;

    public FeedStandInServer(int port) throws java.io.IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + socket.getLocalPort();
        Thread t = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "feed-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** While set, every feed request is answered with HTTP 500, as when the server is down. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** How often a report URL of that event was requested. */
    public synchronized int getHits(String event) {
        Integer n = hits.get(event);
        return n == null ? 0 : n;
    }

    public void stop() {
        try {
            socket.close();
        } catch (Exception e) {
            // closed
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }).start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String[] req = lines[0].split(" ");
            int len = 0;
            for (String l : lines) {
                if (l.toLowerCase(Locale.US).startsWith("content-length:")) {
                    len = Integer.parseInt(l.substring(15).trim());
                }
            }
            byte[] body = new byte[len];
            int off = 0;
            while (off < len) {
                int n = in.read(body, off, len - off);
                if (n < 0) break;
                off += n;
            }
            String path = req[1];
            byte[] out;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (path.startsWith("/dc")) {
                String e = query(path).get("e");
                synchronized (this) {
                    hits.put(e, getHits(e) + 1);
                }
                out = new byte[0];
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                out = png();
            } else if (path.startsWith("/config/")) {
                out = new JSONObject().put("config", new JSONObject().put("sslTrustHost", new JSONArray().put("127.0.0.1")))
                        .toString().getBytes("UTF-8");
            } else if (path.startsWith("/article/")) {
                type = "text/html; charset=utf-8";
                String id = path.substring(9).split("\\?")[0];
                out = ("<html><body><h1>" + title(id) + "</h1><p>正文 " + id + "</p></body></html>").getBytes("UTF-8");
            } else if (path.startsWith("/video/")) {
                type = "video/mp4";
                out = new byte[1024];
            } else if (failing) {
                code = 500;
                out = new byte[0];
            } else {
                Map<String, String> form = query("?" + new String(body, "UTF-8"));
                JSONObject ed = new JSONObject(form.containsKey("ed") ? form.get("ed") : "{}");
                out = answer(form.get("pid"), ed).toString().getBytes("UTF-8");
            }
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + code + " OK\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            // a broken request gets no answer
        } finally {
            try {
                s.close();
            } catch (Exception e) {
                // closed
            }
        }
    }

    private static String readHead(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        int state = 0;
        while ((c = in.read()) >= 0) {
            b.write(c);
            state = (c == '\r' && state % 2 == 0) || (c == '\n' && state % 2 == 1) ? state + 1 : 0;
            if (state == 4) break;
        }
        return b.toString("UTF-8");
    }

    static Map<String, String> query(String path) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        int q = path.indexOf('?');
        if (q < 0) return m;
        for (String kv : path.substring(q + 1).split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    synchronized JSONObject answer(String pid, JSONObject ed) throws Exception {
        JSONObject res = new JSONObject().put("retCd", 0);
        if ("cds001002".equals(pid)) {
            res.put("result", channels("2".equals(ed.optString("bTabId")) ? VIDEO_CHANNELS : CHANNELS));
        } else if ("cds001001".equals(pid)) {
            res.put("pvid", "pv" + seq.getAndIncrement());
            res.put("result", list(ed.optString("channelId"), Integer.parseInt(ed.optString("pageNo", "1")), ed.optString("act")));
        } else if ("cds009004".equals(pid)) {
            String id = ed.optString("newsId");
            res.put("item", new JSONObject().put("title", title(id)).put("from", "来源" + id).put("pubTime", time(0)));
            res.put("content", "<p>正文 " + id + "：这是站点提供的文章内容。</p><p><img src=\"" + base + "/img/" + id + "_b.png\"/></p>");
            res.put("images", new JSONArray().put(new JSONObject().put("url", base + "/img/" + id + "_b.png")));
        } else if ("cds001005".equals(pid)) {
            String id = ed.optString("newsId");
            JSONArray a = new JSONArray();
            for (int i = 0; i < 4; i++) a.put(related(item(channelOf(id), "r" + (Math.abs(id.hashCode()) % 97) + "_" + i, i)));
            res.put("result", a);
        } else if ("cds001006".equals(pid)) {
            String id = ed.optString("newsId");
            JSONArray photos = new JSONArray();
            for (int i = 0; i < 3; i++) photos.put(new JSONObject().put("url", base + "/img/" + id + "_p" + i + ".png").put("desc", "图" + (i + 1) + " " + title(id)));
            res.put("photos", photos).put("related", new JSONArray());
        } else if ("cds001007".equals(pid)) {
            res.put("author", new JSONObject().put("name", "作者" + ed.optString("newsId")).put("head", base + "/img/head.png"));
        } else if ("cds001003".equals(pid)) {
            res.put("result", new JSONArray().put(new JSONObject().put("id", 1).put("textColor", "#FFE53935").put("bgColor", "#00000000").put("borderColor", "#FFE53935")));
        } else if (pid != null && pid.startsWith("cmt")) {
            return comment(pid, ed, res);
        }
        return res;
    }

    JSONArray channels(String[] channels) throws Exception {
        JSONArray a = new JSONArray();
        for (String c : channels) {
            String[] p = c.split(":");
            a.put(new JSONObject().put("id", p[0]).put("channelTitle", p[1]).put("type", p.length > 2 ? Integer.parseInt(p[2]) : 0)
                    .put("dc", new JSONObject().put("show", new JSONArray().put(dc("chshow", p[0])))));
            if (p.length > 2 && "1".equals(p[2])) a.getJSONObject(a.length() - 1).put("isLink", 1).put("channelUrl", base + "/article/channel" + p[0]);
        }
        return a;
    }

    /**
     * Page 1 is the newest page, page n > 1 the next older one, page -k a page of k-th newer items.
     * A pull-type act (pull, last, reselect, top, tab, back) asks for items newer than those shown:
     * on page 1 (a page rebuilt from cache) the first such page, before page -1's.
     */
    JSONArray list(String cid, int page, String act) throws Exception {
        JSONArray a = new JSONArray();
        if (page == 1 && java.util.Arrays.asList("pull", "last", "reselect", "top", "tab", "back").contains(act)) page = 0;
        if (page <= 0) {
            for (int i = 0; i < 3; i++) a.put(item(cid, "n" + (-page) + "_" + i, i));
            return a;
        }
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, ITEMS_PER_CHANNEL); i++) a.put(item(cid, String.valueOf(i), i));
        return a;
    }

    JSONObject item(String cid, String n, int i) throws Exception {
        String id = cid + "_" + n;
        // the video channel holds videos, the small-video channel small videos (template 123)
        // and 科技 (3) questions and answers (category 21) and H5 videos (category 33) in turn
        int[] kind = "4".equals(cid) ? KINDS[4] : "5".equals(cid) ? new int[]{123, 0}
                : "3".equals(cid) ? new int[]{101 + 3 * (i % 2), 21 + 12 * (i % 2)} : KINDS[i % KINDS.length];
        JSONObject o = new JSONObject().put("type", 1).put("id", id).put("title", title(id))
                .put("url", base + "/article/" + id + "?comment=1&related=1").put("isNative", 1)
                .put("category", kind[1]).put("template", kind[0]).put("comment", String.valueOf(i % 5))
                .put("feedTime", time(i)).put("fromId", "src" + cid)
                .put("tags", new JSONArray().put(new JSONObject().put("text", "来源" + cid).put("pos", 0)))
                .put("newDislike", new JSONArray().put(new JSONObject().put("id", "1").put("text", "内容重复"))
                        .put(new JSONObject().put("id", "2").put("text", "不感兴趣")))
                .put("author", new JSONObject().put("name", "作者" + cid).put("head", base + "/img/head.png"))
                .put("dc", new JSONObject().put("show", new JSONArray().put(dc("show", id)))
                        .put("inview", new JSONArray().put(dc("inview", id))).put("click", new JSONArray().put(dc("click", id))));
        JSONArray imgs = new JSONArray();
        for (int k = 0; k < (kind[0] == 102 ? 3 : 1); k++) imgs.put(new JSONObject().put("url", base + "/img/" + id + "_" + k + ".png"));
        if (kind[0] != 100) o.put("imgs", imgs);
        if ("3".equals(cid) && i == 2) {
            // the third item of 科技 is a row of hot small videos (template 129)
            o.put("template", 129).put("category", 0);
            JSONArray row = new JSONArray();
            for (int k = 0; k < 4; k++) {
                String cidK = id + "_" + k;
                row.put(new JSONObject().put("itemCategory", 0).put("itemId", cidK).put("title", "小视频 " + cidK)
                        .put("url", base + "/article/" + cidK).put("imgs", new JSONArray().put(new JSONObject().put("url", base + "/img/" + cidK + ".png")))
                        .put("video", new JSONObject().put("src", base + "/video/" + cidK + ".mp4").put("playCnt", "300").put("dura", 15000))
                        .put("author", new JSONObject().put("name", "作者" + cid)));
            }
            o.put("item", row);
        }
        if (kind[1] == 3 || kind[0] == 123) {
            o.put("video", new JSONObject().put("src", base + "/video/" + id + ".mp4").put("dura", 95000).put("playCnt", "1200").put("size", 2.5));
        } else if (kind[1] == 11) {
            o.put("imgCnt", 3);
        } else if (kind[1] == 2) {
            o.put("adSource", "广告").put("action", 201).put("adSid", "ad" + id);
            if ("2".equals(cid)) {
                // 热点's ads offer their app: the cell and its attach button download it
                o.put("action", 202).put("downloadUrl", base + "/files/" + id + ".apk")
                        .put("apk", new JSONObject().put("name", "应用" + id).put("pkg", "app.ad" + id.replace('_', '.')))
                        .put("attach", new JSONObject().put("btnType", "3").put("title", "应用" + id).put("btnTxt", "下载"));
            }
        }
        return o;
    }

    /** A related item in a detail template: videos one picture with a video (104), a row of small videos one picture (101). */
    static JSONObject related(JSONObject o) throws Exception {
        int t = o.getInt("template");
        if (t == 114 || t == 123) {
            o.put("template", 104);
        } else if (t == 129) {
            o.put("template", 101).remove("item");
        }
        return o;
    }

    JSONObject dc(String event, String id) throws Exception {
        return new JSONObject().put("url", base + "/dc?e=" + event + "&id=" + id).put("pos", 0);
    }

    JSONObject comment(String pid, JSONObject ed, JSONObject res) throws Exception {
        String news = ed.optString("newsId");
        List<JSONObject> list = comments.get(news);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            for (int i = 0; i < 3; i++) {
                list.add(new JSONObject().put("cmtId", news + "_c" + i).put("content", "评论" + (i + 1) + "：说得好")
                        .put("uid", "u" + i).put("nickName", "读者" + (i + 1)).put("avatar", base + "/img/head.png")
                        .put("date", System.currentTimeMillis() - 3600000L * (i + 1)).put("likeCnt", i));
            }
            comments.put(news, list);
        }
        String cmtId = ed.optString("cmtId");
        String uhid = ed.optString("uhid");
        if ("cmt001001".equals(pid)) {
            int page = ed.optInt("pageNo", 1);
            JSONArray a = new JSONArray();
            int from = (page - 1) * 10;
            for (int i = from; i < Math.min(from + 10, list.size()); i++) {
                JSONObject c = new JSONObject(list.get(i).toString());
                a.put(c.put("self", uhid.length() > 0 && uhid.equals(c.optString("uid"))));
            }
            res.put("result", a).put("hasMore", from + 10 < list.size() ? 1 : 0);
        } else if ("cmt001002".equals(pid)) {
            res.put("cnt", list.size());
        } else if ("cmt001003".equals(pid)) {
            if (ed.optString("content").trim().length() == 0) return res.put("retCd", 1);
            String id = news + "_c" + seq.getAndIncrement() + "n";
            list.add(0, new JSONObject().put("cmtId", id).put("content", ed.optString("content")).put("uid", uhid)
                    .put("nickName", ed.optString("nickName")).put("avatar", ed.optString("avatar"))
                    .put("date", System.currentTimeMillis()).put("likeCnt", 0));
            res.put("cmtId", id);
        } else if ("cmt001004".equals(pid)) {
            JSONObject c = find(list, "cmtId", cmtId);
            if (c == null || !uhid.equals(c.optString("uid"))) return res.put("retCd", 1);
            list.remove(c);
        } else if ("cmt001005".equals(pid)) {
            List<JSONObject> in = ed.has("replyId") ? replies(cmtId) : list;
            JSONObject c = find(in, ed.has("replyId") ? "replyId" : "cmtId", ed.has("replyId") ? ed.optString("replyId") : cmtId);
            if (c == null) return res.put("retCd", 1);
            c.put("likeCnt", c.optInt("likeCnt") + 1);
        } else if ("cmt001006".equals(pid)) {
            JSONArray a = new JSONArray();
            for (JSONObject r : replies(cmtId)) a.put(r);
            res.put("result", a).put("hot", new JSONArray()).put("hasMore", 0);
        } else if ("cmt001007".equals(pid)) {
            res.put("cnt", replies(cmtId).size());
        } else if ("cmt001008".equals(pid)) {
            String id = cmtId + "_r" + seq.getAndIncrement();
            replies(cmtId).add(0, new JSONObject().put("replyId", id).put("cmtId", cmtId).put("content", ed.optString("content"))
                    .put("uid", uhid).put("nickName", ed.optString("nickName")).put("date", System.currentTimeMillis()));
            res.put("replyId", id);
        } else if ("cmt001009".equals(pid)) {
            JSONObject r = find(replies(cmtId), "replyId", ed.optString("replyId"));
            if (r == null || !uhid.equals(r.optString("uid"))) return res.put("retCd", 1);
            replies(cmtId).remove(r);
        } else if ("cmt001011".equals(pid)) {
            res.put("result", new JSONArray().put(new JSONObject().put("id", 1).put("content", "垃圾广告"))
                    .put(new JSONObject().put("id", 2).put("content", "恶意攻击")));
        }
        return res;
    }

    private List<JSONObject> replies(String cmtId) {
        List<JSONObject> l = replies.get(cmtId);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            replies.put(cmtId, l);
        }
        return l;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) {
            if (value.equals(o.optString(key))) return o;
        }
        return null;
    }

    static String channelOf(String id) {
        int u = id.indexOf('_');
        return u > 0 ? id.substring(0, u) : "1";
    }

    static String title(String id) {
        return "新闻标题 " + id;
    }

    static String time(int i) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 600000L * (i + 1)));
    }

    /** A 1x1 grey PNG. */
    static byte[] png() {
        int[] b = {0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 0x49, 0x48, 0x44, 0x52, 0, 0, 0, 1, 0, 0, 0, 1,
                8, 0, 0, 0, 0, 0x3A, 0x7E, 0x9B, 0x55, 0, 0, 0, 0x0A, 0x49, 0x44, 0x41, 0x54, 0x78, 0x9C, 0x63, 0x68, 0, 0, 0, 0x82,
                0, 0x81, 0x77, 0xCD, 0x72, 0xB6, 0, 0, 0, 0, 0x49, 0x45, 0x4E, 0x44, 0xAE, 0x42, 0x60, 0x82};
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
        return out;
    }

    /** Runs the stand-in on the port given (default 8091) until the process ends. */
    public static void main(String[] args) throws Exception {
        new FeedStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        Thread.sleep(Long.MAX_VALUE);
    }
}
