/*
 * Stand-in platform server (see PlatformServer): the face part's endpoints under /FACSServer/rest
 * and /Easy7/rest (face libraries and 1:N identification, 1:1 comparison, control applications,
 * person track over face checkpoints, face alarm logs, police terminals and arrest records), computed
 * from the data of stubs/platform-data/face.json. It stands in for the face engine too: a picture's
 * face is its average colour, and two faces are as similar as their colours are close. The 1:1
 * comparison answers that similarity as a fraction (the screen multiplies it by 100); 1:N
 * identification and person track answer it as a percentage and take their threshold as a fraction.
 * Replies are {ret, content}; ret 0 is success, -190 a picture with no face, -1 a refused request.
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.number;
import static com.mobile.stub.platform.PlatformServer.page;
import static com.mobile.stub.platform.PlatformServer.text;
import static com.mobile.stub.platform.PlatformServer.texts;

final class FaceEndpoints implements PlatformServer.Endpoints {

    /** A face this far from the closest known face (in similarity) is no face at all. */
    private static final double FACE_FOUND = 0.8;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private JsonObject data;
    /** Uploaded pictures by the path the server answered for them. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    @Override
    public void register(PlatformServer server) {
        data = server.data;
        // Captures are seeded relative to the start of the server (but not before today's
        // midnight), so "today" searches find them.
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        for (JsonElement element : array("faceTrackCaptures")) {
            JsonObject capture = element.getAsJsonObject();
            if (!capture.has("captime")) {
                long at = System.currentTimeMillis() - number(capture, "minutesAgo", 0) * 60000L;
                capture.addProperty("captime", format.format(new Date(Math.max(at, midnight.getTimeInMillis()))));
            }
        }

        // ---- 1:N identification: libraries and search ----
        server.route("/FACSServer/rest/faceControl/queryAllCompareLibrary", request -> {
            String userId = user(request.param("currentUserId"));
            JsonArray libraries = new JsonArray();
            for (JsonElement element : array("faceLibraries")) {
                JsonObject library = element.getAsJsonObject();
                if (texts(library, "userIds").contains(userId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", text(library, "id"));
                    item.addProperty("caption", text(library, "caption"));
                    libraries.add(item);
                }
            }
            return reply(0, libraries);
        });

        server.route("/FACSServer/rest/technicalFaces/queryPicForAPP", request -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> parts = multipart(request, fields);
            if (fields.containsKey("taskId")) {
                return track(fields, parts.get("imaget"));
            }
            return identify(fields, parts.get("file"));
        });

        // ---- 1:1 comparison ----
        server.route("/FACSServer/rest/file/uploadsMultiFile", request -> {
            Map<String, byte[]> parts = multipart(request, new LinkedHashMap<String, String>());
            JsonArray content = new JsonArray();
            for (int i = 0; parts.containsKey("oneToOnePicture_" + i); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("picUrl", store(parts.get("oneToOnePicture_" + i)));
                content.add(item);
            }
            return content.size() == 0 ? reply(-1, null) : reply(0, content);
        });

        server.route("/FACSServer/rest/technicalFaces/queryPicAttrInfo", request -> {
            String picPath = request.param("picPath");
            while (picPath != null && picPath.contains("%")) {
                picPath = URLDecoder.decode(picPath, "UTF-8");
            }
            List<String> paths = picPath == null ? new ArrayList<String>() : Arrays.asList(picPath.split(","));
            if (paths.size() != 2 || !files.containsKey(paths.get(0)) || !files.containsKey(paths.get(1))) {
                return reply(-1, null);
            }
            int[] first = colour(files.get(paths.get(0)));
            int[] second = colour(files.get(paths.get(1)));
            JsonObject firstFace = closestPerson(first);
            JsonObject secondFace = closestPerson(second);
            if (firstFace == null || secondFace == null) {
                return reply(-190, null);
            }
            JsonArray content = new JsonArray();
            content.add(similarity(first, second));
            content.add(attributes(firstFace));
            content.add(attributes(secondFace));
            return reply(0, content);
        });

        // ---- control application ----
        server.route("/Easy7/rest/workbook/queryDataByTypeEx", request -> {
            JsonObject workbook = data.getAsJsonObject("faceWorkbook");
            String table = request.param("tabname");
            if (workbook == null || table == null || !workbook.has(table)) {
                return reply(-1, null);
            }
            List<JsonElement> rows = new ArrayList<>();
            workbook.getAsJsonArray(table).forEach(rows::add);
            int pageSize = request.param("pageSize") == null ? 0 : Integer.parseInt(request.param("pageSize"));
            int currentPage = request.param("currentPage") == null ? 1 : Integer.parseInt(request.param("currentPage"));
            return reply(0, toArray(page(rows, currentPage, pageSize)));
        });

        server.route("/FACSServer/rest/faceControl/addDraft", request -> {
            String userId = user(request.param("currentUserId"));
            if (userId == null) {
                return reply(-1, null);
            }
            JsonObject control = new JsonObject();
            control.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            control.addProperty("userId", userId);
            control.addProperty("state", "draft");
            control.add("pictures", new JsonArray());
            array("faceControls").add(control);
            return reply(0, text(control, "id"));
        });

        server.route("/FACSServer/rest/file/uploadFile", request -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> parts = multipart(request, fields);
            JsonObject control = find(array("faceControls"), "id", fields.get("libraryId"));
            byte[] picture = parts.get("file");
            if (control == null || picture == null) {
                return reply(-1, null);
            }
            int[] face = colour(picture);
            if (face == null) {
                return reply(-190, null);
            }
            String url = store(picture);
            control.getAsJsonArray("pictures").add(url);
            JsonObject content = new JsonObject();
            content.addProperty("picUrl", url);
            content.addProperty("size", picture.length);
            content.addProperty("feature", hex(face));
            return reply(0, content);
        });

        server.route("/FACSServer/rest/faceControl/uploadFile", request -> {
            List<byte[]> pictures = multipartAll(request, "file");
            if (pictures.isEmpty()) {
                return reply(-1, null);
            }
            JsonArray urls = new JsonArray();
            JsonArray compressed = new JsonArray();
            for (byte[] picture : pictures) {
                String url = store(picture);
                urls.add(url);
                compressed.add(url + "?compress=1");
            }
            JsonObject content = new JsonObject();
            content.add("picUrlList", urls);
            content.add("picCompressUrlList", compressed);
            return reply(0, content);
        });

        server.route("/FACSServer/rest/faceControl/addControlTarget", request -> {
            JsonObject control = find(array("faceControls"), "id", request.param("controlId"));
            String caption = request.param("caption");
            if (control == null || !"draft".equals(text(control, "state")) || caption == null || caption.trim().isEmpty()) {
                return reply(-1, null);
            }
            JsonArray picInfo = JsonParser.parseString(String.valueOf(request.param("picInfo"))).getAsJsonArray();
            if (picInfo.size() == 0 || !files.containsKey(text(picInfo.get(0).getAsJsonObject(), "picUrl"))) {
                return reply(-1, null);
            }
            JsonObject target = new JsonObject();
            for (String key : new String[]{"caption", "sex", "birthday", "nativePlace", "cardId", "nation", "description",
                    "caseNum", "targetAddress", "responsiblePolice", "policePhoneNum", "timeType", "controlUnit", "startTime", "endTime"}) {
                target.addProperty(key, request.param(key));
            }
            target.add("picInfo", picInfo);
            control.add("target", target);
            // A control for all time is in force once approved (1); one for a period waits for its start (2).
            int status = "1".equals(request.param("timeType")) ? 2 : 1;
            control.addProperty("status", status);
            JsonObject content = new JsonObject();
            content.addProperty("status", status);
            return reply(0, content);
        });

        server.route("/FACSServer/rest/faceControl/submitControl", request -> {
            JsonObject control = find(array("faceControls"), "id", request.param("applyId"));
            if (control == null || !control.has("target") || request.param("targetType") == null) {
                return reply(-1, null);
            }
            control.addProperty("state", "submitted");
            for (String key : new String[]{"targetType", "currentUser", "ContactInformation", "applicant", "status"}) {
                control.addProperty(key, request.param(key));
            }
            control.add("description", JsonParser.parseString(String.valueOf(request.param("description"))));
            return reply(0, null);
        });

        server.route("/FACSServer/rest/faceControl/deleteControl", request -> {
            JsonObject control = find(array("faceControls"), "id", request.param("applicationId"));
            if (control == null) {
                return reply(-1, null);
            }
            array("faceControls").remove(control);
            for (JsonElement url : control.getAsJsonArray("pictures")) {
                files.remove(url.getAsString());
            }
            return reply(0, null);
        });

        // ---- person track: checkpoints ----
        server.route("/Easy7/rest/faceCross/getFaceRoadInfoByUserId", request -> {
            if (user(request.param("userId")) == null) {
                return reply(-1, null);
            }
            JsonArray roads = new JsonArray();
            for (JsonElement element : array("faceCrossAreas")) {
                if (number(element.getAsJsonObject(), "typeId", 0) == 20015) {
                    JsonObject road = new JsonObject();
                    road.addProperty("id", text(element.getAsJsonObject(), "id"));
                    road.addProperty("caption", text(element.getAsJsonObject(), "caption"));
                    roads.add(road);
                }
            }
            return reply(0, roads);
        });

        server.route("/Easy7/rest/obj/getAreaObj", request -> {
            if (user(request.param("currentUserId")) == null) {
                return new JsonArray();
            }
            String parentId = request.param("parentId");
            if (parentId == null || parentId.isEmpty()) {
                JsonArray roots = new JsonArray();
                for (JsonElement element : array("faceCrossAreas")) {
                    String parent = text(element.getAsJsonObject(), "parentId");
                    if (parent == null || parent.isEmpty()) {
                        roots.add(node(element.getAsJsonObject()));
                    }
                }
                return roots;
            }
            JsonObject parent = find(array("faceCrossAreas"), "objId", parentId);
            if (parent == null) {
                return new JsonObject();
            }
            JsonObject answer = node(parent);
            JsonArray items = new JsonArray();
            for (JsonElement element : array("faceCrossAreas")) {
                if (parentId.equals(text(element.getAsJsonObject(), "parentId"))) {
                    items.add(node(element.getAsJsonObject()));
                }
            }
            answer.add("items", items);
            return answer;
        });

        server.route("/Easy7/rest/obj/querySearchCMSAreaTree", request -> {
            if (user(request.param("currentUserId")) == null) {
                return new JsonArray();
            }
            String caption = request.param("caption") == null ? "" : request.param("caption").toLowerCase(Locale.ROOT);
            int type = request.param("type") == null ? 20015 : Integer.parseInt(request.param("type"));
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement element : array("faceCrossAreas")) {
                JsonObject area = element.getAsJsonObject();
                if (number(area, "typeId", 0) == type && text(area, "caption").toLowerCase(Locale.ROOT).contains(caption)) {
                    found.add(node(area));
                }
            }
            if ("true".equals(request.param("needPage"))) {
                found = page(found, Integer.parseInt(request.param("currentPage")), Integer.parseInt(request.param("pageSize")));
            }
            return toArray(found);
        });

        // ---- face alarms ----
        server.route("/Easy7/rest/log/queryLogById", request -> {
            JsonObject alarm = find(array("faceAlarmLogs"), "id", request.param("id"));
            return alarm == null ? reply(-1, null) : reply(0, alarmContent(alarm));
        });

        // The alarm log that the device SDK's log query (ptQueryLogBySourceObj) reads, for a logged-in user.
        server.route("/Easy7/rest/log/queryLogBySourceObj", request -> {
            server.user(request);
            return reply(0, array("faceAlarmLogs"));
        });

        server.route("/Easy7/rest/log/queryInfoByparam", request -> {
            for (JsonElement element : array("faceAlarmLogs")) {
                JsonObject alarm = element.getAsJsonObject();
                if (text(alarm, "channelId").equals(request.param("devId")) && text(alarm, "dtTime").equals(request.param("time"))
                        && String.valueOf(number(alarm, "eventType", -1)).equals(request.param("eventType"))) {
                    return reply(0, alarmContent(alarm));
                }
            }
            return reply(0, new JsonArray());
        });

        server.route("/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId", request -> {
            if (user(request.param("currentUserId")) == null) {
                return reply(-1, null);
            }
            JsonArray online = new JsonArray();
            for (JsonElement element : array("faceOnlineTerminals")) {
                JsonObject terminal = element.getAsJsonObject();
                if (terminal.get("online").getAsBoolean() && text(terminal, "typeId").equals(request.param("typeId"))) {
                    online.add(terminal);
                }
            }
            return reply(0, online);
        });

        server.route("/Easy7/rest/app/disposedAlarm", request -> {
            JsonObject alarm = find(array("faceAlarmLogs"), "id", request.param("alarmId"));
            List<String> productIds = texts(single("productIds", request.param("productIds")), "productIds");
            if (alarm == null || productIds.isEmpty()) {
                return reply(-1, null);
            }
            for (String productId : productIds) {
                JsonObject terminal = find(array("faceOnlineTerminals"), "productId", productId);
                if (terminal == null || !terminal.get("online").getAsBoolean()) {
                    return reply(-1, null);
                }
            }
            for (String productId : productIds) {
                JsonObject dispatch = new JsonObject();
                dispatch.addProperty("alarmId", text(alarm, "id"));
                dispatch.addProperty("productId", productId);
                dispatch.addProperty("alarmType", request.param("alarmType"));
                dispatch.addProperty("description", request.param("description"));
                array("faceDispatches").add(dispatch);
            }
            return reply(0, null);
        });

        server.route("/Easy7/rest/app/updateIntelligentAlarmStatus", request -> {
            JsonObject alarm = find(array("faceAlarmLogs"), "id", request.param("alarmId"));
            if (alarm == null || request.param("status") == null) {
                return reply(-1, null);
            }
            alarm.addProperty("status", Integer.parseInt(request.param("status")));
            return reply(0, null);
        });

        // ---- arrests ----
        server.route("/FACSServer/rest/file/uploadCapturePic", request -> {
            byte[] picture = multipart(request, new LinkedHashMap<String, String>()).get("uploadPic");
            if (picture == null || colour(picture) == null) {
                return reply(-1, null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("picUrl", store(picture));
            return reply(0, content);
        });

        server.route("/FACSServer/rest/capture/addCaptureInfo", request -> {
            JsonObject alarm = find(array("faceAlarmLogs"), "id", request.param("alarmId"));
            JsonArray targets = alarm == null ? null : alarm.getAsJsonArray("targetData");
            if (targets == null || find(targets, "targetId", request.param("targetId")) == null
                    || user(request.param("userId")) == null || !files.containsKey(request.param("capturePicPath"))) {
                return reply(-1, null);
            }
            JsonObject arrest = new JsonObject();
            for (String key : new String[]{"targetId", "alarmId", "userId", "capturePolise", "captureDate", "captureUnit", "capturePlace", "capturePicPath"}) {
                arrest.addProperty(key, request.param(key));
            }
            array("faceCatches").add(arrest);
            return reply(0, null);
        });
    }

    /** 1:N: the persons of the chosen libraries whose face is at least "similar" like the picture's, scored in percent. */
    private Object identify(Map<String, String> fields, byte[] picture) {
        if (picture == null || fields.get("libraryId") == null) {
            return reply(-1, null);
        }
        int[] face = colour(picture);
        if (face == null) {
            return reply(-190, null);
        }
        List<String> libraries = Arrays.asList(fields.get("libraryId").split(","));
        double similar = fields.get("similar") == null ? 0 : Double.parseDouble(fields.get("similar"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : array("facePersons")) {
            JsonObject person = element.getAsJsonObject();
            double score = similarity(face, rgb(text(person, "face")));
            if (libraries.contains(text(person, "libId")) && score >= similar) {
                JsonObject hit = new JsonObject();
                for (String key : new String[]{"id", "sCaption", "age", "sCardId", "birthday", "belongArea", "nativePlace", "libId"}) {
                    hit.addProperty(key, text(person, key));
                }
                hit.addProperty("path", "/FACSServer/pic/" + text(person, "id") + ".jpg");
                hit.addProperty("score", percent(score));
                hit.addProperty("libCaption", text(find(array("faceLibraries"), "id", text(person, "libId")), "caption"));
                hits.add(hit);
            }
        }
        hits.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        return reply(0, toArray(new ArrayList<JsonElement>(hits)));
    }

    /** Person track: the captures at the given checkpoints and times whose face is like the picture's, scored in percent. */
    private Object track(Map<String, String> fields, byte[] picture) throws ParseException {
        int[] face = picture == null ? null : colour(picture);
        if (face == null) {
            return reply(-564, null);
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
        Date begin = format.parse(fields.get("beginTime"));
        Date end = format.parse(fields.get("endTime"));
        List<String> crosses = Arrays.asList(String.valueOf(fields.get("crossIdList")).split(","));
        double similar = Double.parseDouble(fields.get("similar"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : array("faceTrackCaptures")) {
            JsonObject capture = element.getAsJsonObject();
            Date at = format.parse(text(capture, "captime"));
            double score = similarity(face, rgb(text(capture, "face")));
            JsonObject cross = find(array("faceCrossAreas"), "id", text(capture, "crossId"));
            if (cross != null && crosses.contains(text(cross, "id")) && !at.before(begin) && !at.after(end) && score >= similar) {
                JsonObject hit = new JsonObject();
                hit.addProperty("id", text(capture, "id"));
                hit.addProperty("roadCaption", text(cross, "caption"));
                hit.addProperty("score", percent(score));
                hit.addProperty("path", "/FACSServer/pic/" + text(capture, "id") + ".jpg");
                hit.addProperty("bigPic", "/FACSServer/pic/" + text(capture, "id") + "-scene.jpg");
                hit.addProperty("crossCode", text(cross, "id"));
                hit.addProperty("captime", text(capture, "captime"));
                hit.addProperty("flatitude", cross.get("latitude").getAsDouble());
                hit.addProperty("flongitude", cross.get("longitude").getAsDouble());
                hits.add(hit);
            }
        }
        hits.sort((a, b) -> text(a, "captime").compareTo(text(b, "captime")));
        // Groups: one per checkpoint, holding the indexes of its captures in the list.
        JsonObject groups = new JsonObject();
        for (int i = 0; i < hits.size(); i++) {
            String cross = text(hits.get(i), "crossCode");
            if (!groups.has(cross)) {
                groups.add(cross, new JsonArray());
            }
            groups.getAsJsonArray(cross).add(i);
        }
        JsonObject content = new JsonObject();
        content.addProperty("ret", 0);
        content.add("list", toArray(new ArrayList<JsonElement>(hits)));
        content.add("groups", groups);
        return reply(0, content);
    }

    /** An alarm as the log query answers it: with target data (and arrests marked) or a plain capture. */
    private JsonArray alarmContent(JsonObject alarm) {
        JsonObject item = alarm.deepCopy();
        if (item.has("targetData")) {
            for (JsonElement element : item.getAsJsonArray("targetData")) {
                JsonObject target = element.getAsJsonObject();
                boolean caught = false;
                for (JsonElement arrest : array("faceCatches")) {
                    caught |= text(alarm, "id").equals(text(arrest.getAsJsonObject(), "alarmId"))
                            && text(target, "targetId").equals(text(arrest.getAsJsonObject(), "targetId"));
                }
                target.addProperty("captureType", caught ? 1 : 0);
            }
        }
        JsonArray content = new JsonArray();
        content.add(item);
        return content;
    }

    private JsonObject closestPerson(int[] face) {
        JsonObject best = null;
        double bestScore = FACE_FOUND;
        if (face == null) {
            return null;
        }
        for (JsonElement element : array("facePersons")) {
            double score = similarity(face, rgb(text(element.getAsJsonObject(), "face")));
            if (score >= bestScore) {
                best = element.getAsJsonObject();
                bestScore = score;
            }
        }
        return best;
    }

    private static JsonObject attributes(JsonObject person) {
        JsonObject attributes = new JsonObject();
        for (String key : new String[]{"gender", "race", "beard", "mouthOpen", "eyeOpen", "eyeglass", "mask"}) {
            attributes.addProperty(key, number(person, key, 0));
        }
        attributes.addProperty("age", Double.parseDouble(text(person, "age")));
        return attributes;
    }

    private static JsonObject node(JsonObject area) {
        JsonObject node = new JsonObject();
        for (String key : new String[]{"id", "objId", "parentId", "caption", "domainId", "gaysId", "deptId", "cameraType"}) {
            node.addProperty(key, area.has(key) ? text(area, key) : "");
        }
        node.addProperty("typeId", number(area, "typeId", 0));
        return node;
    }

    /** The user id if it names a user of the platform, else null. */
    private String user(String userId) {
        return find(data.getAsJsonArray("users"), "id", userId) == null ? null : userId;
    }

    private JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private String store(byte[] picture) {
        String url = "/FACSServer/pic/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        files.put(url, picture);
        return url;
    }

    private static JsonObject reply(int ret, Object content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.add("content", PlatformServer.GSON.toJsonTree(content));
        return answer;
    }

    private static JsonArray toArray(List<JsonElement> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject single(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    /** The average colour of a picture, or null when it is not a picture. */
    static int[] colour(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            long r = 0, g = 0, b = 0;
            int n = image.getWidth() * image.getHeight();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                }
            }
            return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (IOException e) {
            return null;
        }
    }

    private static int[] rgb(String hex) {
        int value = Integer.parseInt(hex, 16);
        return new int[]{(value >> 16) & 0xff, (value >> 8) & 0xff, value & 0xff};
    }

    private static String hex(int[] rgb) {
        return String.format(Locale.ROOT, "%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }

    /** 1 for the same colour, 0 for black against white; rounded to 4 places. */
    static double similarity(int[] a, int[] b) {
        double distance = Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
        return Math.round((1 - distance / Math.sqrt(3 * 255 * 255)) * 10000) / 10000.0;
    }

    /** A similarity (fraction to 4 places) in percent to 2 places. */
    private static double percent(double similarity) {
        return Math.round(similarity * 10000) / 100.0;
    }

    /** Reads a multipart/form-data body: text fields into fields, the first file of each name returned. */
    private static Map<String, byte[]> multipart(PlatformServer.Request request, Map<String, String> fields) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (Object[] part : parts(request)) {
            if (part[1] == null) {
                fields.put((String) part[0], new String((byte[]) part[2], StandardCharsets.UTF_8));
            } else if (!parts.containsKey(part[0])) {
                parts.put((String) part[0], (byte[]) part[2]);
            }
        }
        // Plain form or query parameters count as fields as well.
        for (String key : new String[]{"libraryId", "uuid", "similar", "taskId", "beginTime", "endTime", "crossIdList", "returnCameraNum", "text"}) {
            if (!fields.containsKey(key) && request.param(key) != null) {
                fields.put(key, request.param(key));
            }
        }
        return parts;
    }

    /** Every file part of a name. */
    private static List<byte[]> multipartAll(PlatformServer.Request request, String name) {
        List<byte[]> files = new ArrayList<>();
        for (Object[] part : parts(request)) {
            if (name.equals(part[0]) && part[1] != null) {
                files.add((byte[]) part[2]);
            }
        }
        return files;
    }

    /** The parts of a multipart body as {name, filename or null, bytes}. */
    private static List<Object[]> parts(PlatformServer.Request request) {
        List<Object[]> parts = new ArrayList<>();
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(request.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.add(new Object[]{name, attribute(headers, "filename"), content.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
