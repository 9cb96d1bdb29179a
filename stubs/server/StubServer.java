/*
 * Stand-in for the app's recharge server (every host the app names, see stubs/hosts).
 * It is not the real server: it answers the app's calls from a small in-memory state (State),
 * seeded from stubs/server/seed.txt, in the formats the app's code parses.
 * JDK only. Run: java -cp target/classes server.StubServer [hostsfile [seedfile]]
 * HTTPS on 443 (key store stubs/server/stub.p12), HTTP on 80 and 8080, on the IP the hosts file names.
 * Areas register their routes in a static register(StubServer) method called from main.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String KEYSTORE = System.getProperty("stub.keystore", "stubs/server/stub.p12");
    public static final String KEYSTORE_PASSWORD = "stubpass";

    /** A route's code: returns the reply body (or sets r.bytes for a binary reply). */
    public interface Handler {
        String handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Function<Req, String>> selectors = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        String hosts = args.length > 0 ? args[0] : "stubs/hosts";
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.txt";
        State.load(Paths.get(seed));
        StubServer s = new StubServer();
        Debug.register(s);
        Account.register(s);
        Home.register(s);
        Recharge.register(s);
        Bills.register(s);
        Reports.register(s);
        Dmt.register(s);
        DmtEp.register(s);
        Aeps.register(s);
        Wallet.register(s);
        s.start(hostIp(Paths.get(hosts)));
    }

    // ---------------------------------------------------------------- routing

    /**
     * Registers a route. Key = "Service/Method" as in the URL after /ReCharge/ (case does not matter),
     * e.g. "AndroidApi.asmx/Authentication"; a key ending in "/" matches every path under it;
     * "APIs.aspx#Rstpin" is the APIs.aspx command whose first word is Rstpin;
     * "APIAndroid.aspx#GETCHILD" is the APIAndroid.aspx call with Cmd=GETCHILD.
     */
    public void route(String key, Handler h) {
        routes.put(norm(key), h);
    }

    /** A service whose calls are told apart by a word of the request (e.g. APIs.aspx by message's first word). */
    public void selector(String service, Function<Req, String> word) {
        selectors.put(norm(service), word);
    }

    StubServer() {
        selector("APIs.aspx", r -> r.word(0));
        selector("APIAndroid.aspx", r -> r.p("Cmd"));
    }

    private static String norm(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        while (k.startsWith("/")) k = k.substring(1);
        if (k.startsWith("recharge/")) k = k.substring("recharge/".length());
        return k;
    }

    Handler find(Req r) {
        String key = norm(r.path);
        Function<Req, String> sel = selectors.get(key);
        if (sel != null) {
            Handler h = routes.get(key + "#" + sel.apply(r).toLowerCase(Locale.ROOT));
            if (h != null) return h;
        }
        Handler h = routes.get(key);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet())
            if (k.endsWith("/") && key.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        return best == null ? null : routes.get(best);
    }

    private void handle(HttpExchange ex) {
        Req r = null;
        try {
            r = new Req(ex);
            Handler h = find(r);
            String body;
            if (h == null) {
                r.status = 404;
                body = "no stub route for " + r.path;
                System.out.println("UNROUTED " + r);
            } else {
                synchronized (State.class) {
                    body = h.handle(r);
                }
            }
            byte[] out = r.bytes != null ? r.bytes : (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            String type = r.type != null ? r.type
                    : body != null && (body.startsWith("{") || body.startsWith("[")) ? "application/json; charset=utf-8"
                    : "text/html; charset=utf-8";
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            if (h != null && !r.path.startsWith("/stub/"))
                System.out.println(r + " -> " + (r.bytes != null ? out.length + " bytes" : clip(body)));
        } catch (Throwable t) {
            System.out.println("ERROR " + r + ": " + t);
            t.printStackTrace(System.out);
            try {
                byte[] out = ("stub error: " + t).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(out); }
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static String clip(String s) {
        if (s == null) return "";
        s = s.replace('\n', ' ');
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    // ---------------------------------------------------------------- start

    /** The IP the hosts file maps the app's hosts to (the first line not naming localhost). */
    static String hostIp(Path hosts) throws Exception {
        for (String line : Files.readAllLines(hosts)) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (w.length >= 2 && !w[1].equals("localhost")) return w[0];
        }
        throw new IllegalArgumentException("no host in " + hosts);
    }

    void start(String ip) throws Exception {
        InetAddress addr = InetAddress.getByName(ip);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        List<HttpServer> servers = new ArrayList<>();
        servers.add(https);
        servers.add(HttpServer.create(new InetSocketAddress(addr, 80), 50));
        servers.add(HttpServer.create(new InetSocketAddress(addr, 8080), 50));
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stub server ready on " + ip + " (https 443, http 80, 8080)");
    }

    // ---------------------------------------------------------------- replies

    /** The usual JSON reply {"Status":"True|False","Message":…,"Data":…}; data may be a Map, List, String or null (""). */
    public static String reply(boolean ok, String message, Object data) {
        return json(obj("Status", ok ? "True" : "False", "Message", message, "Data", data == null ? "" : data));
    }

    public static String ok(String message, Object data) {
        return reply(true, message, data);
    }

    public static String fail(String message) {
        return reply(false, message, null);
    }

    /** An ordered map from key, value, key, value, … */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** JSON text of a Map, Iterable, String, Number, Boolean or null. */
    public static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        json(sb, v);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Iterable) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Iterable<?>) v) {
                if (!first) sb.append(',');
                first = false;
                json(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** An amount as the server writes it: "1500" when whole, else "1500.50". */
    public static String money(double v) {
        long whole = Math.round(v * 100);
        return whole % 100 == 0 ? String.valueOf(whole / 100) : String.format(Locale.ROOT, "%.2f", whole / 100.0);
    }

    // ---------------------------------------------------------------- request

    /** One request: its parameters (query and form body, names case-insensitive) and reply overrides. */
    public static class Req {
        public final String method, host, path, query, body;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public int status = 200;
        public String type;      // reply Content-Type (default: JSON if the body starts with { or [, else text/html)
        public byte[] bytes;     // a binary reply instead of the returned text

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h;
            path = ex.getRequestURI().getRawPath();
            query = ex.getRequestURI().getRawQuery();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bo);
            body = bo.toString(StandardCharsets.UTF_8);
            parse(query);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) parse(body);
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(ct);
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        /** Text fields of a multipart body (file parts are kept as their text too, under their field name). */
        private void multipart(String ct) {
            int b = ct.indexOf("boundary=");
            if (b < 0) return;
            String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, end));
                if (!m.find()) continue;
                String v = part.substring(end + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                params.put(m.group(1), v);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s; // the app puts some values in unencoded
            }
        }

        /** A parameter, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The first parameter present of several names, "" when none. */
        public String p(String... names) {
            for (String n : names) if (params.containsKey(n)) return p(n);
            return "";
        }

        /** The caller's mobile number (MobileNo, Mob or clientmob). */
        public String mob() {
            return p("MobileNo", "Mob", "clientmob").trim();
        }

        /** The caller's PIN (PinNo, pin or clientpin). */
        public String pin() {
            return p("PinNo", "pin", "clientpin").trim();
        }

        /** Words of an APIs.aspx command (parameter message), "" past the end. */
        public String word(int i) {
            String[] w = p("message").trim().split("\\s+");
            return i < w.length ? w[i] : "";
        }

        public String[] words() {
            String m = p("message").trim();
            return m.isEmpty() ? new String[0] : m.split("\\s+");
        }

        /** True when the request asks for the DMR wallet (Balance=DMR or balance=DMR). */
        public boolean dmr() {
            return p("Balance").equalsIgnoreCase("DMR");
        }

        /** The user named by mob(), or null. */
        public Map<String, String> user() {
            return State.user(mob());
        }

        /** The user named by mob() when pin() is theirs, or null. */
        public Map<String, String> authUser() {
            return authUser(pin());
        }

        /** The user named by mob() when the given PIN (e.g. a command's last word) is theirs, or null. */
        public Map<String, String> authUser(String pin) {
            Map<String, String> u = user();
            return u != null && u.get("pin").equals(pin) ? u : null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query)
                    + (method.equals("POST") && !body.isEmpty() ? " body " + clip(body) : "");
        }
    }

    /** Replies with a small PNG of one colour (from the name), the stand-in for a stored picture. */
    static String png(Req r, String name, int width, int height) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        r.bytes = out.toByteArray();
        r.type = "image/png";
        return null;
    }
}
