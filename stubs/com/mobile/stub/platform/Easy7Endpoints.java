/*
 * Stand-in for the platform endpoints that easy7's platform-side jobs call beyond the core ones:
 * the phone's media-server lookup and the video-collection upload (/pangu/appmanage/...), and
 * the legacy sign-in log (/Easy7/apps/WebService/AddLog.jsp). Answers come from the platform data
 * (stubs/platform-data/easy7.json: registered phones, their media server) and what was uploaded.
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.mobile.stub.platform.PlatformServer.answer;
import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.number;
import static com.mobile.stub.platform.PlatformServer.ok;
import static com.mobile.stub.platform.PlatformServer.text;

public final class Easy7Endpoints implements PlatformServer.Endpoints {

    /** AddLog.jsp Type of a sign-in. */
    static final int LOG_TYPE_SIGN_IN = 402;

    @Override
    public void register(final PlatformServer server) {
        final JsonObject data = server.data;

        // The phone's serial number (its device id in local settings) -> the media server it
        // registers with, as the platform administrator assigned it.
        server.route("/pangu/appmanage/queryMiddleWareInfoByPhoneSerialNumber", request -> {
            server.user(request);
            String serial = text(request.json(), "phoneSerialNumber");
            JsonObject phone = find(data.getAsJsonArray("phones"), "phoneSerialNumber", serial);
            if (phone == null) {
                return answer("API-DEVICE-ERR-NOTEXIST", "No phone with serial number " + serial, null);
            }
            JsonObject media = find(data.getAsJsonArray("middlewares"), "id", text(phone, "middlewareId"));
            if (media == null) {
                return answer("API-DEVICE-ERR-NOMIDDLEWARE", "The phone has no media server", null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("sActiveModeDsmIp", text(media, "middlewareIp"));
            content.addProperty("iActiveModeDsmPort", number(media, "port", 0));
            content.addProperty("sActiveModeDsmUser", text(media, "dsmUser"));
            content.addProperty("sActiveModeDsmPwd", text(media, "dsmPwd"));
            return ok(content);
        });

        // A picture (fileType 0) or clip (1) taken by a registered phone, as multipart form data.
        server.route("/pangu/appmanage/uploadResourceFile", request -> {
            JsonObject user = server.user(request);
            Map<String, String> fields = new LinkedHashMap<>();
            byte[] file = multipart(request, fields);
            String productId = fields.get("productId");
            if (file == null) {
                return answer("API-COMMON-ERR-PARAM", "No file in the upload", null);
            }
            if (find(data.getAsJsonArray("phones"), "phoneSerialNumber", productId) == null) {
                return answer("API-DEVICE-ERR-NOTEXIST", "No phone with serial number " + productId, null);
            }
            JsonArray uploads = data.getAsJsonArray("uploads");
            if (uploads == null) {
                uploads = new JsonArray();
                data.add("uploads", uploads);
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("id", "RES-" + (uploads.size() + 1));
            upload.addProperty("userId", text(user, "id"));
            for (Map.Entry<String, String> field : fields.entrySet()) {
                upload.addProperty(field.getKey(), field.getValue());
            }
            upload.addProperty("bytes", file.length);
            uploads.add(upload);
            return ok(text(upload, "id"));
        });

        // Legacy Easy7 log: Type 402 is a sign-in of UserId (a known user), kept with its time.
        server.route("/Easy7/apps/WebService/AddLog.jsp", request -> {
            JsonObject answer = new JsonObject();
            JsonObject user = find(data.getAsJsonArray("users"), "id", request.param("UserId"));
            if (user == null || !String.valueOf(LOG_TYPE_SIGN_IN).equals(request.param("Type"))) {
                answer.addProperty("ret", -1);
                answer.addProperty("msg", user == null ? "unknown user" : "unknown log type");
                return answer;
            }
            JsonArray logs = data.getAsJsonArray("signLogs");
            if (logs == null) {
                logs = new JsonArray();
                data.add("signLogs", logs);
            }
            JsonObject log = new JsonObject();
            log.addProperty("userId", request.param("UserId"));
            log.addProperty("objId", request.param("ObjId"));
            log.addProperty("description", request.param("Description"));
            log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            logs.add(log);
            answer.addProperty("ret", 0);
            answer.addProperty("count", count(logs, request.param("UserId")));
            return answer;
        });
    }

    private static int count(JsonArray logs, String userId) {
        int n = 0;
        for (JsonElement element : logs) {
            if (userId.equals(text(element.getAsJsonObject(), "userId"))) {
                n++;
            }
        }
        return n;
    }

    /** Reads a multipart/form-data body: text fields into {@code fields}, the "file" part returned. */
    static byte[] multipart(PlatformServer.Request request, Map<String, String> fields) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps every byte as one char, so file bytes survive the split.
        String body = new String(request.bytes, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            if ("file".equals(name)) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
