// Stand-in helper for the mtop SDK (no counterpart in it): posts a call as JSON over HTTP to the gateway in system property mtop.gateway.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The wire part of the mtop stand-in, shared by RemoteBusiness and MTopNetTaskMessage.
 * <p>
 * Request body: {"api":..,"v":..,"needEcode":..,"needSession":..,"method":"POST"|"GET","data":{...},
 * "session":{"userId":..,"nick":..}} (session only when system property login.userId is set).
 * Answer: {"api":..,"v":..,"ret":["CODE::msg"],"data":{...}}; ret code SUCCESS is success.
 * {@link #send} blocks and never throws; {@link #execute} runs work off the main thread and
 * {@link #postToMain} hands results back to the main looper; {@link #pendingCalls} counts the work
 * not yet done. Failures are printed as one line on
 * System.err; nothing else is printed.
 */
public final class MtopGateway {

    public static final String GATEWAY_PROPERTY = "mtop.gateway";
    public static final String USER_ID_PROPERTY = "login.userId";
    public static final String NICK_PROPERTY = "login.nick";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mtop-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private static final AtomicInteger PENDING = new AtomicInteger();

    private MtopGateway() {
    }

    /** One call as it goes on the wire. */
    public static final class Call {
        public final String api;
        public final String version;
        public final boolean needEcode;
        public final boolean needSession;
        public final JsonObject data;

        public Call(String api, String version, boolean needEcode, boolean needSession, JsonObject data) {
            this.api = api;
            this.version = version;
            this.needEcode = needEcode;
            this.needSession = needSession;
            this.data = data;
        }
    }

    /**
     * Reads a request: an object whose API_NAME, VERSION, NEED_ECODE and
     * NEED_SESSION fields (static or not, any visibility) name the API and whose other non-static
     * fields, when not null, are the data. A field declared again in a subclass is the subclass's.
     */
    public static Call describe(Object request) {
        String api = null;
        String version = null;
        boolean needEcode = false;
        boolean needSession = false;
        JsonObject data = new JsonObject();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isSynthetic() || !seen.add(f.getName())) {
                    continue;
                }
                boolean isStatic = Modifier.isStatic(f.getModifiers());
                Object value;
                try {
                    f.setAccessible(true);
                    value = f.get(isStatic ? null : request);
                } catch (Exception e) {
                    continue;
                }
                String name = f.getName();
                if ("API_NAME".equals(name)) {
                    api = value == null ? null : String.valueOf(value);
                } else if ("VERSION".equals(name)) {
                    version = value == null ? null : String.valueOf(value);
                } else if ("NEED_ECODE".equals(name)) {
                    needEcode = Boolean.TRUE.equals(value);
                } else if ("NEED_SESSION".equals(name)) {
                    needSession = Boolean.TRUE.equals(value);
                } else if (!isStatic && value != null) {
                    data.add(name, toTree(value));
                }
            }
        }
        return new Call(api, version, needEcode, needSession, data);
    }

    private static JsonElement toTree(Object value) {
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Character) {
            return new JsonPrimitive(String.valueOf(value));
        }
        return JsonParser.parseString(JSON.toJSONString(value));
    }

    /** Posts the call and reads the answer's ret; blocks; never throws. */
    public static MtopResponse send(Call call, boolean post) {
        MtopResponse response = new MtopResponse(call.api, call.version);
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway == null || gateway.trim().isEmpty()) {
            return fail(response, MtopResponse.NETWORK_ERROR, "system property " + GATEWAY_PROPERTY + " is not set");
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("api", call.api);
        envelope.addProperty("v", call.version);
        envelope.addProperty("needEcode", call.needEcode);
        envelope.addProperty("needSession", call.needSession);
        envelope.addProperty("method", post ? "POST" : "GET");
        envelope.add("data", call.data);
        String userId = System.getProperty(USER_ID_PROPERTY);
        if (userId != null && !userId.trim().isEmpty()) {
            JsonObject session = new JsonObject();
            session.addProperty("userId", userId.trim());
            session.addProperty("nick", System.getProperty(NICK_PROPERTY, ""));
            envelope.add("session", session);
        }
        byte[] body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(gateway.trim()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(envelope.toString().getBytes(UTF8));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            response.setResponseCode(status);
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in == null ? new byte[0] : readAll(in);
            connection.disconnect();
            if (status != HttpURLConnection.HTTP_OK) {
                return fail(response, MtopResponse.NETWORK_ERROR, "HTTP " + status);
            }
        } catch (IOException e) {
            return fail(response, MtopResponse.NETWORK_ERROR, "network error: " + e);
        }
        response.setBytedata(body);
        String first;
        try {
            JsonArray ret = JsonParser.parseString(new String(body, UTF8)).getAsJsonObject().getAsJsonArray("ret");
            String[] rets = new String[ret.size()];
            for (int i = 0; i < rets.length; i++) {
                rets[i] = ret.get(i).getAsString();
            }
            first = rets[0];
        } catch (RuntimeException e) {
            return fail(response, MtopResponse.PARSE_ERROR, "unreadable answer: " + e.getMessage());
        }
        int split = first.indexOf("::");
        response.setRetCode(split < 0 ? first : first.substring(0, split));
        response.setRetMsg(split < 0 ? "" : first.substring(split + 2));
        if (response.isSessionInvalid()) {
            response.setResponseCode(MtopResponse.SESSION_EXPIRED_RESPONSE_CODE);
        }
        if (!response.isApiSuccess()) {
            System.err.println("mtop " + call.api + " failed: " + first);
        }
        return response;
    }

    /** Parses the answer into {@code type} with the JSON stand-in; on failure marks the response and returns null. */
    public static <T> T parse(MtopResponse response, Class<T> type) {
        try {
            return JSON.parseObject(new String(response.getBytedata(), UTF8), type);
        } catch (RuntimeException e) {
            fail(response, MtopResponse.PARSE_ERROR, "cannot read " + type.getName() + ": " + e.getMessage());
            return null;
        }
    }

    public static MtopResponse fail(MtopResponse response, String code, String message) {
        response.setRetCode(code);
        response.setRetMsg(message);
        System.err.println("mtop " + response.getApi() + " failed: " + code + "::" + message);
        return response;
    }

    /** Runs work on a worker thread; it counts as pending until it returns (after posting its results). */
    public static void execute(final Runnable work) {
        PENDING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            }
        });
    }

    /**
     * Calls still on a worker thread. At 0 every answer so far has been posted to the main looper,
     * so a test or runner can wait for 0 and then idle the main looper.
     */
    public static int pendingCalls() {
        return PENDING.get();
    }

    public static void postToMain(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
