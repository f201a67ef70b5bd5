// Backend stand-in (for the community service the app talks to): the HTTP server on a free loopback port.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Routes, on http://127.0.0.1:PORT:
 * <ul>
 * <li>POST /gateway: an mtop call {"api","v","needSession","data":{..},"session":{"userId","nick"}},
 * answered {"api","v","ret":["CODE::msg"],"data":{..}} by the handler registered for the API name.
 * Unknown API: FAIL_SYS_API_NOT_FOUNDED; needSession without a session: FAIL_SYS_SESSION_EXPIRED;
 * handler's ApiError: its code and message; other exceptions: FAIL_SYS_SERVICE_INNER_FAULT.</li>
 * <li>POST /upload?name=FILE (body = the bytes): keeps the file, answers its URL as text/plain.</li>
 * <li>GET /files/ID: an uploaded file. GET /img/WxH/RRGGBB.png: a generated placeholder picture.
 * Either may end in the size suffix that the app's Utils.getWebpUrl adds ("_140x140xz_.webp" or "_.webp"):
 * the same picture.</li>
 * </ul>
 * All its threads are daemons.
 */
public final class CommunityBackend {

    public static final String SEED_RESOURCE = "/backend/seed.json";
    /** System property naming a seed file to use instead of the bundled one (startAsGateway only). */
    public static final String SEED_PROPERTY = "backend.seed";
    /** System properties set by startAsGateway: the mtop gateway URL and the server's base URL. */
    public static final String GATEWAY_PROPERTY = "mtop.gateway";
    public static final String BASE_URL_PROPERTY = "backend.url";

