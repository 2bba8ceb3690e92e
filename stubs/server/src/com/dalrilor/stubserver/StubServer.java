/*
 * Stand-in for the app's back end: a small test server on the JDK's built-in HTTP server (JSON by
 * gson) that serves the three base URLs of src/main/assets/system.properties on 127.0.0.1:
 *   /api.php?...&mod=<m>&action=<a>&token=..&p=<url-encoded JSON>   (user, portal)
 *   /yii/index.php?...&r=<controller>/<action>&token=..&p=<JSON>      (misc, plan, trade)
 *   /conf/<file>.json                                                (static config files)
 * plus /img/<name>.png (plain generated pictures), /captcha/<acctype>.png and /html/<name>.html
 * (plain pages) for the URLs the data hands out, and /list=<codes> (the stock quote host, see QuoteRoutes). Replies use the envelope
 * {status:{succeed,error_code,error_desc},data,pager}; GET and POST are treated alike.
 *
 * Port: first command-line argument, else system property "port", else the port of ex_serverURL
 * in system.properties (system property "stubserver.properties", else
 * src/main/assets/system.properties under the working directory or three levels above the data
 * directory), else 18080.
 * Data: system property "stubserver.data", else ./stubs/server/data, else ./data. State lives in
 * memory only and starts from the data files on every start.
 * Seeded users: mobile 13800000000 (account opened, holdings, plan) and 13900000000 (fresh); login
 * password and trade password 123456 for both, stored as the app sends them (the lowercase MD5 hex
 * that its PasswordEncryptor makes); secrets are compared as opaque strings.
 * SMS codes: every code the server "sends" is SMS_CODE (123456), for every number and purpose; it
 * is also printed to stdout. Tokens live for stubserver.tokenTtl seconds (default 7 days);
 * store().expireTokens() ends them all so tests can see error 9.
 */
package com.dalrilor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.dalrilor.stubserver.Json.obj;
import static com.dalrilor.stubserver.Json.str;

public class StubServer {
    /** The code every "sent" SMS carries. */
    public static final String SMS_CODE = "123456";

    private final HttpServer http;
    private final Store store;

    /** One request: query parameters, the parsed p object and the token. */
    static final class Req {
        final Map<String, String> q;
        final Map<String, Object> p;
        final Store s;

        Req(Map<String, String> q, Store s) {
            this.q = q;
            this.s = s;
            this.p = Json.parseObject(q.get("p"));
        }

        String p(String key) { return str(p, key); }

        String token() { return q.containsKey("token") ? q.get("token") : ""; }

        /** The logged-in user; error 9 when the token is missing, unknown, expired or not p.uid's. */
        Map<String, Object> user() { return s.userByToken(token(), p("uid")); }

        /** The user when a token is sent, null for guests (no token, or uid "-1"). */
        Map<String, Object> userOrGuest() {
            return token().isEmpty() || "-1".equals(p("uid")) ? null : user();
        }
    }

