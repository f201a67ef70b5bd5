// Stand-in helper for fastjson (no counterpart in fastjson itself): the Gson set up with fastjson's lenient rules.
package com.alibaba.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * fastjson's rules, as the module relies on them, on top of Gson:
 * <ul>
 * <li>beans: every instance field is read (a key matches a field by name, else ignoring case, '_' and
 * '-', else without an "is" prefix; unknown keys are ignored); a field is written when it is public
 * or has a public getter (getX/isX), null values are left out; a field that a subclass declares again
 * is the subclass's;</li>
 * <li>scalars: numbers and booleans read into String fields as their text (objects and arrays as their
 * JSON text); numeric and boolean fields accept strings ("12", "1.5", "true", "1"), blank means null;</li>
 * <li>Object fields, and Map/List fields of Object values, read as JSONObject/JSONArray trees.</li>
 * </ul>
 */
final class GsonSupport {

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new ScalarFactory())
            .registerTypeAdapterFactory(new TreeFactory())
            .registerTypeAdapterFactory(new BeanFactory())
            .disableHtmlEscaping()
            .serializeSpecialFloatingPointValues()
            .create();

    private GsonSupport() {
    }

    static JsonElement parseTree(String text) {
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        return JsonParser.parseReader(reader);
    }

    /** A Gson tree as fastjson's untyped values. */
    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
                object.put(entry.getKey(), toJava(entry.getValue()));
            }
            return object;
        }
        if (e.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement item : (JsonArray) e) {
                array.add(toJava(item));
            }
            return array;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return number(p.getAsString());
        }
        return p.getAsString();
    }

    private static Number number(String text) {
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            try {
                long l = Long.parseLong(text);
                return l == (int) l ? Integer.valueOf((int) l) : Long.valueOf(l);
            } catch (NumberFormatException tooBig) {
                return new BigInteger(text);
            }
        }
        return new BigDecimal(text);
    }

    // ---------------------------------------------------------------- scalars

    private static final class ScalarFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            if (raw == String.class) {
                return (TypeAdapter<T>) new StringAdapter();
            }
            if (raw == boolean.class || raw == Boolean.class) {
                return (TypeAdapter<T>) new BooleanAdapter();
            }
            if (raw == int.class || raw == Integer.class || raw == long.class || raw == Long.class
                    || raw == double.class || raw == Double.class || raw == float.class || raw == Float.class
                    || raw == short.class || raw == Short.class || raw == byte.class || raw == Byte.class) {
                return (TypeAdapter<T>) new NumberAdapter(raw);
            }
            return null;
        }
    }

    private static final class StringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return JsonParser.parseReader(in).toString();
            }
            return in.nextString();
        }
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            String text = in.nextString().trim();
            if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
                return null;
            }
            if ("true".equalsIgnoreCase(text) || "Y".equalsIgnoreCase(text) || "T".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "N".equalsIgnoreCase(text) || "F".equalsIgnoreCase(text)) {
                return false;
            }
            try {
                return new BigDecimal(text).signum() != 0;
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException("not a boolean: " + text + " at " + in.getPath());
            }
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {
        private final Class<?> kind;

        NumberAdapter(Class<?> kind) {
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            String text;
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else if (token == JsonToken.BOOLEAN) {
                text = in.nextBoolean() ? "1" : "0";
            } else if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
                text = in.nextString().trim();
            } else {
                throw new JsonSyntaxException("expected a number at " + in.getPath() + " but was " + token);
            }
            if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
                return null;
            }
            try {
                if (kind == double.class || kind == Double.class) {
                    return Double.parseDouble(text);
                }
                if (kind == float.class || kind == Float.class) {
                    return Float.parseFloat(text);
                }
                BigDecimal d = new BigDecimal(text);
                if (kind == long.class || kind == Long.class) {
                    return d.longValue();
                }
                if (kind == short.class || kind == Short.class) {
                    return d.shortValue();
                }
                if (kind == byte.class || kind == Byte.class) {
                    return d.byteValue();
                }
                return d.intValue();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException("not a number: " + text + " at " + in.getPath());
            }
        }
    }

    // ---------------------------------------------------------------- untyped trees

    /** JSONObject/JSONArray, and Map/List of Object values, read as fastjson trees. */
    private static final class TreeFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<?> raw = type.getRawType();
            boolean tree = JSON.class.isAssignableFrom(raw);
            if (!tree && raw.isAssignableFrom(JSONObject.class) && Map.class.isAssignableFrom(raw)) {
                Type[] kv = $Gson$Types.getMapKeyAndValueTypes(type.getType(), raw);
                tree = (kv[0] == String.class || kv[0] == Object.class) && kv[1] == Object.class;
            } else if (!tree && raw.isAssignableFrom(JSONArray.class) && Collection.class.isAssignableFrom(raw)) {
                tree = $Gson$Types.getCollectionElementType(type.getType(), raw) == Object.class;
            }
            if (!tree) {
                return null;
            }
            TypeAdapter writer = JSON.class.isAssignableFrom(raw) ? null : gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) (TypeAdapter) new TreeAdapter(gson, raw, writer);
        }
    }

    private static final class TreeAdapter extends TypeAdapter<Object> {
        private final Gson gson;
        private final Class<?> raw;
        private final TypeAdapter<Object> writer;

        TreeAdapter(Gson gson, Class<?> raw, TypeAdapter<Object> writer) {
            this.gson = gson;
            this.raw = raw;
            this.writer = writer;
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            Object value = toJava(JsonParser.parseReader(in));
            if (value != null && !raw.isInstance(value)) {
                throw new JsonSyntaxException("expected " + raw.getSimpleName() + " at " + in.getPath());
            }
            return value;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void write(JsonWriter out, Object value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else if (writer != null) {
                writer.write(out, value);
            } else if (value instanceof Map) {
                out.beginObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (entry.getValue() != null) {
                        out.name(String.valueOf(entry.getKey()));
                        ((TypeAdapter) gson.getAdapter(entry.getValue().getClass())).write(out, entry.getValue());
                    }
                }
                out.endObject();
            } else {
                out.beginArray();
                for (Object item : (Collection<?>) value) {
                    if (item == null) {
                        out.nullValue();
                    } else {
                        ((TypeAdapter) gson.getAdapter(item.getClass())).write(out, item);
                    }
                }
                out.endArray();
            }
        }
    }

    // ---------------------------------------------------------------- beans

    private static final class BeanFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return isBean(type.getRawType()) ? (TypeAdapter<T>) new BeanAdapter(gson, type) : null;
        }
    }

    static boolean isBean(Class<?> c) {
        if (c.isPrimitive() || c.isArray() || c.isInterface() || c == Object.class
                || Enum.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c)
                || Collection.class.isAssignableFrom(c) || JsonElement.class.isAssignableFrom(c)
                || JSON.class.isAssignableFrom(c)) {
            return false;
        }
        return !isPlatform(c);
    }

    private static boolean isPlatform(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.") || n.startsWith("sun.")
                || n.startsWith("com.google.gson.") || n.startsWith("org.json.") || n.startsWith("kotlin.");
    }

    private static final class Prop {
        final Field field;
        final Type type;
        final boolean written;
        private final Gson gson;
        private TypeAdapter<Object> adapter;

        Prop(Gson gson, Field field, Type type, boolean written) {
            this.gson = gson;
            this.field = field;
            this.type = type;
            this.written = written;
        }

        @SuppressWarnings("unchecked")
        TypeAdapter<Object> adapter() {
            if (adapter == null) {
                adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
            }
            return adapter;
        }

        Object read(JsonReader in) throws IOException {
            if (field.getType() == Object.class) {
                return toJava(JsonParser.parseReader(in));
            }
            return adapter().read(in);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void write(JsonWriter out, Object value) throws IOException {
            Class<?> declared = $Gson$Types.getRawType(type);
            if (value.getClass() == declared
                    || (type instanceof ParameterizedType && (value instanceof Collection || value instanceof Map))) {
                adapter().write(out, value);
            } else {
                ((TypeAdapter) gson.getAdapter(value.getClass())).write(out, value);
            }
        }
    }

    private static final class BeanAdapter<T> extends TypeAdapter<T> {
        private final Gson gson;
        private final Class<? super T> raw;
        private final List<Prop> props = new ArrayList<Prop>();
        private final Map<String, Prop> byName = new HashMap<String, Prop>();
        private final Map<String, Prop> byLooseName = new HashMap<String, Prop>();
        private Constructor<? super T> constructor;
        private boolean constructorLooked;

        BeanAdapter(Gson gson, TypeToken<T> token) {
            this.gson = gson;
            this.raw = token.getRawType();
            Set<String> getters = new HashSet<String>();
            for (Method m : raw.getMethods()) {
                if (m.getParameterTypes().length == 0 && !Modifier.isStatic(m.getModifiers())) {
                    getters.add(m.getName());
                }
            }
            // Private fields with no setter are taken here too. By default fastjson skips
            // non-public fields that have no public setter, so such keys are filled by this stub
            // but stay unset in fastjson.
            for (Class<?> c = raw; c != null && c != Object.class && !isPlatform(c); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    String name = f.getName();
                    // A field declared again in a subclass belongs to the subclass (fastjson goes
                    // through the subclass's setter and getter).
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || byName.containsKey(name)) {
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    boolean written = Modifier.isPublic(mod) || getters.contains("get" + cap)
                            || getters.contains("get" + name) || getters.contains("is" + cap)
                            || (name.startsWith("is") && getters.contains(name));
                    Type type = $Gson$Types.resolve(token.getType(), raw, f.getGenericType());
                    Prop p = new Prop(gson, f, type, written);
                    props.add(p);
                    byName.put(name, p);
                    putLoose(loose(name), p);
                    if (name.length() > 2 && name.startsWith("is") && Character.isUpperCase(name.charAt(2))) {
                        putLoose(loose(name.substring(2)), p);
                    }
                }
            }
        }

        private void putLoose(String key, Prop p) {
            if (!byLooseName.containsKey(key)) {
                byLooseName.put(key, p);
            }
        }

        private static String loose(String name) {
            return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
        }

        private Prop find(String key) {
            Prop p = byName.get(key);
            if (p == null) {
                p = byLooseName.get(loose(key));
            }
            if (p == null && key.length() > 2 && key.startsWith("is")) {
                p = byLooseName.get(loose(key.substring(2)));
            }
            return p;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.STRING) {
                // fastjson takes "" as null and a string holding an object as that object.
                String text = in.nextString().trim();
                if (!text.startsWith("{")) {
                    if (text.isEmpty()) {
                        return null;
                    }
                    throw new JsonSyntaxException("expected an object for " + raw.getName() + " at " + in.getPath());
                }
                JsonReader inner = new JsonReader(new StringReader(text));
                inner.setLenient(true);
                return read(inner);
            }
            if (token != JsonToken.BEGIN_OBJECT) {
                throw new JsonSyntaxException("expected an object for " + raw.getName() + " at " + in.getPath()
                        + " but was " + token);
            }
            T bean = newInstance();
            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                Prop p = find(key);
                if (p == null) {
                    Method setter = setter(key);
                    if (setter == null) {
                        in.skipValue();
                    } else {
                        try {
                            setter.invoke(bean, gson.getAdapter(TypeToken.get(setter.getGenericParameterTypes()[0])).read(in));
                        } catch (ReflectiveOperationException e) {
                            throw new JsonIOException(e);
                        }
                    }
                    continue;
                }
                Object value = p.read(in);
                if (value == null && p.field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    // The field is set directly, so a public setter for the same property is never
                    // called here. fastjson goes through that setter when it exists, so any
                    // conversion or side effect inside the setter is skipped in this stub.
                    p.field.set(bean, value);
                } catch (IllegalAccessException e) {
                    throw new JsonIOException(e);
                }
            }
            in.endObject();
            return bean;
        }

        /** fastjson also takes a key through a public setter setKey(value) when no field is named so. */
        private Method setter(String key) {
            String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method m : raw.getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                    return m;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private T newInstance() {
            try {
                if (!constructorLooked) {
                    constructorLooked = true;
                    if (!Modifier.isAbstract(raw.getModifiers())) {
                        try {
                            constructor = raw.getDeclaredConstructor();
                            constructor.setAccessible(true);
                        } catch (NoSuchMethodException e) {
                            constructor = null;
                        }
                    }
                }
                if (constructor != null) {
                    return (T) constructor.newInstance();
                }
                return (T) UnsafeAllocator.INSTANCE.newInstance(raw);
            } catch (Exception e) {
                throw new JsonIOException("cannot create " + raw.getName(), e);
            }
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            if (value.getClass() != raw) {
                ((TypeAdapter) gson.getAdapter(value.getClass())).write(out, value);
                return;
            }
            out.beginObject();
            for (Prop p : props) {
                if (!p.written) {
                    continue;
                }
                Object v;
                try {
                    // The value comes from the field, not from its getter. fastjson writes what
                    // getX()/isX() returns, and it also writes getter-only properties that have no
                    // field. This stub never writes those, and it ignores whatever a getter
                    // computes.
                    v = p.field.get(value);
                } catch (IllegalAccessException e) {
                    throw new JsonIOException(e);
                }
                if (v != null) {
                    out.name(p.field.getName());
                    p.write(out, v);
                }
            }
            out.endObject();
        }
    }
}
