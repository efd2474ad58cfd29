package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the real one is not available). A small working server
 * written from the app's own calls (see the server contract, api.md): accounts with SMS codes printed on the
 * console, people, families, requests, notifications, board, memories, favorites, events, uploads,
 * lookups from data.json. Listens on 127.0.0.1 only, port from system property stub.port (default
 * 8765). Settings (system properties): stub.port, stub.data (path of data.json), stub.dir (upload
 * folder, default a temp folder), stub.upgrade.file / stub.upgrade.version / stub.upgrade.force (an
 * upgrade to offer), stub.verbose (log every request).
 */
public class Server {
    /** A service: gets the request, returns the Result payload (MR/MT are added) or throws Fail. */
    public interface Handler {
        Map<String, Object> handle(Req c) throws Exception;
    }

    /** A refused request: Status ok, MR "error", ME message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Handler> open = new HashMap<>();   // paths usable without a session
    private final Map<String, Handler> routes = new HashMap<>(); // paths needing ClientSecurity
    private final Map<String, Object[]> recent = new LinkedHashMap<>(); // repeated POST body -> {millis, reply}
    final boolean verbose = Boolean.getBoolean("stub.verbose");

    private Server(int port) throws IOException {
        Path dir = System.getProperty("stub.dir") != null ? Path.of(System.getProperty("stub.dir"))
                : Files.createTempDirectory("stubserver");
        state = new State(loadData(), dir);
        AccountHandlers.register(this);
        PeopleHandlers.register(this);
        ContentHandlers.register(this);
        SocialHandlers.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static Server start(int port) {
        try {
            Server s = new Server(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        Server s = start(Integer.getInteger("stub.port", 8765));
        System.out.println("[stub] server on http://localhost:" + s.port() + " (uploads in " + s.state.dataDir + ")");
        Thread.currentThread().join();
    }

    void route(String path, boolean needsSession, Handler h) {
        (needsSession ? routes : open).put(path.toLowerCase(), h);
    }

    private static JsonObject loadData() throws IOException {
        String p = System.getProperty("stub.data");
        InputStream in = null;
        if (p != null) in = Files.newInputStream(Path.of(p));
        if (in == null) in = Server.class.getResourceAsStream("/data.json");
        if (in == null) {
            for (String c : new String[]{"stubs/server/data.json", "data.json"})
                if (Files.exists(Path.of(c))) {
                    in = Files.newInputStream(Path.of(c));
                    break;
                }
        }
        if (in == null) throw new IOException("data.json not found (set -Dstub.data=<path>)");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : "");
            String[] parts = raw.split("[?&]");
            String path = decode(parts[0]).replaceAll("/+", "/");
            if (!path.endsWith("/") && !path.toLowerCase().startsWith("/files/")) path += "/";
            Map<String, String> query = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].isEmpty()) continue;
                int eq = parts[i].indexOf('=');
                String k = decode(eq < 0 ? parts[i] : parts[i].substring(0, eq)).toLowerCase();
                query.putIfAbsent(k, eq < 0 ? "" : decode(parts[i].substring(eq + 1)));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String lp = path.toLowerCase();
            synchronized (state) {
                if (lp.startsWith("/files/")) {
                    serveFile(ex, path);
                    return;
                }
                if (lp.equals("/renmezo/familytree/")) {
                    String html = PeopleHandlers.treePage(state, state.clientByToken(query.get("clientsecurity")),
                            query.getOrDefault("nodecode", ""), query.getOrDefault("renmezocode", ""));
                    send(ex, html == null ? 403 : 200, "text/html; charset=utf-8",
                            (html == null ? "<html><body>invalid session</body></html>" : html).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req c = new Req(this, state, path, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
                Handler h = open.get(lp);
                if (h == null && routes.containsKey(lp)) {
                    h = routes.get(lp);
                    if (c.client == null) {
                        reply(ex, path, failure("نشست نامعتبر است؛ دوباره وارد شوید"));
                        return;
                    }
                }
                if (h == null) {
                    reply(ex, path, failure("سرویس ناشناخته: " + path));
                    return;
                }
                // Volley may send a slow POST twice: the same body again within 5 s gets the same reply.
                String key = c.body.size() == 0 || lp.equals("/services/error/") ? null : lp + new java.util.TreeMap<>(query) + c.body;
                long now = System.currentTimeMillis();
                recent.values().removeIf(v -> now - (Long) v[0] > 5000);
                if (key != null && recent.containsKey(key)) {
                    @SuppressWarnings("unchecked") Map<String, Object> again = (Map<String, Object>) recent.get(key)[1];
                    reply(ex, path, again);
                    return;
                }
                Map<String, Object> result;
                try {
                    state.request(true);
                    result = h.handle(c);
                } catch (Fail f) {
                    result = new LinkedHashMap<>();
                    result.put("MR", "error");
                    result.put("ME", f.getMessage());
                } finally {
                    state.request(false);
                }
                Map<String, Object> out = envelope(result);
                if (key != null) recent.put(key, new Object[]{now, out});
                reply(ex, path, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(failure("خطای سرور: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", "error");
        m.put("Message", message);
        return m;
    }

    /** {"Status":"ok","CheckSum":md5(Result),"Result":{"MR":"ok","MT":"",...}} */
    static Map<String, Object> envelope(Map<String, Object> payload) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("MR", "ok");
        result.put("MT", "");
        if (payload != null) result.putAll(payload);
        String json = GSON.toJson(result);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", "ok");
        m.put("CheckSum", md5(json.getBytes(StandardCharsets.UTF_8)));
        m.put("Result", result);
        return m;
    }

    private void reply(HttpExchange ex, String path, Map<String, Object> m) throws IOException {
        String json = GSON.toJson(m);
        if (verbose) System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path p = state.files.get(path);
        if (p == null)
            for (var e : state.files.entrySet()) if (e.getKey().equalsIgnoreCase(path)) p = e.getValue();
        if (p == null || !Files.exists(p)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(p.getFileName().toString());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) s.append(String.format("%02x", b));
            return s.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Builds an ordered map from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ------------------------------------------------------------ one request

    /** Parameters of one call: query first, then the JSON body; names match in any letter case. */
    public static class Req {
        public final Server server;
        public final State st;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final byte[] raw;
        public final String contentType;
        public final State.Client client;

        Req(Server server, State st, String path, Map<String, String> query, byte[] raw, String contentType) {
            this.server = server;
            this.st = st;
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.contentType = contentType == null ? "" : contentType;
            JsonObject b = new JsonObject();
            if (raw.length > 0 && !this.contentType.toLowerCase().startsWith("multipart")) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) b = e.getAsJsonObject();
                } catch (Exception ignored) {
                    // no usable JSON body: parameters come from the query only
                }
            }
            this.body = b;
            this.client = st.clientByToken(query.get("clientsecurity"));
        }

        public boolean has(String name) {
            if (query.containsKey(name.toLowerCase())) return true;
            for (String k : body.keySet()) if (k.equalsIgnoreCase(name)) return true;
            return false;
        }

        /** The value as text, "" when absent. */
        public String s(String name) {
            String v = query.get(name.toLowerCase());
            if (v == null)
                for (var e : body.entrySet())
                    if (e.getKey().equalsIgnoreCase(name)) {
                        v = e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                        break;
                    }
            return v == null ? "" : v.trim();
        }

        /** A code or number typed by the user: Persian digits become ASCII. */
        public String code(String name) {
            return digits(s(name));
        }

        public int i(String name) {
            String v = code(name);
            if (v.equalsIgnoreCase("true")) return 1;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean b(String name) {
            String v = s(name);
            return v.equalsIgnoreCase("true") || v.equals("1");
        }

        public double d(String name) {
            try {
                return Double.parseDouble(code(name));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** The caller's own person; refused while the account has none. */
        public State.Node me() {
            State.Node n = client == null ? null : st.nodes.get(client.nodeCode);
            if (n == null) throw new Fail("حساب شما هنوز به شخصی در خاندان وصل نشده است");
            return n;
        }

        /** The person named by parameter name; an empty value means the caller's own person. */
        public State.Node node(String name) {
            String code = s(name);
            if (code.isEmpty()) return me();
            State.Node n = st.nodes.get(code);
            if (n == null) throw new Fail("شخص مورد نظر پیدا نشد");
            return n;
        }

        static String digits(String v) {
            StringBuilder b = new StringBuilder(v.length());
            for (char ch : v.toCharArray()) {
                if (ch >= '\u06F0' && ch <= '\u06F9') ch = (char) ('0' + ch - '\u06F0');
                else if (ch >= '\u0660' && ch <= '\u0669') ch = (char) ('0' + ch - '\u0660');
                b.append(ch);
            }
            return b.toString();
        }
    }
}
