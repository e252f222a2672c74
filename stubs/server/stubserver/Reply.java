package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Builds the app's response envelope {"StatusCode":"200","StatusMessage":"...","Response":...} and small
 * JSON values. StatusCode is always a string and StatusMessage is always present (the app reads both
 * with getString). A handler may also throw {@link ApiException} (see {@link #fail}); the server turns
 * it into an error envelope.
 */
public final class Reply {
    /** Compact single-line JSON, nulls written, no HTML escaping (MobileBody holds HTML). */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Reply() {
    }

    public static JsonObject ok(JsonElement response) {
        return envelope("200", "Success", response);
    }

    public static JsonObject ok(String message, JsonElement response) {
        return envelope("200", message, response);
    }

    /** An error envelope with "Response": null. */
    public static JsonObject error(String code, String message) {
        return envelope(code, message, JsonNull.INSTANCE);
    }

    public static JsonObject envelope(String code, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("StatusMessage", message == null ? "" : message);
        o.add("Response", response == null ? JsonNull.INSTANCE : response);
        return o;
    }

    /** The envelope every call answers when the token is missing, unknown or ended. */
    public static JsonObject sessionExpired() {
        return error("403", "Session expired. Please login again.");
    }

    /** Throw this from a handler: {@code throw Reply.fail("409", "... is a holiday")}. */
    public static ApiException fail(String code, String message) {
        return new ApiException(code, message);
    }

    /** obj("Key", value, "Key2", value2, ...): values are converted with {@link #json}. */
    public static JsonObject obj(Object... keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("obj() needs key/value pairs");
        }
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add(String.valueOf(keyValues[i]), json(keyValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(json(item));
        }
        return a;
    }

    /** null, JsonElement, String, Number, Boolean, Character, Iterable, Map and arrays of those. */
    public static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Character) {
            return new JsonPrimitive((Character) v);
        }
        if (v instanceof Iterable) {
            return arr((Iterable<?>) v);
        }
        if (v instanceof Object[]) {
            return arr(java.util.Arrays.asList((Object[]) v));
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** An error answer carried out of a handler; becomes {"StatusCode":code,"StatusMessage":message}. */
    public static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
