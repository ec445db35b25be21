/*
 * Stand-in platform server (see PlatformServer): the alarm part's endpoints. Alarm types, the
 * normal, face, car and electronic-fence alarm lists (time range, type and page filters), the
 * face-base dictionary, a car alarm's type, an alarm's details for a push, and the camera and
 * NVRs of a device code, computed from stubs/platform-data/alarmkit.json: alarmEvents, alarms,
 * faceAlarms, carAlarms, eleFenceAlarms, facebaseDictionary (dictionary type -> entries) and
 * videoCodes. Live video and playback use the core's channels and devices. Alarm times in the
 * data are written relative to the server's start, "{now-25m}" (or "{nowT-25m}" with a T before
 * the time; units m, h, d), so the alarms stay recent and their recordings stay on the devices.
 * The face and car alarms' pictures (storagePath, storageUrl*) are served at their paths as plain
 * grey PNGs.
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mobile.stub.platform.PlatformServer.answer;
import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.number;
import static com.mobile.stub.platform.PlatformServer.ok;
import static com.mobile.stub.platform.PlatformServer.page;
import static com.mobile.stub.platform.PlatformServer.text;
import static com.mobile.stub.platform.PlatformServer.texts;

final class AlarmEndpoints implements PlatformServer.Endpoints {

    private static final String[] KEYS = {"alarms", "faceAlarms", "carAlarms", "eleFenceAlarms"};
    private static final Pattern RELATIVE_TIME = Pattern.compile("\\{now(T?)-(\\d+)([mhd])\\}");

    private JsonObject data;

    @Override
    public void register(final PlatformServer server) {
        data = server.data;
        long now = System.currentTimeMillis();
        for (String key : KEYS) {
            if (data.has(key)) {
                data.add(key, times(data.get(key), now));
            }
        }
        for (String path : pictures(data.get("faceAlarms"), pictures(data.get("carAlarms"), new ArrayList<String>()))) {
            server.route(path, request -> InquiryEndpoints.png("A0A0A0", 160, 120));
        }

        server.route("/pangu/alarmserver/alarm/getAlarmEvent", request -> {
            server.user(request);
            JsonObject body = request.json();
            List<JsonElement> events = list("alarmEvents");
            if (bool(body, "isPage")) {
                events = page(events, number(body, "pageNum", 1), number(body, "pageSize", 0));
            }
            return list(events, list("alarmEvents").size());
        });

        server.route("/pangu/alarmserver/alarm/getAlarmInfo", request -> {
            server.user(request);
            JsonObject body = request.json();
            List<JsonElement> found = filter("alarms", "dtTime", text(body, "startTime"), text(body, "endTime"),
                    "sAlarmEventId", text(body, "iEvent"));
            return list(page(found, number(body, "pageNum", 1), number(body, "pageSize", 0)), found.size());
        });

        server.route("/pangu/iip/iip-ticketserver/electrical/searchMobileInfoAlarm", request -> {
            server.user(request);
            JsonObject body = request.json();
            List<JsonElement> found = filter("eleFenceAlarms", "createtime", text(body, "startTime"), text(body, "endTime"),
                    null, null);
            return list(page(found, number(body, "pageNum", 1), number(body, "pageSize", 0)), found.size());
        });

        server.route("/pangu/iip/iip-facealarm/faceSystemData/getFaceAlarms", request -> {
            server.user(request);
            JsonObject body = request.json();
            // alarmStyle -1: every type
            String style = "-1".equals(text(body, "alarmStyle")) ? null : text(body, "alarmStyle");
            List<JsonElement> found = filter("faceAlarms", "triggerTime", text(body, "startTime"), text(body, "endTime"),
                    "type", style);
            return list(page(found, number(body, "currentPage", 1), number(body, "pageSize", 0)), found.size());
        });

        server.route("/pangu/iip/iip-controlalarm/disposition/queryNotificationList", request -> {
            server.user(request);
            JsonObject body = request.json();
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement alarm : filter("carAlarms", null, null, null, "dispositionType", text(body, "alarmType"))) {
                String passTime = passTime(alarm);
                if (within(passTime, text(body, "dateBegin"), text(body, "dateEnd"))) {
                    found.add(alarm);
                }
            }
            Collections.sort(found, (a, b) -> time(passTime(b)).compareTo(time(passTime(a))));
            return list(page(found, number(body, "currentPage", 1), number(body, "pageSize", 0)), found.size());
        });

        // The type of one car alarm, named from the control types of the dictionary (10).
        server.route("/pangu/iip/iip-controlalarm/disposition/queryNotificationListById", request -> {
            server.user(request);
            JsonObject alarm = find(data.getAsJsonArray("carAlarms"), "notificationID", text(request.json(), "dispId"));
            JsonArray content = new JsonArray();
            if (alarm != null) {
                JsonObject type = find(dictionary("10"), "code", text(alarm, "dispositionType"));
                JsonObject item = new JsonObject();
                item.addProperty("notificationID", text(alarm, "notificationID"));
                item.addProperty("title", text(alarm, "title"));
                item.addProperty("typeName", text(type, "name"));
                content.add(item);
            }
            return list(content, content.size());
        });

        server.route("/pangu/iip/iip-facebase/dictionary/init", request -> {
            server.user(request);
            JsonObject content = new JsonObject();
            for (String key : texts(request.json(), "keyList")) {
                content.add(key, dictionary(key));
            }
            return ok(content);
        });

        // The details of one alarm for a push: alamType names the kind, id the alarm.
        server.route("/pangu/appmanage/getAlarmParticulars", request -> {
            server.user(request);
            JsonObject body = request.json();
            String kind = text(body, "alamType");
            String id = text(body, "id");
            JsonObject alarm = null;
            if ("DEVICE".equals(kind)) {
                alarm = find(data.getAsJsonArray("alarms"), "sId", id);
            } else if ("FACE".equals(kind)) {
                alarm = find(data.getAsJsonArray("faceAlarms"), "id", id);
            } else if ("VEHICLE_VIOLATION".equals(kind) || "VEHICLE_MONITOR_TASK".equals(kind)) {
                alarm = find(data.getAsJsonArray("carAlarms"), "notificationID", id);
                alarm = alarm == null ? null : withPassFields(alarm);
            }
            if (alarm == null) {
                return answer("API-COMMON-ERR-NOTFOUND", "No " + kind + " alarm " + id, null);
            }
            JsonArray content = new JsonArray();
            content.add(alarm);
            return ok(content);
        });

        // The camera of a device code and the NVRs that record it.
        server.route("/pangu/iip/iip-commonbusiness/commonbusiness/queryVideoCodeByCode", request -> {
            server.user(request);
            String code = request.param("code") != null ? request.param("code") : text(request.json(), "code");
            JsonArray content = new JsonArray();
            JsonObject camera = find(data.getAsJsonArray("videoCodes"), "code", code);
            if (camera != null) {
                content.add(camera);
            }
            return ok(content);
        });
    }

    /** The element with each relative time in its texts written out. */
    private static JsonElement times(JsonElement element, long now) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(times(item, now));
            }
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                object.add(member.getKey(), times(member.getValue(), now));
            }
            return object;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher matcher = RELATIVE_TIME.matcher(element.getAsString());
            StringBuffer text = new StringBuffer();
            while (matcher.find()) {
                long unit = "m".equals(matcher.group(3)) ? 60000L : "h".equals(matcher.group(3)) ? 3600000L : 86400000L;
                String pattern = matcher.group(1).isEmpty() ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ss";
                String time = new SimpleDateFormat(pattern).format(new Date(now - Long.parseLong(matcher.group(2)) * unit));
                matcher.appendReplacement(text, time);
            }
            matcher.appendTail(text);
            return new JsonPrimitive(text.toString());
        }
        return element;
    }

    /** The paths of the pictures (storagePath, storageUrl* members; of a URL its path) within an element, added to paths. */
    private static List<String> pictures(JsonElement element, List<String> paths) {
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                pictures(item, paths);
            }
        } else if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                if (member.getKey().equals("storagePath") || member.getKey().startsWith("storageUrl")) {
                    paths.add(URI.create(member.getValue().getAsString()).getPath());
                } else {
                    pictures(member.getValue(), paths);
                }
            }
        }
        return paths;
    }

    /**
     * A car alarm as a push opens it: its vehicle record's pass fields (plate, pass time, colours,
     * class, speed, pictures...) beside the alarm's own, the third picture (sub-image type 4) as
     * storageUrl3 and the alarm's title as its control task's name.
     */
    private static JsonObject withPassFields(JsonObject alarm) {
        JsonObject answer = alarm.deepCopy();
        JsonObject vehicle = alarm.getAsJsonObject("motorVehicleObject");
        for (Map.Entry<String, JsonElement> member : vehicle.entrySet()) {
            if (member.getValue().isJsonPrimitive()) {
                answer.add(member.getKey(), member.getValue());
            }
        }
        answer.addProperty("passTime", time(text(vehicle, "passTime")));
        JsonArray images = vehicle.getAsJsonObject("subImageList").getAsJsonArray("subImageInfoObject");
        JsonObject third = find(images, "type", "4");
        answer.addProperty("storageUrl3", text(third, "storagePath"));
        answer.addProperty("controlTaskName", text(alarm, "title"));
        return answer;
    }

    private List<JsonElement> list(String key) {
        List<JsonElement> list = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element);
            }
        }
        return list;
    }

    private JsonArray dictionary(String type) {
        JsonObject dictionary = data.getAsJsonObject("facebaseDictionary");
        JsonArray entries = dictionary == null ? null : dictionary.getAsJsonArray(type);
        return entries == null ? new JsonArray() : entries;
    }

    /**
     * The alarms of a data key whose time member lies in [start, end] (either end may be empty) and
     * whose match member equals value (when value is not empty), newest first.
     */
    private List<JsonElement> filter(String key, String timeMember, String start, String end,
                                     String matchMember, String value) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : list(key)) {
            JsonObject alarm = element.getAsJsonObject();
            if (timeMember != null && !within(text(alarm, timeMember), start, end)) {
                continue;
            }
            if (matchMember != null && value != null && !value.isEmpty() && !value.equals(text(alarm, matchMember))) {
                continue;
            }
            found.add(alarm);
        }
        if (timeMember != null) {
            Collections.sort(found, (a, b) -> time(text(b.getAsJsonObject(), timeMember))
                    .compareTo(time(text(a.getAsJsonObject(), timeMember))));
        }
        return found;
    }

    /** "yyyy-MM-dd HH:mm:ss" (a T before the time and a fraction after it are dropped). */
    private static String time(String value) {
        if (value == null) {
            return "";
        }
        value = value.replace('T', ' ');
        return value.length() > 19 ? value.substring(0, 19) : value;
    }

    private static boolean within(String value, String start, String end) {
        String time = time(value);
        if (start != null && !start.isEmpty() && time.compareTo(time(start)) < 0) {
            return false;
        }
        return end == null || end.isEmpty() || time.compareTo(time(end)) <= 0;
    }

    private static String passTime(JsonElement carAlarm) {
        return text(carAlarm.getAsJsonObject().getAsJsonObject("motorVehicleObject"), "passTime");
    }

    private static boolean bool(JsonObject object, String key) {
        return "true".equals(text(object, key));
    }

    /** A list answer: content, the count of all matches, and the ret/oK the list screens read. */
    private static JsonObject list(Iterable<JsonElement> content, int count) {
        JsonArray array = new JsonArray();
        for (JsonElement element : content) {
            array.add(element);
        }
        JsonObject answer = ok(array);
        answer.addProperty("ret", 0);
        answer.addProperty("oK", true);
        answer.addProperty("count", count);
        return answer;
    }
}
