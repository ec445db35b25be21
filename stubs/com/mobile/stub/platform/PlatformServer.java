/*
 * Stand-in for the platform server that the app talks to over HTTP (/pangu/..., /Easy7/...,
 * /FACSServer/...). It is not the real server: a small JDK HttpServer on 127.0.0.1 whose answers
 * are computed from in-memory data, seeded from the JSON files in stubs/platform-data/.
 * Each part of the app registers the endpoints its jobs call in its own *Endpoints class.
 */
package com.mobile.stub.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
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
    };

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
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
                    all.add(entry.getKey(), entry.getValue());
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

    /** Runs the server in the foreground: java ... PlatformServer [port] (default 8090). */
    public static void main(String[] args) throws Exception {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("platform stand-in on 127.0.0.1:" + server.port());
    }
}
