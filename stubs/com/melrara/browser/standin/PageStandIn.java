// Stand-in for the web sites that the page tools work on, and for the host of the ad-block
// filter list (the remote config "ad_filter" names its filter_url). Listens on 127.0.0.1 at the
// port of page_host in assets/wk_local_config.properties, and computes each answer from the
// request:
//   /page/NAME.html          an article page: title NAME, paragraphs, an image, a link, a video
//   /img/WxH.png             a PNG picture of that size
//   /file/NAME               a file to download, its bytes made from NAME
//   /easylist_easylistchina.zip  the ad-block lists it holds (the app's shipped EasyList files), zipped
package com.melrara.browser.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PageStandIn {
    public static final String SETTINGS = "src/main/assets/wk_local_config.properties";
    private static final String LISTS = "src/main/assets/easylist_easylistchina";
    private static PageStandIn running;

    /** Every path asked for, in order. */
    public final List<String> requests = new ArrayList<String>();
    /** Where it answers, e.g. http://127.0.0.1:18382 */
    public final String base;
    private final HttpServer server;

    private PageStandIn(String base) throws Exception {
        this.base = base;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 20);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts it once for this JVM at page_host. */
    public static synchronized PageStandIn ensureStarted() throws Exception {
        if (running == null) {
            Properties settings = new Properties();
            try (FileInputStream in = new FileInputStream(SETTINGS)) {
                settings.load(in);
            }
            running = new PageStandIn(settings.getProperty("page_host"));
        }
        return running;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            byte[] body;
            String type;
            if (path.startsWith("/page/") && path.endsWith(".html")) {
                String name = path.substring(6, path.length() - 5);
                StringBuilder html = new StringBuilder("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>");
                for (int i = 1; i <= 5; i++) {
                    html.append("<p>Paragraph ").append(i).append(" of ").append(name)
                            .append(": the news of the day, told at length so that read mode has text to show.</p>");
                }
                html.append("<img src=\"/img/320x200.png\"><a href=\"/page/").append(name).append("-next.html\">next</a>")
                        .append("<video src=\"/file/").append(name).append(".mp4\"></video></body></html>");
                body = html.toString().getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                String[] size = path.substring(5, path.length() - 4).split("x");
                BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, (x * 255 / image.getWidth()) << 16 | (y * 255 / image.getHeight()) << 8);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                body = out.toByteArray();
                type = "image/png";
            } else if (path.startsWith("/file/")) {
                String name = path.substring(6);
                body = ("file " + name + "\n").getBytes("UTF-8");
                type = "application/octet-stream";
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
            } else if (path.equals("/easylist_easylistchina.zip")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    for (File list : new File(LISTS).listFiles()) {
                        zip.putNextEntry(new ZipEntry("easylist_easylistchina/" + list.getName()));
                        zip.write(Files.readAllBytes(list.toPath()));
                        zip.closeEntry();
                    }
                }
                body = out.toByteArray();
                type = "application/zip";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
