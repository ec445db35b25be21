/*
 * Stand-in for the platform server that the app talks to over HTTP (/pangu/..., /Easy7/...,
 * /FACSServer/...). It is not the real server: a small JDK HttpServer on 127.0.0.1 whose answers
 * are computed from in-memory data, seeded from the JSON files in stubs/platform-data/.
 * Each part of the app registers the endpoints its jobs call in its own *Endpoints class.
 */
package com.mobile.stub.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformServer {

    /** Answers one request; the returned object is sent as JSON (a String or byte[] as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A part's endpoints. */
    public interface Endpoints {
        void register(PlatformServer server);
    }

    /** Every part's endpoints; a part adds its class here. */
    private static final Endpoints[] ENDPOINTS = {
            new CoreEndpoints(),
            new AlarmEndpoints(),
            new Easy7Endpoints(),
            new Easy7DeviceEndpoints(),
            new SmartkitEndpoints(),
            new InquiryEndpoints(),
            new FaceEndpoints(),
    };

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Logged-in sessions: token -> user id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The in-memory data: one JSON object per file of stubs/platform-data, merged by key. */
    public final JsonObject data;

    private PlatformServer(int port, File dataDir) throws IOException {
        data = load(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (Endpoints endpoints : ENDPOINTS) {
            endpoints.register(this);
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the data of stubs/platform-data. */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer(port, new File(dataDir()));
        server.http.start();
        return server;
    }

    static String dataDir() {
        return System.getProperty("platform.data", "stubs/platform-data");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a path (any method). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private static JsonObject load(File dir) throws IOException {
        JsonObject all = new JsonObject();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no platform data in " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    JsonElement old = all.get(entry.getKey());
                    JsonElement value = entry.getValue();
                    // A key that several parts fill (devices, users...) joins their lists or objects.
                    if (old != null && old.isJsonArray() && value.isJsonArray()) {
                        old.getAsJsonArray().addAll(value.getAsJsonArray());
                    } else if (old != null && old.isJsonObject() && value.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> member : value.getAsJsonObject().entrySet()) {
                            old.getAsJsonObject().add(member.getKey(), member.getValue());
                        }
                    } else {
                        all.add(entry.getKey(), value);
                    }
                }
            }
        }
        return all;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                body = ("{\"statusCode\":\"404\",\"statusMessage\":\"no such path\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (data) {
                    answer = handler.handle(new Request(exchange));
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = "application/octet-stream";
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refused e) {
            status = e.status;
            body = answer(e.statusCode, e.getMessage(), null).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", "500");
            error.addProperty("statusMessage", String.valueOf(e));
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its query and form parameters, JSON body, headers and raw bytes. */
    public static final class Request {
        public final String method;
        public final String path;
        public final byte[] bytes;
        private final HttpExchange exchange;
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            bytes = readAll(exchange.getRequestBody());
            parseQuery(exchange.getRequestURI().getRawQuery());
            String contentType = header("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** A query or form parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as a JSON object (an empty object when the body is empty or not an object). */
        public JsonObject json() {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            return new JsonObject();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Thrown by a handler to refuse a request: sent as {statusCode, statusMessage} with an HTTP status. */
    public static final class Refused extends RuntimeException {
        public final int status;
        public final String statusCode;

        public Refused(int status, String statusCode, String message) {
            super(message);
            this.status = status;
            this.statusCode = statusCode;
        }
    }

    /** Opens a session for a user (an element of data.users) and returns its token. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("id").getAsString());
        return token;
    }

    /**
     * The user whose token the request carries (header token, else iip-token); a missing or
     * unknown token is refused with HTTP 401.
     */
    public JsonObject user(Request request) {
        String token = request.header("token");
        if (token == null) {
            token = request.header("iip-token");
        }
        String userId = token == null ? null : sessions.get(token.trim());
        JsonObject user = userId == null ? null : find(data.getAsJsonArray("users"), "id", userId);
        if (user == null) {
            throw new Refused(401, "API-COMMON-ERR-TOKEN", "token invalid or expired");
        }
        return user;
    }

    /** The first object of an array whose member key is the given text, or null. */
    public static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member as text (null when absent or JSON null). */
    public static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A member as int (fallback when absent, JSON null or not a number). */
    public static int number(JsonObject object, String key, int fallback) {
        String value = text(object, key);
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A member as a list of texts: a JSON array, or a "[a, b]" / "a,b" text; null entries are dropped. */
    public static List<String> texts(JsonObject object, String key) {
        List<String> list = new ArrayList<>();
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return list;
        }
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                if (!element.isJsonNull()) {
                    list.add(element.getAsString());
                }
            }
        } else {
            for (String part : value.getAsString().replace("[", "").replace("]", "").split(",")) {
                if (!part.trim().isEmpty() && !"null".equals(part.trim())) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    /** Page number page (from 1; less counts as 1) of size pageSize (less than 1 = all). */
    public static <T> List<T> page(List<T> list, int page, int pageSize) {
        if (pageSize < 1) {
            return list;
        }
        int from = (Math.max(page, 1) - 1) * pageSize;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** The usual answer: {statusCode, statusMessage, content}. */
    public static JsonObject ok(Object content) {
        return answer("API-COMMON-INF-OK", "success", content);
    }

    public static JsonObject answer(String statusCode, String message, Object content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", statusCode);
        answer.addProperty("statusMessage", message);
        answer.add("content", GSON.toJsonTree(content));
        return answer;
    }

    /** Runs the server in the foreground: java ... PlatformServer [port] (default: property platform.port, else 8090). */
    public static void main(String[] args) throws Exception {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("platform.port", 8090));
        System.out.println("platform stand-in on 127.0.0.1:" + server.port());
    }
}
