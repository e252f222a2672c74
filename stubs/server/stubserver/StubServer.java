package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's web API (the company list and the company web API under CompanyApiUrl), for
 * running and testing the app without its real server. Plain Java 17 + Gson, data in memory, seeded at
 * start ({@link Seed}); every endpoint works from its request over that data, so what one call writes
 * the next one reads back.
 *
 * <h2>Start</h2>
 * In-process (tests): {@code StubServer s = StubServer.start(0); ... s.baseUrl(); ... s.stop();}.
 * Alone: {@code java -cp gson.jar:classes stubserver.StubServer [port]} (default 8085); it prints the
 * address and the seeded log-ins. It listens on 127.0.0.1 only.
 *
 * <h2>Addresses</h2>
 * <ul>
 * <li>The app fetches the company list from fixed addresses on other hosts
 * (http://desk.example/deskwebapi/api/BSCompanyApi/GetCompanies and
 * http://company-directory.example/api/CompanyApi/GetCompanies). Point the app's JVM at this server with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT: such proxy requests arrive here with an absolute URI
 * and are routed by the URI's path, the host is ignored.</li>
 * <li>The list answers CompanyApiUrl = baseUrl + "api/" and CompanyUrl = baseUrl, so API calls go to
 * http://127.0.0.1:PORT/api/Controller/Method and files (photos, attachments) to
 * http://127.0.0.1:PORT/Uploads/....</li>
 * <li>Routing uses the last two path segments ("Controller/Method", case-sensitive), whatever comes
 * before them; other GET paths are files of {@link Store#files}.</li>
 * </ul>
 *
 * <h2>Protocol</h2>
 * Every answer is HTTP 200 with a one-line JSON envelope {"StatusCode":"200","StatusMessage":...,
 * "Response":...} (StatusCode always a string). Login answers the response header
 * {@code Authentication-Token} (spelled exactly so: the app compares the name case-sensitively, which is
 * why this is a small socket server and not com.sun.net.httpserver, whose Headers class rewrites it to
 * "Authentication-token"). Every other API call must send {@code Authentication-Token: token&CurrentUserID};
 * a missing, unknown or logged-out token answers {"StatusCode":"403","StatusMessage":"Session expired.
 * Please login again."}. Bodies are read as UTF-8, or ISO-8859-1 when not valid UTF-8 (the app's
 * StringEntity default).
 *
 * <h2>Seeded log-ins</h2> (company "Dalratix Technologies"; the app sends the password Base64-encoded,
 * see {@link Store#passwordMatches})
 * <pre>
 *   arun.kumar   / Arun@1234     EMPLOYEE        reports to priya.nair (India)
 *   weiling.tan  / WeiLing@1234  EMPLOYEE        reports to priya.nair (Singapore)
 *   priya.nair   / Priya@1234    PRIMARYSUPPORT  IsManager, reports to rajesh.menon
 *   meera.iyer   / Meera@1234    HR              IsHR, reports to rajesh.menon
 *   rajesh.menon / Rajesh@1234   MANAGEMENT      IsManager
 * </pre>
 *
 * <h2>Adding endpoints</h2>
 * {@code server.route("Controller/Method", call -> Reply.ok(...))} registers a token-checked endpoint,
 * {@code publicRoute} one without token. Handlers run one at a time (under the {@link Store} monitor),
 * get a {@link Call} and return the whole envelope (build it with {@link Reply}) or throw
 * {@link Reply#fail}. At start the server registers {@link CoreApi} and then, when present, the classes
 * {@code stubserver.LeaveApi} and {@code stubserver.TimesheetApi} through their
 * {@code public static void register(StubServer server)}.
 */
public final class StubServer {

    /** An endpoint: gets the call, returns the whole envelope (see {@link Reply}). */
    @FunctionalInterface
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** Endpoint classes registered automatically when they exist. */
    static final String[] EXTENSIONS = {"stubserver.LeaveApi", "stubserver.LeaveApprovalApi",
            "stubserver.TimesheetApi", "stubserver.TimesheetApprovalApi"};

    private static final int MAX_BODY = 64 * 1024 * 1024;

    private record Route(Handler handler, boolean needsToken) {
    }

    private record Response(int status, String reason, String contentType, byte[] body, Map<String, String> headers) {
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Store store;
    private final ServerSocket serverSocket;
    private final ExecutorService pool;
    private final Thread acceptor;
    private final String baseUrl;
    private volatile boolean running = true;
    /** Print one line per request to stdout (main() turns it on). */
    public volatile boolean log;

    private StubServer(int port, Clock clock) throws IOException {
        store = new Store(clock);
        Seed.seed(store);
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 128);
        baseUrl = "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-worker");
            t.setDaemon(true);
            return t;
        });
        acceptor = new Thread(this::acceptLoop, "stubserver-accept-" + serverSocket.getLocalPort());
        acceptor.setDaemon(true);
    }

    /** Seeds the data and starts listening on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        return start(port, Clock.systemDefaultZone());
    }

    /** As {@link #start(int)}, with the clock that decides "today" (seed dates, counts, statuses). */
    public static StubServer start(int port, Clock clock) {
        try {
            StubServer s = new StubServer(port, clock);
            CoreApi.register(s);
            for (String name : EXTENSIONS) {
                Class<?> k;
                try {
                    k = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                k.getMethod("register", StubServer.class).invoke(null, s);
            }
            s.acceptor.start();
            return s;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not register the endpoints: " + e, e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** CompanyApiUrl of the company list: baseUrl + "api/". */
    public String companyApiUrl() {
        return baseUrl + "api/";
    }

    /** CompanyUrl of the company list (image/file base): baseUrl. */
    public String companyUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Registers (or replaces) a token-checked endpoint, e.g. route("LeaveApplicationApi/SaveLeaveApplication", h). */
    public StubServer route(String controllerAndMethod, Handler handler) {
        routes.put(controllerAndMethod, new Route(handler, true));
        return this;
    }

    /** Registers (or replaces) an endpoint called without a token (company list, login, forgot password). */
    public StubServer publicRoute(String controllerAndMethod, Handler handler) {
        routes.put(controllerAndMethod, new Route(handler, false));
        return this;
    }

    public boolean hasRoute(String controllerAndMethod) {
        return routes.containsKey(controllerAndMethod);
    }

    // ------------------------------------------------------------------ HTTP

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                try {
                    pool.execute(() -> serve(s));
                } catch (java.util.concurrent.RejectedExecutionException e) {
                    // Stopped after this accept: close it, or the client would wait for an answer for good.
                    s.close();
                    return;
                }
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** One request per connection, answered with Connection: close. */
    private void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return;
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                write(out, text(400, "Bad Request", "Bad request line"), false);
                return;
            }
            String method = parts[0].toUpperCase(Locale.ROOT);
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.computeIfAbsent(h.substring(0, colon).trim(), k -> new ArrayList<>())
                            .add(h.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
                body = readChunked(in);
            } else {
                String cl = first(headers, "Content-Length");
                int n = cl == null ? 0 : Integer.parseInt(cl.trim());
                if (n < 0 || n > MAX_BODY) {
                    write(out, text(413, "Payload Too Large", "Body too large"), false);
                    return;
                }
                body = in.readNBytes(n);
            }
            String path = pathOf(parts[1]);
            Response r = dispatch(method, path, headers, body);
            if (log) {
                System.out.println(method + " " + parts[1] + " -> " + r.status() + " " + preview(r));
            }
            write(out, r, !method.equals("HEAD"));
        } catch (SocketException ignored) {
            // client went away
        } catch (IOException | RuntimeException e) {
            if (log) System.out.println("request failed: " + e);
        }
    }

    private static String preview(Response r) {
        if (!r.contentType().startsWith("application/json")) return "(" + r.body().length + " bytes " + r.contentType() + ")";
        String s = new String(r.body(), StandardCharsets.UTF_8);
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (b.size() > 65536) throw new IOException("line too long");
            b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) break;
            int semi = sizeLine.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
            if (size == 0) {
                for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                    // trailers ignored
                }
                break;
            }
            if (b.size() + size > MAX_BODY) throw new IOException("body too large");
            b.write(in.readNBytes(size));
            readLine(in);
        }
        return b.toByteArray();
    }

    /** The decoded path of an origin-form ("/a/b?q") or absolute-form ("http://host/a/b?q") target. */
    static String pathOf(String target) {
        String t = target;
        int scheme = t.indexOf("://");
        if (scheme > 0 && scheme < 10) {
            int slash = t.indexOf('/', scheme + 3);
            t = slash < 0 ? "/" : t.substring(slash);
        }
        int q = t.indexOf('?');
        if (q >= 0) t = t.substring(0, q);
        int h = t.indexOf('#');
        if (h >= 0) t = t.substring(0, h);
        try {
            String p = new URI("http://x" + t).getPath();
            return p == null || p.isEmpty() ? "/" : p;
        } catch (Exception e) {
            return t;
        }
    }

    /** "Controller/Method" = the last two segments of the path, or "" when there are fewer. */
    static String routeKey(String path) {
        String[] seg = java.util.Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
        return seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
    }

    private static void write(OutputStream out, Response r, boolean withBody) throws IOException {
        StringBuilder h = new StringBuilder();
        h.append("HTTP/1.1 ").append(r.status()).append(' ').append(r.reason()).append("\r\n");
        h.append("Content-Type: ").append(r.contentType()).append("\r\n");
        h.append("Content-Length: ").append(r.body().length).append("\r\n");
        h.append("Cache-Control: no-cache\r\n");
        h.append("Connection: close\r\n");
        for (Map.Entry<String, String> e : r.headers().entrySet()) {
            h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        h.append("\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (withBody) out.write(r.body());
        out.flush();
    }

    private static Response text(int status, String reason, String msg) {
        return new Response(status, reason, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private static Response json(JsonObject envelope, Map<String, String> headers) {
        byte[] b = Reply.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        return new Response(200, "OK", "application/json; charset=utf-8", b, headers);
    }

    // ------------------------------------------------------------------ dispatch

    private Response dispatch(String method, String path, Map<String, List<String>> headers, byte[] rawBody) {
        String key = routeKey(path);
        Route route = routes.get(key);
        if (route == null) {
            if (method.equals("GET") || method.equals("HEAD")) {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.file(path.startsWith("/") ? path.substring(1) : path);
                }
                if (f != null) return new Response(200, "OK", f.contentType, f.data, Map.of());
                return text(404, "Not Found", "Not found: " + path);
            }
            return json(Reply.error("404", "Unknown endpoint: " + path), Map.of());
        }
        JsonObject body;
        try {
            body = parseBody(rawBody, first(headers, "Content-Type"));
        } catch (RuntimeException e) {
            return json(Reply.error("400", "The request body is not valid JSON."), Map.of());
        }
        synchronized (store) {
            Store.Session session = null;
            if (route.needsToken()) {
                session = store.sessionFor(first(headers, "Authentication-Token"));
                if (session == null) return json(Reply.sessionExpired(), Map.of());
            }
            String companyHeader = first(headers, "LoggedInCompanyID");
            if (!Store.blank(companyHeader) && !companyHeader.trim().equalsIgnoreCase(store.company.id)) {
                return json(Reply.error("401", "Unknown company."), Map.of());
            }
            Call call = new Call(this, method, path, key, body, headers, session);
            JsonObject result;
            try {
                result = route.handler().handle(call);
                if (result == null) result = Reply.error("500", "The endpoint gave no answer.");
            } catch (Reply.ApiException e) {
                result = Reply.error(e.code, e.getMessage());
            } catch (Exception e) {
                if (log) e.printStackTrace(System.out);
                result = Reply.error("500", "Internal server error: " + e);
            }
            return json(result, new LinkedHashMap<>(call.responseHeaders));
        }
    }

    /** UTF-8 (or the Content-Type charset); ISO-8859-1 when the bytes are not valid UTF-8. */
    static JsonObject parseBody(byte[] raw, String contentType) {
        if (raw.length == 0) return new JsonObject();
        Charset cs = StandardCharsets.UTF_8;
        if (contentType != null) {
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        cs = Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        String text;
        try {
            text = cs.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(raw)).toString();
        } catch (CharacterCodingException e) {
            text = new String(raw, StandardCharsets.ISO_8859_1);
        }
        if (text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new IllegalArgumentException("not an object");
        return e.getAsJsonObject();
    }

    // ------------------------------------------------------------------ main

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        StubServer s = start(port);
        s.log = true;
        System.out.println("BSDesk stand-in web API listening on " + s.baseUrl());
        System.out.println("  CompanyApiUrl " + s.companyApiUrl() + "   CompanyUrl " + s.companyUrl());
        System.out.println("  company list: " + s.companyApiUrl() + "BSCompanyApi/GetCompanies (also via "
                + "-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
        System.out.println("  company \"" + s.store().company.name + "\" (ID " + s.store().company.id + "), log-ins:");
        for (Store.User u : s.store().users.values()) {
            System.out.printf("    %-13s / %-13s %-15s %s%s%n", u.userName, plainPassword(u.userName), u.userRole,
                    u.name, (u.isManager ? ", IsManager" : "") + (u.isHr ? ", IsHR" : ""));
        }
        s.acceptor.join();
    }

    private static String plainPassword(String userName) {
        switch (userName) {
            case Seed.MANAGEMENT_USER: return Seed.MANAGEMENT_PASSWORD;
            case Seed.MANAGER_USER: return Seed.MANAGER_PASSWORD;
            case Seed.HR_USER: return Seed.HR_PASSWORD;
            case Seed.EMPLOYEE_USER: return Seed.EMPLOYEE_PASSWORD;
            case Seed.EMPLOYEE2_USER: return Seed.EMPLOYEE2_PASSWORD;
            default: return "?";
        }
    }
}
