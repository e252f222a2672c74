package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a handler sees it: the JSON body, the authenticated user (null on public routes), the
 * headers, and the response headers the handler wants to add. The body getters treat a missing key or
 * JSON null as empty (the app's org.json omits keys whose value is null).
 */
public final class Call {
    public final StubServer server;
    public final Store store;
    /** "GET" / "POST" ... */
    public final String method;
    /** The request path (for proxy requests: the path of the absolute URI; the host is ignored). */
    public final String path;
    /** "Controller/Method" the call was routed by. */
    public final String route;
    /** The request body; an empty object when there was none. */
    public final JsonObject body;
    /** Request headers, names case-insensitive. */
    public final Map<String, List<String>> headers;
    /** The session of the Authentication-Token header, or null on public routes. */
    public final Store.Session session;
    /** session.user, or null on public routes. */
    public final Store.User user;
    /** Headers to add to the response, names written exactly as given (e.g. "Authentication-Token"). */
    public final Map<String, String> responseHeaders = new LinkedHashMap<>();

    Call(StubServer server, String method, String path, String route, JsonObject body,
         Map<String, List<String>> headers, Store.Session session) {
        this.server = server;
        this.store = server.store();
        this.method = method;
        this.path = path;
        this.route = route;
        this.body = body == null ? new JsonObject() : body;
        this.headers = headers;
        this.session = session;
        this.user = session == null ? null : session.user;
    }

    /** e.g. "http://127.0.0.1:8085/" */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** First value of a request header (case-insensitive name), or null. */
    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    /** The value as text ("" when missing or null; numbers and booleans as their text). Not trimmed. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    /** The first present key's value, e.g. strAny("Status ", "Status") for keys sent with a trailing space. */
    public String strAny(String... keys) {
        for (String k : keys) {
            if (has(k)) return str(k);
        }
        return "";
    }

    /** true/false from a JSON boolean or the text "true"/"false"; def when missing or unreadable. */
    public boolean bool(String key, boolean def) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        String s = e.getAsString().trim();
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false")) return false;
        return def;
    }

    /** An int from a JSON number or numeric text; def when missing or unreadable. */
    public int integer(String key, int def) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return def;
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** The array under key; an empty array when missing or not an array (also parses JSON text). */
    public JsonArray array(String key) {
        JsonElement e = body.get(key);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        if (e != null && e.isJsonPrimitive()) {
            try {
                JsonElement parsed = com.google.gson.JsonParser.parseString(e.getAsString());
                if (parsed.isJsonArray()) return parsed.getAsJsonArray();
            } catch (RuntimeException ignored) {
            }
        }
        return new JsonArray();
    }

    /**
     * The employee a body id names, which must be the caller himself: blank -> the caller; another
     * existing user -> "401" unless allowOthers; unknown -> "404".
     */
    public Store.User self(String bsUserId, boolean allowOthers) {
        if (Store.blank(bsUserId)) return user;
        Store.User u = store.user(bsUserId);
        if (u == null) throw Reply.fail("404", "User not found.");
        if (u != user && !allowOthers) throw Reply.fail("401", "You are not allowed to access another user's data.");
        return u;
    }
}