    /** A non-JSON reply (page or picture). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) { this.type = type; this.body = body; }

        static Raw html(String title, String body) {
            String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
            return new Raw("text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
        }
    }

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        StubServer s = start(port);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + s.getPort() + "/ (data " + dataDir().getAbsolutePath() + ")");
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with fresh state from the data files. */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Store store = new Store(dataDir(), "http://127.0.0.1:" + http.getAddress().getPort());
        final StubServer server = new StubServer(http, store);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                server.handle(ex);
            }
        });
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The port: system property "port", else the port of ex_serverURL in system.properties, else 18080. */
    public static int configuredPort() {
        if (System.getProperty("port") != null) return Integer.parseInt(System.getProperty("port"));
        String path = System.getProperty("stubserver.properties");
        File f = path != null ? new File(path) : new File("src/main/assets/system.properties");
        if (!f.isFile()) f = new File(dataDir().getAbsoluteFile(), "../../../src/main/assets/system.properties");
        if (f.isFile()) {
            Properties props = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                props.load(in);
                Matcher m = Pattern.compile("//[^/:]+:(\\d+)").matcher(props.getProperty("ex_serverURL", ""));
                if (m.find()) return Integer.parseInt(m.group(1));
            } catch (IOException e) {
                System.err.println("[stubserver] cannot read " + f + ": " + e);
            }
        }
        return 18080;
    }

    static File dataDir() {
        String d = System.getProperty("stubserver.data");
        if (d != null) return new File(d);
        File f = new File("stubs/server/data");
        return f.isDirectory() ? f : new File("data");
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        Object reply;
        try {
            Map<String, String> q = query(uri.getRawQuery());
            synchronized (store) {
                if (path.endsWith("/api.php")) {
                    reply = UserRoutes.handle(q.get("mod") + "/" + q.get("action"), new Req(q, store));
                } else if (path.endsWith("/yii/index.php")) {
                    String r = q.get("r");
                    reply = r != null && r.startsWith("trade/") ? TradeRoutes.handle(r, new Req(q, store))
                            : MiscPlanRoutes.handle(String.valueOf(r), new Req(q, store));
                } else if (path.startsWith("/conf/") && path.matches("/conf/[A-Za-z0-9_]+\\.json")) {
                    String text = store.read(path.substring(1));
                    reply = text == null ? null : new Raw("application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                } else if (path.matches("/(img|captcha)/[^/]+\\.png")) {
                    reply = new Raw("image/png", png(path));
                } else if (path.startsWith("/list=")) {
                    reply = new Raw("text/plain; charset=utf-8", QuoteRoutes.quotes(store, path.substring(6)).getBytes(StandardCharsets.UTF_8));
                } else if (path.matches("/html/[^/]+")) {
                    reply = Raw.html(path.substring(6).replace(".html", ""), "<p>测试服务器页面</p>");
                } else {
                    reply = null;
                }
            }
        } catch (Store.ApiError e) {
            reply = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(1, "服务器错误: " + e);
        }
        System.out.println("[stubserver] " + ex.getRequestMethod() + " " + uri);
        byte[] body;
        String type;
        int code = 200;
        if (reply instanceof Raw) {
            body = ((Raw) reply).body;
            type = ((Raw) reply).type;
        } else if (reply != null) {
            body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
            code = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query parameters, form-decoded as UTF-8; the first of repeated names wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep the raw text
            }
            if (!q.containsKey(k)) q.put(k, v);
        }
        return q;
    }

    // ---- envelope ---------------------------------------------------------------------------

    static Map<String, Object> ok(Object data) {
        return obj("status", obj("succeed", 1, "error_code", 0, "error_desc", ""), "data", data);
    }

    static Map<String, Object> fail(int code, String desc) {
        return obj("status", obj("succeed", 0, "error_code", code, "error_desc", desc), "data", null);
    }

    /** One page of a list; pager.page is the page number, or -1 when that page is empty. */
    static Map<String, Object> paged(List<?> all, Object page, Object count) {
        int p = Math.max(1, (int) Json.num(page, 1)), c = Math.max(1, (int) Json.num(count, 10));
        int from = Math.min(all.size(), (p - 1) * c), to = Math.min(all.size(), from + c);
        Map<String, Object> r = ok(new java.util.ArrayList<Object>(all.subList(from, to)));
        r.put("pager", obj("page", from == to ? -1 : p));
        return r;
    }

    // ---- pictures ---------------------------------------------------------------------------

    /** The four digits the captcha picture of an account type shows (/captcha/<acctype>.png). */
    public static String captchaCode(String acctype) {
        return String.valueOf(1000 + Math.abs(("/captcha/" + acctype + ".png").hashCode()) % 9000);
    }

    /** A plain PNG: a coloured square for /img, four digits for /captcha. */
    static byte[] png(String path) throws IOException {
        boolean captcha = path.startsWith("/captcha/");
        BufferedImage img = new BufferedImage(captcha ? 100 : 64, captcha ? 40 : 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(captcha ? Color.WHITE : new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (captcha) {
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
            g.drawString(captchaCode(path.substring("/captcha/".length(), path.length() - 4)), 14, 30);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
