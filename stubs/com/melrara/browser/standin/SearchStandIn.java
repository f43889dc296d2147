// Stand-in for the outside servers of search: the suggestion host (suggestion.baidu.com,
// www.google.com/complete), the hot-word list (top.baidu.com/gen_json), the weather API
// (static.weather.example/api/weather) and the pages the web spider reads (s.weibo.com,
// baike.baidu.com/calendar, kuaibao.qq.com/hotList). It listens on 127.0.0.1 only and computes its
// answers from the request (suggestions from the typed text) and from its own small tables (a city
// it has no weather row for: its name from the city list the app ships).
// The app reaches it through the JVM's proxy setting (http.proxyHost/http.proxyPort), which
// start() sets and stop() clears; the app's code keeps its own host names.
package com.melrara.browser.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SearchStandIn {
    /** Its own hot words, in rank order. */
    public static final String[] HOT_WORDS = {"春节放假安排", "天气预报", "新能源汽车", "世界杯", "高考报名",
            "航天发射", "电影票房", "手机新品", "股市行情", "旅游攻略", "健康饮食", "考研分数线", "马拉松",
            "人工智能", "房价走势", "油价调整", "冬奥会", "流感预防", "动车时刻", "垃圾分类"};
    /** Its own weather table: cid, area, max temperature, condition, air quality, AQI. */
    private static final String[][] WEATHER = {{"101010100", "北京", "8", "晴", "良", "62"},
            {"101020100", "上海", "12", "多云", "优", "35"}, {"101280601", "深圳", "22", "阵雨", "优", "28"}};

    private ServerSocket server;
    public final List<String> requests = new ArrayList<String>();

    public int start() throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        handle(server.accept());
                    } catch (Exception ignore) {
                    }
                }
            }
        }, "search-stand-in");
        t.setDaemon(true);
        t.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return server.getLocalPort();
    }

    public void stop() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    private void handle(Socket s) throws Exception {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line = in.readLine();
            String header;
            while ((header = in.readLine()) != null && header.length() > 0) {
                // headers are not needed
            }
            String target = line.split(" ")[1];
            synchronized (requests) {
                requests.add(target);
            }
            URI uri = new URI(target);
            String type = "application/json; charset=utf-8";
            String body = answer(uri.getHost(), uri.getPath(), uri.getRawQuery());
            if (body.startsWith("<")) {
                type = "text/html; charset=utf-8";
            }
            byte[] bytes = body.getBytes("UTF-8");
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.flush();
        } finally {
            s.close();
        }
    }

    static String param(String query, String name) throws Exception {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        return "";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A city it has no row for: its name from the city list the app ships (asset city/city.db), its weather from its cid. */
    static String[] city(String cid) throws Exception {
        java.io.File file = java.io.File.createTempFile("city", ".db");
        file.deleteOnExit();
        try (java.io.InputStream in = com.melrara.api.AppContext.getInstance().getContext().getAssets().open("city/city.db")) {
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor c = db.rawQuery("SELECT dist FROM city WHERE cid = ?", new String[]{cid})) {
            if (!c.moveToFirst()) {
                return null;
            }
            int n = Math.abs(cid.hashCode());
            int aqi = 20 + n % 80;
            return new String[]{cid, c.getString(0), String.valueOf(5 + n % 25), new String[]{"晴", "多云", "阴", "小雨"}[n % 4],
                    aqi <= 50 ? "优" : "良", String.valueOf(aqi)};
        } finally {
            db.close();
            file.delete();
        }
    }

    String answer(String host, String path, String query) throws Exception {
        if (path.startsWith("/su") || path.startsWith("/complete")) {
            String word = param(query, path.startsWith("/su") ? "wd" : "q");
            StringBuilder list = new StringBuilder();
            String[] tails = {"", " 是什么", " 怎么样", " 最新消息", " 官网"};
            for (int i = 0; i < tails.length; i++) {
                list.append(i == 0 ? "" : ",").append(quote(word + tails[i]));
            }
            return "[" + quote(word) + ",[" + list + "]]";
        }
        if (path.startsWith("/gen_json")) {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < HOT_WORDS.length; i++) {
                data.append(i == 0 ? "" : ",").append(quote(String.valueOf(i + 1))).append(":{\"word\":")
                        .append(quote(HOT_WORDS[i])).append(",\"num\":").append(100000 - i * 3000).append("}");
            }
            return "{\"data\":{" + data + "}}";
        }
        if (path.startsWith("/api/weather")) {
            String cid = param(query, "cid");
            // no city asked: the server picks one by the caller's address, its first
            String[] row = cid.isEmpty() ? WEATHER[0] : null;
            for (String[] r : WEATHER) {
                if (r[0].equals(cid)) {
                    row = r;
                }
            }
            row = row == null ? city(cid) : row;
            if (row == null) {
                return "{}";
            }
            return "{\"cid\":" + quote(row[0]) + ",\"area\":" + quote(row[1]) + ",\"tmp_max\":" + quote(row[2])
                    + ",\"cond_txt_d\":" + quote(row[3]) + ",\"qlty\":" + quote(row[4]) + ",\"aqi\":" + row[5] + "}";
        }
        // A spider page: one link per hot word, in the markup the crawler scripts read.
        StringBuilder html = new StringBuilder("<html><body><ul>");
        for (int i = 0; i < 10; i++) {
            html.append("<li class=\"item\"><a href=\"http://").append(host).append("/item/").append(i + 1)
                    .append("\" data-img=\"http://").append(host).append("/img/").append(i + 1)
                    .append(".png\" data-dec=\"").append(HOT_WORDS[i]).append("\" data-amount=\"")
                    .append(100000 - i * 3000).append("\" data-year=\"").append(2000 + i).append("\">")
                    .append(HOT_WORDS[i]).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
