// Backend stand-in (for the community service the app talks to): one API call as a handler sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The API name and version, the request data (the request object's fields; values may arrive as
 * JSON numbers/booleans or as strings, the getters accept both) and the signed-in user, if any.
 */
public final class Call {

    public final String api;
    public final String version;
    public final JsonObject data;
    /** The signed-in user's id, or null when signed out. */
    public final String userId;
    public final String nick;

    public Call(String api, String version, JsonObject data, String userId, String nick) {
        this.api = api;
        this.version = version;
        this.data = data == null ? new JsonObject() : data;
        this.userId = userId;
        this.nick = nick;
    }

    public boolean has(String name) {
        JsonElement e = data.get(name);
        return e != null && !e.isJsonNull();
    }

    /** The value as text (objects and arrays as their JSON), or def when missing or null. */
    public String str(String name, String def) {
        JsonElement e = data.get(name);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String str(String name) {
        return str(name, null);
    }

    /** The value, or an ApiError FAIL_BIZ_PARAM_ERROR when it is missing or blank. */
    public String require(String name) {
        String value = str(name, null);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "missing parameter " + name);
        }
        return value;
    }

    public long longVal(String name, long def) {
        String value = str(name, null);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "not a number: " + name + "=" + value);
        }
    }

    public int intVal(String name, int def) {
        return (int) longVal(name, def);
    }

    /** true, "true", "1", "Y" are true; false, "false", "0", "N" false; missing is def. */
    public boolean boolVal(String name, boolean def) {
        String value = str(name, null);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        value = value.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "Y".equalsIgnoreCase(value);
    }

    /** The value as JSON; a string holding JSON (as many request fields carry it) is parsed. Null when missing. */
    public JsonElement json(String name) {
        JsonElement e = data.get(name);
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String text = e.getAsString().trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    return e;
                }
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The signed-in user's id, or an ApiError FAIL_SYS_SESSION_EXPIRED when signed out. */
    public String requireUser() {
        if (userId == null) {
            throw new ApiError(CommunityBackend.SESSION_EXPIRED, "Session expired, please sign in");
        }
        return userId;
    }
}
