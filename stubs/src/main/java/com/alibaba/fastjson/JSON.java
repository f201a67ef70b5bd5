// Stand-in for fastjson's com.alibaba.fastjson.JSON (parse and write JSON), handing on to Gson.
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The static entry points of fastjson that the module calls. Beans are read and written through
 * Gson set up with fastjson's lenient rules (see {@link GsonSupport}); untyped JSON comes back as
 * {@link JSONObject}, {@link JSONArray}, String, Integer/Long/BigInteger/BigDecimal, Boolean or null.
 * Blank text parses to null, as in fastjson; malformed text throws a RuntimeException.
 */
public abstract class JSON {

    public static JSONObject parseObject(String text) {
        Object value = parseValue(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new IllegalArgumentException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return isBlank(text) ? null : GsonSupport.GSON.fromJson(text, clazz);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        // The features are ignored here, whereas fastjson applies them while parsing the text.
        return isBlank(text) ? null : GsonSupport.GSON.<T>fromJson(text, type.getType());
    }

    public static JSONArray parseArray(String text) {
        Object value = parseValue(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new IllegalArgumentException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (isBlank(text)) {
            return null;
        }
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        return GsonSupport.GSON.fromJson(text, listType);
    }

    public static String toJSONString(Object object) {
        return GsonSupport.GSON.toJson(object);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    private static Object parseValue(String text) {
        return isBlank(text) ? null : GsonSupport.toJava(GsonSupport.parseTree(text));
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