    public static final String SUCCESS = "SUCCESS::调用成功";
    public static final String API_NOT_FOUND = "FAIL_SYS_API_NOT_FOUNDED";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String INNER_FAULT = "FAIL_SYS_SERVICE_INNER_FAULT";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private CommunityBackend(String seedJson) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = Store.seeded(baseUrl(), seedJson);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "community-backend");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/gateway", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                gateway(exchange);
            }
        });
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upload(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange);
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                image(exchange);
            }
        });
        Apis.registerAll(this);
    }

    /** Starts a server seeded from the bundled /backend/seed.json. */
    public static CommunityBackend start() {
        return start(resource(SEED_RESOURCE));
    }

    /** Starts a server seeded from the given seed JSON text (shape: see {@link Store}). */
    public static CommunityBackend start(String seedJson) {
        try {
            final CommunityBackend backend = new CommunityBackend(seedJson);
            // The server's dispatcher thread takes its daemon flag from the thread that starts it;
            // starting it from a daemon thread keeps a server that nobody stops from holding the JVM.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    backend.server.start();
                }
            }, "community-backend-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the community backend", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the community backend", e);
        }
    }

    /**
     * Starts a server (seeded from the file in system property backend.seed, else the bundled seed)
     * and points the app at it: sets system properties mtop.gateway and backend.url.
     */
    public static CommunityBackend startAsGateway() {
        String seedFile = System.getProperty(SEED_PROPERTY);
        CommunityBackend backend;
        try {
            backend = seedFile == null || seedFile.trim().isEmpty() ? start()
                    : start(new String(Files.readAllBytes(Paths.get(seedFile.trim())), UTF8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile, e);
        }
        System.setProperty(GATEWAY_PROPERTY, backend.gatewayUrl());
        System.setProperty(BASE_URL_PROPERTY, backend.baseUrl());
        return backend;
    }

    /** Answers calls of apiName with handler (replacing any earlier one). */
    public CommunityBackend register(String apiName, Handler handler) {
        handlers.put(apiName, handler);
        return this;
    }

    /** The handler that answers apiName now (to wrap it), or null. */
    public Handler handler(String apiName) {
        return handlers.get(apiName);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public String gatewayUrl() {
        return baseUrl() + "/gateway";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ------------------------------------------------------------ routes

    private void gateway(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement data = new JsonObject();
        String ret;
        try {
            JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), UTF8))
                    .getAsJsonObject();
            String api = text(request, "api");
            String version = text(request, "v");
            answer.addProperty("api", api);
            answer.addProperty("v", version);
            JsonObject session = request.has("session") && request.get("session").isJsonObject()
                    ? request.getAsJsonObject("session") : null;
            String userId = session == null ? null : text(session, "userId");
            if (userId != null && userId.trim().isEmpty()) {
                userId = null;
            }
            JsonObject params = request.has("data") && request.get("data").isJsonObject()
                    ? request.getAsJsonObject("data") : new JsonObject();
            Call call = new Call(api, version, params, userId, session == null ? null : text(session, "nick"));
            Handler handler = api == null ? null : handlers.get(api);
            if (handler == null) {
                ret = API_NOT_FOUND + "::API not found: " + api;
                System.err.println("backend: no handler for " + api);
            } else if (userId == null && request.has("needSession") && request.get("needSession").getAsBoolean()) {
                ret = SESSION_EXPIRED + "::Session expired, please sign in";
            } else {
                try {
                    JsonObject result;
                    synchronized (store) {
                        result = handler.handle(call, store);
                    }
                    data = result == null ? new JsonObject() : result;
                    ret = SUCCESS;
                } catch (ApiError e) {
                    ret = e.ret();
                }
            }
        } catch (RuntimeException e) {
            System.err.println("backend: request failed");
            e.printStackTrace();
            ret = INNER_FAULT + "::" + e;
        }
        JsonArray rets = new JsonArray();
        rets.add(ret);
        answer.add("ret", rets);
        answer.add("data", data);
        respond(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF8));
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            respond(exchange, 405, "text/plain", "POST only".getBytes(UTF8));
            return;
        }
        String name = query(exchange, "name");
        if (name == null || name.isEmpty()) {
            name = "file";
        }
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) {
            type = exchange.getRequestHeaders().getFirst("Content-Type");
        }
        Store.StoredFile f = store.putFile(name, type == null ? "application/octet-stream" : type,
                readAll(exchange.getRequestBody()));
        respond(exchange, 200, "text/plain; charset=utf-8", store.fileUrl(f.id).getBytes(UTF8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String id = unsized(exchange.getRequestURI().getPath().substring("/files/".length()));
        Store.StoredFile f = store.file(id);
        if (f == null) {
            respond(exchange, 404, "text/plain", ("no file " + id).getBytes(UTF8));
        } else {
            respond(exchange, 200, f.contentType, f.bytes);
        }
    }

    /** /img/WxH/RRGGBB.png: a picture of that size shading from the color to a lighter one. */
    private void image(HttpExchange exchange) throws IOException {
        String[] parts = unsized(exchange.getRequestURI().getPath().substring("/img/".length())).split("/");
        int width;
        int height;
        Color color;
        try {
            String[] size = parts[0].split("x");
            width = Math.max(1, Math.min(2000, Integer.parseInt(size[0])));
            height = Math.max(1, Math.min(2000, Integer.parseInt(size[1])));
            color = new Color(Integer.parseInt(parts[1].replace(".png", ""), 16));
        } catch (RuntimeException e) {
            respond(exchange, 404, "text/plain", "use /img/WxH/RRGGBB.png".getBytes(UTF8));
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, color, width, height, color.brighter().brighter()));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        respond(exchange, 200, "image/png", png.toByteArray());
    }

    // ------------------------------------------------------------ helpers

    /** The path without the size suffix of Utils.getWebpUrl ("_" + CDN size + "_.webp", or "_.webp"). */
    private static String unsized(String path) {
        // Stripping the suffix makes the size and webp format it asks for ignored, so the same
        // stored bytes or the same PNG come back unscaled. An image CDN that honours such a suffix
        // serves a resized webp instead.
        return path.replaceFirst("(_[0-9a-z]+)?_\\.webp$", "");
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String query(HttpExchange exchange, String name) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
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

    private static String resource(String name) {
        InputStream in = CommunityBackend.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing resource " + name);
        }
        try {
            return new String(readAll(in), UTF8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
