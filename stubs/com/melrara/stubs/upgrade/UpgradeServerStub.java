// Stand-in for the app's upgrade server, which cannot be had here. It listens on 127.0.0.1 only
// and answers from the versions published to it:
//   GET /app/upgrade?package=P&version_code=N -> {"retCd":"0","update":{...}} when a version of P
//   newer than N is published, else {"retCd":"0"}.
// The app reaches it through the local setting "upgrade_host" (assets/wk_local_config.properties).
package com.melrara.stubs.upgrade;

import android.net.Uri;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeServerStub {
    // the versions published in this process, whichever instance serves them
    private static final Map<String, JSONObject> published = new ConcurrentHashMap<String, JSONObject>();
    private ServerSocket server;

    /** Publishes a version of a package; updateType "1" gentle, "2" forced. */
    public static void publish(String pkg, int versionCode, String versionName, String updateType,
                        String downloadUrl, String checksum, String description) throws Exception {
        published.put(pkg, new JSONObject().put("package", pkg).put("version_code", versionCode)
                .put("version_name", versionName).put("update_type", updateType)
                .put("download_url", downloadUrl).put("checksum", checksum).put("description", description));
    }

    /** Starts on the given port (0: any free one) and returns the base URL. */
    public String start(int port) throws Exception {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        handle(s);
                    } catch (Exception ignore) {
                    }
                }
            }
        }, "upgrade-stub");
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws Exception {
        server.close();
    }

    private void handle(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        StringBuilder head = new StringBuilder();
        int c;
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
            head.append((char) c);
        }
        String[] requestLine = head.toString().split(" ");
        int code = 404;
        String body = "";
        if (requestLine.length > 1 && requestLine[1].startsWith("/app/upgrade")) {
            Uri uri = Uri.parse("http://h" + requestLine[1]);
            JSONObject answer = new JSONObject().put("retCd", "0");
            JSONObject version = published.get(String.valueOf(uri.getQueryParameter("package")));
            int asked = Integer.parseInt(uri.getQueryParameter("version_code"));
            if (version != null && version.getInt("version_code") > asked) {
                answer.put("update", version);
            }
            code = 200;
            body = answer.toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 " + code + " OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }
}
