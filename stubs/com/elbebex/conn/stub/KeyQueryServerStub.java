// Stand-in for the WiFi connect SDK's key-query server, which cannot be had here. It listens on
// 127.0.0.1 only and answers from the access points it knows:
//   POST /conn/key/query {"aps":[{ssid,bssid,security}]} -> {"retCd":"0","qid","aps":[{ssid,bssid,security,pwd,level}]}
//   POST /conn/key/share {ssid,bssid,security,pwd}        -> learns that key
//   GET  /conn/config                                     -> the remote config sections it was given
//   POST /dc/fa.do {"dctype","data"}                        -> keeps the analytics record
//   GET  /files/NAME                                      -> the bytes of a file it was given (pictures, APKs)
// The SDK reaches it through the local setting "host" (preference file "wksdk_local_config").
package com.elbebex.conn.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyQueryServerStub {
    private final Map<String, JSONObject> known = new ConcurrentHashMap<String, JSONObject>();
    private final JSONObject config = new JSONObject();
    private final java.util.List<JSONObject> records = new java.util.concurrent.CopyOnWriteArrayList<JSONObject>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private String base;
    private ServerSocket server;
    private int queries;

    /** Teaches the server a key; level is its rating of the access point. */
    public void addAccessPoint(String ssid, int security, String pwd, int level) throws Exception {
        known.put(ssid + "#" + security, new JSONObject().put("ssid", ssid).put("security", security)
                .put("pwd", pwd).put("level", level));
    }

    /** The key it holds for that network (taught or shared), or null. */
    public String getKey(String ssid, int security) {
        JSONObject key = known.get(ssid + "#" + security);
        return key == null ? null : key.optString("pwd");
    }

    /** Sets a remote config section that GET /conn/config hands out. */
    public synchronized void setConfig(String key, JSONObject section) throws Exception {
        config.put(key, section);
    }

    /** Keeps a file under /files/NAME and returns its URL. */
    public String putFile(String name, byte[] bytes) {
        files.put("/files/" + name, bytes);
        return base + "/files/" + name;
    }

    /** The data of the analytics records received with this dctype. */
    public java.util.List<Object> getRecords(String dctype) {
        java.util.List<Object> out = new java.util.ArrayList<Object>();
        for (JSONObject r : records) {
            if (dctype.equals(r.optString("dctype"))) out.add(r.opt("data"));
        }
        return out;
    }

    public int getQueryCount() {
        return queries;
    }

    /** Starts on a free port and returns the base URL to put into the "host" setting. */
    public String start() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket s = server.accept();
                        handle(s);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, "key-query-stub");
        t.setDaemon(true);
        t.start();
        base = "http://127.0.0.1:" + server.getLocalPort();
        return base;
    }

    public void stop() throws Exception {
        server.close();
    }

    private void handle(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        String head = readHead(in);
        String path = head.split(" ")[1];
        int length = 0;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            n += in.read(body, n, length - n);
        }
        byte[] file = files.get(path);
        String answer = file != null ? "file" : answer(path, new String(body, "UTF-8"));
        byte[] out = file != null ? file : answer.getBytes("UTF-8");
        OutputStream os = s.getOutputStream();
        os.write(("HTTP/1.1 " + (answer.isEmpty() ? "404 Not Found" : "200 OK")
                + "\r\nContent-Type: application/json\r\nContent-Length: " + out.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        os.write(out);
        os.close();
        s.close();
    }

    private String answer(String path, String body) throws Exception {
        if (path.startsWith("/conn/key/query")) {
            queries++;
            JSONArray found = new JSONArray();
            JSONArray aps = new JSONObject(body).optJSONArray("aps");
            for (int i = 0; aps != null && i < aps.length(); i++) {
                JSONObject ap = aps.getJSONObject(i);
                JSONObject key = known.get(ap.optString("ssid") + "#" + ap.optInt("security"));
                if (key != null) {
                    found.put(new JSONObject(key.toString()).put("bssid", ap.optString("bssid")));
                }
            }
            return new JSONObject().put("retCd", "0").put("retMsg", "ok")
                    .put("qid", "q" + queries).put("aps", found).toString();
        }
        if (path.startsWith("/conn/key/share")) {
            JSONObject ap = new JSONObject(body);
            addAccessPoint(ap.optString("ssid"), ap.optInt("security"), ap.optString("pwd"), 0);
            return new JSONObject().put("retCd", "0").toString();
        }
        if (path.startsWith("/conn/config")) {
            synchronized (this) {
                return config.toString();
            }
        }
        if (path.startsWith("/dc/fa.do")) {
            records.add(new JSONObject(body));
            return new JSONObject().put("retCd", "0").toString();
        }
        return "";
    }

    private static String readHead(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            buf.write(c);
            byte[] b = buf.toByteArray();
            int n = b.length;
            if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
                break;
            }
        }
        return buf.toString("UTF-8");
    }
}
