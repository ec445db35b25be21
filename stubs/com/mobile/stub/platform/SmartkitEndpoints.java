/*
 * Stand-in platform server (see PlatformServer): the endpoints of the smartkit part, computed from
 * stubs/platform-data/smartkit.json and the requests: the commonbusiness dictionary, vehicle
 * controls (dispositions), person control applications with their targets and pictures, the user
 * tree, help alarms, statistics, face search by photo (a picture's "feature" is the mean of its
 * bytes; a library person or a capture matches by the distance of features), person collection
 * records. Seeded times are given in days before today ("daysAgo" + "time"); seeded pictures are
 * served as plain grey PNGs.
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.number;
import static com.mobile.stub.platform.PlatformServer.ok;
import static com.mobile.stub.platform.PlatformServer.page;
import static com.mobile.stub.platform.PlatformServer.text;
import static com.mobile.stub.platform.PlatformServer.texts;

final class SmartkitEndpoints implements PlatformServer.Endpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Disposition status codes (dictionary 12). */
    private static final int UNDER_CONTROL = 0;
    private static final int WITHDRAWN = 1;
    /** Device type of user nodes of the user tree. */
    private static final int USER_NODE = 10024;
    /** Org type of a user node (one of the orgTypeIds the client asks for). */
    private static final String USER_TYPE = "1000";

    private PlatformServer server;
    private JsonObject data;
    /** Uploaded pictures: path -> bytes (also served at that path). */
    private final Map<String, byte[]> pictures = new HashMap<>();
    private int sequence = 1000;

    @Override
    public void register(final PlatformServer server) {
        this.server = server;
        data = server.data;
        String[] dated = {"smartkitDispositions", "creatTime", "smartkitFaceApplies", "applyDate", "helpAlarms", "helpTime",
                "smartkitVehiclePasses", "time", "smartkitPersonPasses", "time", "smartkitTickets", "time",
                "faceCaptures", "appearTime", "collRecords", "collTime"};
        for (int i = 0; i < dated.length; i += 2) {
            resolveDays(array(dated[i]), dated[i + 1]);
        }
        // Seeded pictures are served at their paths as small grey pictures (the shade is the
        // item's face feature where it has one).
        String[] pictured = {"helpAlarms", "cluePicture", "faceLibPersons", "targetImage", "faceCaptures", "targetImage",
                "faceCaptures", "bigPicUrl", "collRecords", "imageUrl"};
        for (int i = 0; i < pictured.length; i += 2) {
            for (JsonElement element : array(pictured[i])) {
                byte[] png = placeholder(number(element.getAsJsonObject(), "feature", 128));
                for (String path : texts(element.getAsJsonObject(), pictured[i + 1])) {
                    server.route(path, request -> png);
                }
            }
        }

        // ---- common dictionary ----
        server.route("/pangu/iip/iip-commonbusiness/dictionary/init", request -> {
            server.user(request);
            JsonObject dictionary = data.getAsJsonObject("smartkitDictionary");
            JsonObject content = new JsonObject();
            for (String key : texts(request.json(), "keyList")) {
                content.add(key, dictionary.has(key) ? dictionary.get(key) : new JsonArray());
            }
            return ok(content);
        });
        server.route("/pangu/iip/iip-commonbusiness/dictionary/type/85", request -> {
            server.user(request);
            return data.getAsJsonObject("smartkitDictionary").get("85");
        });

        // ---- vehicle controls ----
        server.route("/pangu/iip/iip-controlalarm/disposition/queryDispositionList", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            String title = text(body, "title");
            String plateNo = text(body, "plateNo");
            String status = text(body, "dispositionStatus");
            boolean onlyMe = "onlyMe".equals(text(body, "dispositionMyself"));
            LocalDateTime from = start(text(body, "dateBegin"));
            LocalDateTime to = end(text(body, "dateEnd"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : array("smartkitDispositions")) {
                JsonObject d = element.getAsJsonObject();
                if (contains(text(d, "title"), title) && contains(text(d, "plateNo"), plateNo)
                        && (empty(status) || status.equals(text(d, "dispositionStatus")))
                        && (!onlyMe || text(user, "userName").equals(text(d, "applicantName")))
                        && within(text(d, "creatTime"), from, to)) {
                    found.add(d);
                }
            }
            found.sort((a, b) -> text(b, "creatTime").compareTo(text(a, "creatTime")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : page(found, number(body, "pageNum", 1), number(body, "pageSize", 20))) {
                JsonObject row = new JsonObject();
                for (String key : Arrays.asList("dispositionId", "title", "plateNo", "plateColor", "vehicleClass",
                        "applicantName", "creatTime", "dispositionStatus")) {
                    row.add(key, d.get(key));
                }
                rows.add(row);
            }
            return list(rows, found.size());
        });
        server.route("/pangu/iip/iip-controlalarm/disposition/queryDispositionById", request -> {
            server.user(request);
            JsonObject d = find(array("smartkitDispositions"), "dispositionId", text(request.json(), "dispositionId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("oK", d != null);
            if (d != null) {
                JsonObject content = d.deepCopy();
                // The detail names the SMS receivers receiversLists and the tollgates by caption.
                content.add("receiversLists", content.remove("receiversList"));
                JsonArray captions = new JsonArray();
                for (String id : texts(d, "tollgateIds")) {
                    JsonObject tollgate = tollgate(id);
                    captions.add(tollgate == null ? id : text(tollgate, "caption"));
                }
                content.add("tollgateCaption", captions);
                answer.add("content", content);
            }
            return answer;
        });
        server.route("/pangu/iip/iip-controlalarm/disposition/batchUpdateDisposition", request -> {
            server.user(request);
            JsonObject body = request.json();
            int count = 0;
            for (String id : texts(body, "dispositionListId")) {
                JsonObject d = find(array("smartkitDispositions"), "dispositionId", id);
                if (d != null && number(d, "dispositionStatus", -1) == UNDER_CONTROL) {
                    d.addProperty("dispositionStatus", WITHDRAWN);
                    d.addProperty("dispositionRemoveReason", text(body, "dispositionRemoveReason"));
                    count++;
                }
            }
            return result(count > 0, count, count > 0 ? "" : "no control to withdraw");
        });
        server.route("/pangu/iip/iip-controlalarm/disposition/addDisposition", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            if (empty(text(body, "plateNo")) || empty(text(body, "title")) || texts(body, "tollgateIds").isEmpty()) {
                return result(false, 0, "title, plate number and tollgates are required");
            }
            JsonObject d = new JsonObject();
            d.addProperty("dispositionId", "DISP-" + (++sequence));
            for (String key : Arrays.asList("title", "plateNo", "plateColor", "vehicleClass", "dispositionType",
                    "beginTime", "endTime", "timePeriodBegin", "timePeriodEnd", "reason", "alarmUsers", "alarmUserIds")) {
                d.addProperty(key, text(body, key));
            }
            d.addProperty("notificationType", String.valueOf(number(body, "notificationType", 1)));
            d.add("tollgateIds", body.get("tollgateIds"));
            d.add("receiversList", body.has("receiversList") ? body.get("receiversList") : new JsonArray());
            d.addProperty("applicantName", empty(text(body, "ApplicantName")) ? text(user, "userName") : text(body, "ApplicantName"));
            d.addProperty("creatTime", LocalDateTime.now().format(TIME));
            d.addProperty("dispositionStatus", UNDER_CONTROL);
            d.addProperty("dispositionRemoveReason", "");
            array("smartkitDispositions").add(d);
            return result(true, 1, "");
        });

        // ---- person control applications ----
        server.route("/pangu/iip/iip-faceserver/controltask/queryApplyControlList", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            int applyType = number(body, "applyType", -1);
            String code = text(body, "applyCode");
            boolean mine = body.has("myApplication") && body.get("myApplication").getAsBoolean();
            LocalDateTime from = start(text(body, "dateFrom"));
            LocalDateTime to = end(text(body, "dateTo"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : array("smartkitFaceApplies")) {
                JsonObject a = element.getAsJsonObject();
                if (a.has("submitted") && !a.get("submitted").getAsBoolean()) {
                    continue;
                }
                if ((applyType == -1 || applyType == number(a, "applyType", 0)) && contains(text(a, "applyCode"), code)
                        && (!mine || text(user, "id").equals(text(a, "applyUserId")))
                        && within(text(a, "applyDate"), from, to)) {
                    found.add(a);
                }
            }
            found.sort((a, b) -> text(b, "applyDate").compareTo(text(a, "applyDate")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : page(found, number(body, "currentPage", 1), number(body, "pageSize", 20))) {
                JsonObject row = new JsonObject();
                for (String key : Arrays.asList("id", "applyCode", "applyUser", "applyDate", "applyStatus", "applyType",
                        "targetType", "libraryId")) {
                    row.add(key, a.get(key));
                }
                row.addProperty("applyTargetNum", a.getAsJsonArray("target").size());
                rows.add(row);
            }
            return list(rows, found.size());
        });
        server.route("/pangu/iip/iip-faceserver/controltask/queryControlTargetAndApplyPicList", request -> {
            server.user(request);
            JsonObject a = find(array("smartkitFaceApplies"), "id", request.param("Id"));
            if (a == null) {
                return status("1", "no such application", null);
            }
            JsonObject content = new JsonObject();
            JsonArray pic = new JsonArray();
            for (String path : texts(a, "pic")) {
                JsonObject p = new JsonObject();
                p.addProperty("sPicPath", path);
                pic.add(p);
            }
            content.add("pic", pic);
            content.add("target", a.getAsJsonArray("target"));
            return status("0", "success", content);
        });
        server.route("/pangu/iip/iip-faceserver/controltask/revokeApply", request -> {
            server.user(request);
            JsonObject body = request.json();
            JsonObject a = find(array("smartkitFaceApplies"), "applyCode", text(body, "applyCode"));
            List<String> ids = texts(body, "targetIdList");
            int revoked = 0;
            for (JsonElement element : a == null ? new JsonArray() : a.getAsJsonArray("target")) {
                JsonObject target = element.getAsJsonObject();
                if (ids.contains(text(target, "targetId")) && !target.get("revoked").getAsBoolean()) {
                    target.addProperty("revoked", true);
                    revoked++;
                }
            }
            JsonObject answer = status(revoked > 0 ? "0" : "1", revoked > 0 ? "success" : "no target to revoke", null);
            answer.addProperty("oK", revoked > 0);
            return answer;
        });
        server.route("/pangu/iip/iip-faceserver/controltask/addDraft", request -> {
            JsonObject user = server.user(request);
            JsonObject a = new JsonObject();
            a.addProperty("id", "APPLY-" + (++sequence));
            a.addProperty("submitted", false);
            a.addProperty("applyUserId", text(user, "id"));
            a.addProperty("applyUser", text(user, "userName"));
            a.add("target", new JsonArray());
            a.add("pic", new JsonArray());
            array("smartkitFaceApplies").add(a);
            return status("0", "success", text(a, "id"));
        });
        server.route("/pangu/iip/iip-faceserver/controltask/addControlTarget", request -> {
            server.user(request);
            JsonObject body = request.json();
            JsonObject a = find(array("smartkitFaceApplies"), "id", text(body, "controlId"));
            if (a == null || empty(text(body, "caption"))) {
                return status("1", "no draft or no target name", null);
            }
            JsonObject target = new JsonObject();
            String targetId = "T-" + (++sequence);
            target.addProperty("targetId", targetId);
            target.addProperty("targetName", text(body, "caption"));
            target.addProperty("sex", number(body, "sex", 0));
            target.addProperty("revoked", false);
            target.addProperty("timeType", number(body, "timeType", 0));
            for (String key : Arrays.asList("nation", "birthday", "cardId", "caseNum", "controlUnit", "description",
                    "nativePlace", "policePhoneNum", "targetAddress", "startTime", "endTime")) {
                String value = text(body, key);
                if (value != null) {
                    target.addProperty(key, value);
                }
            }
            // The person control detail names the responsible police responsliblePolice.
            String police = text(body, "responsiblePolice");
            if (police != null) {
                target.addProperty("responsliblePolice", police);
            }
            JsonArray picList = new JsonArray();
            for (JsonElement element : JsonParser.parseString(empty(text(body, "picInfo")) ? "[]" : text(body, "picInfo")).getAsJsonArray()) {
                JsonObject pic = element.getAsJsonObject().deepCopy();
                pic.addProperty("imageId", "IMG-" + (++sequence));
                pic.addProperty("targetId", targetId);
                picList.add(pic);
            }
            target.add("picList", picList);
            a.getAsJsonArray("target").add(target);
            return status("0", "success", targetId);
        });
        server.route("/pangu/iip/iip-faceserver/controltask/submitControlApply", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            JsonObject a = find(array("smartkitFaceApplies"), "id", text(body, "id"));
            if (a == null || a.getAsJsonArray("target").size() == 0) {
                return status("1", "no draft or no target", null);
            }
            a.addProperty("submitted", true);
            a.addProperty("applyCode", "SQ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++sequence));
            a.addProperty("applyDate", LocalDateTime.now().format(TIME));
            a.addProperty("applyStatus", 0);
            a.addProperty("applyType", 1);
            a.addProperty("targetType", text(body, "targetType"));
            a.addProperty("libraryId", "LIB-CONTROL");
            a.addProperty("applyUser", text(user, "userName"));
            JsonArray pic = new JsonArray();
            String description = text(body, "description");
            for (JsonElement element : JsonParser.parseString(empty(description) ? "[]" : description).getAsJsonArray()) {
                String url = text(element.getAsJsonObject(), "picUrl");
                pic.add(url);
                // The app names an upload (stored under "/face/image/") by its path from "/image/" on: it is served there too.
                byte[] upload = url == null ? null : pictures.get("/face" + url);
                if (upload != null) {
                    server.route(url, picture -> upload);
                }
            }
            a.add("pic", pic);
            return status("0", "success", null);
        });
        server.route("/pangu/iip/iip-faceserver/file/uploadPicFile", request -> {
            server.user(request);
            Map<String, Object> parts = multipart(request);
            byte[] file = (byte[]) parts.get("file");
            if (file == null || file.length == 0) {
                return status("1", "no file", null);
            }
            String folder = empty((String) parts.get("targetPath")) ? "misc" : (String) parts.get("targetPath");
            String path = store("/face/image/" + folder + "/", file);
            JsonObject content = new JsonObject();
            JsonArray urls = new JsonArray();
            urls.add(path);
            content.add("picUrlList", urls);
            JsonArray compressed = new JsonArray();
            if ("true".equals(parts.get("isCompress"))) {
                compressed.add(path);
            }
            content.add("picCompressUrlList", compressed);
            return status("0", "success", content);
        });

        // ---- user tree (users to notify) ----
        server.route("/pangu/auth/role/queryUserOrgTree", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            String parentId = text(body, "parentId");
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("orgs")) {
                JsonObject org = element.getAsJsonObject();
                boolean root = empty(parentId) && texts(body, "rootCodes").contains(text(org, "sCode"));
                if (root || (!empty(parentId) && parentId.equals(text(org, "parentId")))) {
                    JsonObject node = new JsonObject();
                    node.addProperty("id", text(org, "id"));
                    node.addProperty("caption", text(org, "caption"));
                    node.addProperty("label", text(org, "caption"));
                    node.addProperty("typeId", text(org, "typeId"));
                    node.addProperty("orgId", text(org, "id"));
                    node.addProperty("parentId", text(org, "parentId"));
                    nodes.add(node);
                }
            }
            if (!empty(parentId)) {
                for (JsonElement element : data.getAsJsonArray("users")) {
                    JsonObject u = element.getAsJsonObject();
                    if (parentId.equals(text(u, "orgId"))) {
                        JsonObject node = new JsonObject();
                        node.addProperty("id", text(u, "id"));
                        node.addProperty("userId", text(u, "id"));
                        node.addProperty("caption", text(u, "userName"));
                        node.addProperty("label", text(u, "userName"));
                        node.addProperty("deviceType", USER_NODE);
                        node.addProperty("typeId", USER_TYPE);
                        node.addProperty("orgId", parentId);
                        node.addProperty("parentId", parentId);
                        nodes.add(node);
                    }
                }
            }
            return ok(nodes);
        });

        // ---- help alarms ----
        server.route("/pangu/iip/iip-controlalarm/helpAlarm/queryHelpAlarmInfoList", request -> {
            server.user(request);
            return list(array("helpAlarmTypes"), array("helpAlarmTypes").size());
        });
        server.route("/pangu/alarmserver/alarm/getAlarmLevel", request -> {
            server.user(request);
            return list(array("helpAlarmLevels"), array("helpAlarmLevels").size());
        });
        server.route("/pangu/iip/iip-controlalarm/callPolice/queryHelpInfoListForApp", request -> {
            server.user(request);
            JsonObject body = request.json();
            String type = text(body, "helpType");
            String level = text(body, "alarmLevel");
            LocalDateTime from = start(text(body, "startHelpTime"));
            LocalDateTime to = end(text(body, "endHelpTime"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : array("helpAlarms")) {
                JsonObject alarm = element.getAsJsonObject();
                if ((empty(type) || type.equals(text(alarm, "helpType"))) && (empty(level) || level.equals(text(alarm, "alarmLevel")))
                        && within(text(alarm, "helpTime"), from, to)) {
                    found.add(helpAlarm(alarm));
                }
            }
            found.sort((a, b) -> text(b, "helpTime").compareTo(text(a, "helpTime")));
            return list(page(found, number(body, "pageNum", 1), number(body, "pageSize", 20)), found.size());
        });
        server.route("/pangu/iip/iip-controlalarm/callPolice/getHelpInfoDetailForApp", request -> {
            server.user(request);
            JsonObject alarm = find(array("helpAlarms"), "id", text(request.json(), "id"));
            return alarm == null ? status("1", "no such help alarm", null) : status("0", "success", helpAlarm(alarm));
        });

        // ---- statistics ----
        server.route("/pangu/iip/iip-vbd/vehicleStatistics/doVehicleStatisticsAPP", request -> {
            server.user(request);
            Map<String, Integer> sums = sums(array("smartkitVehiclePasses"), "positionName",
                    start(request.param("startTime")), end(request.param("endTime")));
            int total = 0;
            for (int value : sums.values()) {
                total += value;
            }
            JsonArray content = new JsonArray();
            for (Map.Entry<String, Integer> entry : sums.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("positionName", entry.getKey());
                row.addProperty("value", String.valueOf(entry.getValue()));
                row.addProperty("percentage", percent(entry.getValue(), total));
                content.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ret", 0);
            answer.addProperty("count", total);
            answer.addProperty("message", "success");
            answer.add("content", content);
            return answer;
        });
        server.route("/pangu/iip/iip-commonbusiness/motorvehicle/stat/GetflowtrendSum", request -> {
            server.user(request);
            JsonObject body = request.json();
            Map<String, Integer> sums = sums(array("smartkitVehiclePasses"), "tollgateName",
                    start(text(body, "startTime")), end(text(body, "endTime")));
            JsonObject content = new JsonObject();
            int total = 0;
            for (Map.Entry<String, Integer> entry : sums.entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("value", entry.getValue());
                content.add(entry.getKey(), value);
                total += entry.getValue();
            }
            JsonObject answer = status("0", "success", content);
            answer.addProperty("count", total);
            return answer;
        });
        server.route("/pangu/iip/iip-statisticalserver/appStatistics/statistics/queryElectric", request -> {
            server.user(request);
            JsonObject body = request.json();
            Map<String, Integer> sums = sums(array("smartkitPersonPasses"), "tollgateId",
                    start(text(body, "startTime")), end(text(body, "endTime")));
            int total = 0;
            for (int value : sums.values()) {
                total += value;
            }
            JsonArray content = new JsonArray();
            for (Map.Entry<String, Integer> entry : sums.entrySet()) {
                JsonObject tollgate = tollgate(entry.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("tollgateId", entry.getKey());
                row.addProperty("tollgateName", tollgate == null ? entry.getKey() : text(tollgate, "caption"));
                row.addProperty("count", entry.getValue());
                row.addProperty("handrdCount", percent(entry.getValue(), total));
                content.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("oK", true);
            answer.addProperty("count", total);
            answer.addProperty("message", "success");
            answer.add("content", content);
            return answer;
        });
        server.route("/pangu/iip/iip-ticketserver/getStatistics", request -> {
            server.user(request);
            LocalDate today = LocalDate.now();
            int todaySales = 0, yesterdaySales = 0, inPark = 0;
            for (JsonElement element : array("smartkitTickets")) {
                JsonObject t = element.getAsJsonObject();
                LocalDate day = LocalDate.parse(text(t, "time").substring(0, 10));
                if (day.equals(today)) {
                    todaySales += number(t, "sold", 0);
                    inPark += number(t, "entered", 0);
                } else if (day.equals(today.minusDays(1))) {
                    yesterdaySales += number(t, "sold", 0);
                }
            }
            JsonObject content = new JsonObject();
            content.addProperty("iInSales", inPark);
            content.addProperty("iTicketSales", todaySales);
            content.addProperty("iTicketSalesUp", Math.max(0, todaySales - yesterdaySales));
            content.addProperty("iTicketSalesDown", Math.max(0, yesterdaySales - todaySales));
            return status("0", "success", content);
        });

        // ---- face search and person collection ----
        server.route("/pangu/iip/iip-faceserver/device/searchDeviceIdByProductId", request -> {
            server.user(request);
            JsonObject device = find(array("faceDevices"), "productId", text(request.json(), "id"));
            return device == null ? status("1", "device not registered", null) : status("0", "success", text(device, "deviceId"));
        });
        server.route("/pangu/iip/iip-faceserver/file/uploadImage", request -> {
            server.user(request);
            byte[] file = (byte[]) multipart(request).get("file");
            if (file == null || file.length == 0) {
                return status("1", "no file", null);
            }
            return status("0", "success", store("/face/image/upload/", file));
        });
        server.route("/pangu/iip/iip-faceserver/app/pictureSearch/getPicFeature", request -> {
            server.user(request);
            byte[] picture = picture(text(request.json(), "imageUrl"));
            return picture == null ? status("1", "no face in the picture", null) : status("0", "success", feature(picture));
        });
        server.route("/pangu/iip/iip-faceserver/app/pictureSearch/searchLibSync", request -> {
            server.user(request);
            return status("0", "success", libraryMatches(request.json()));
        });
        server.route("/pangu/iip/iip-faceserver/app/pictureSearch/searchLibGetTop", request -> {
            server.user(request);
            List<JsonObject> matches = libraryMatches(request.json());
            return matches.isEmpty() ? status("1", "no match", null) : status("0", "success", matches.get(0));
        });
        server.route("/pangu/iip/iip-faceserver/app/pictureSearch/searchPointSync", request -> {
            server.user(request);
            JsonObject body = request.json();
            int feature = feature(texts(body, "imageList"));
            List<String> tollgates = texts(body, "tollgateIds");
            LocalDateTime from = start(text(body, "beginTime"));
            LocalDateTime to = end(text(body, "endTime"));
            int minimum = number(body, "score", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : array("faceCaptures")) {
                JsonObject capture = element.getAsJsonObject();
                int score = score(feature, number(capture, "feature", 0));
                if (feature >= 0 && score >= minimum && within(text(capture, "appearTime"), from, to)
                        && (tollgates.isEmpty() || tollgates.contains(text(capture, "tollgateId")))) {
                    JsonObject row = capture.deepCopy();
                    row.remove("feature");
                    row.addProperty("score", String.valueOf(score));
                    JsonObject tollgate = tollgate(text(capture, "tollgateId"));
                    row.addProperty("tollgateName", tollgate == null ? "" : text(tollgate, "caption"));
                    found.add(row);
                }
            }
            found.sort((a, b) -> text(a, "appearTime").compareTo(text(b, "appearTime")));
            return status("0", "success", page(found, 1, number(body, "limitNum", 0)));
        });
        server.route("/pangu/iip/iip-faceserver/app/phoneColl/savaCollRecord", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            if (empty(text(body, "name")) || empty(text(body, "idCard"))) {
                return status("1", "name and ID card number are required", null);
            }
            JsonObject record = body.deepCopy();
            record.addProperty("recordId", "REC-" + (++sequence));
            record.addProperty("archiveId", "ARC-" + text(body, "idCard"));
            record.addProperty("collUserId", text(user, "id"));
            record.addProperty("imageUrl", text(body, "targetImage"));
            array("collRecords").add(record);
            JsonObject content = new JsonObject();
            for (String key : Arrays.asList("recordId", "archiveId", "checkType", "phoneNumber")) {
                content.add(key, record.get(key));
            }
            return status("0", "success", content);
        });
        server.route("/pangu/iip/iip-faceserver/app/phoneColl/searchCollRecord", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            String name = text(body, "name");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : array("collRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (text(user, "id").equals(text(record, "collUserId")) && contains(text(record, "name"), name)) {
                    JsonObject row = new JsonObject();
                    for (String key : Arrays.asList("recordId", "name", "idCard", "collTime", "imageUrl")) {
                        row.add(key, record.get(key));
                    }
                    found.add(row);
                }
            }
            found.sort((a, b) -> text(b, "collTime").compareTo(text(a, "collTime")));
            JsonObject answer = status("0", "success", page(found, number(body, "pageNum", 1), number(body, "pageSize", 20)));
            answer.addProperty("count", found.size());
            return answer;
        });
    }

    // ---- helpers ----

    private JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** Seeded items given as daysAgo + time ("HH:mm:ss") get their date field set from today. */
    private static void resolveDays(JsonArray items, String field) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("daysAgo")) {
                String stamp = LocalDate.now().minusDays(number(item, "daysAgo", 0)) + " " + text(item, "time");
                item.remove("daysAgo");
                item.remove("time");
                item.addProperty(field, stamp);
            }
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean contains(String text, String part) {
        return empty(part) || (text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)));
    }

    /** "yyyy-MM-dd[ HH:mm[:ss]]" as the start of a range; null/empty = no bound. */
    private static LocalDateTime start(String text) {
        if (empty(text)) {
            return null;
        }
        return text.length() <= 10 ? LocalDate.parse(text.substring(0, 10)).atStartOfDay() : parse(text);
    }

    /** The end of a range: a bare date is its whole day; "24:00:00" is the next midnight. */
    private static LocalDateTime end(String text) {
        if (empty(text)) {
            return null;
        }
        if (text.length() <= 10 || text.startsWith("24:", 11)) {
            return LocalDate.parse(text.substring(0, 10)).plusDays(1).atStartOfDay().minusSeconds(1);
        }
        return parse(text);
    }

    private static LocalDateTime parse(String text) {
        String t = text.trim();
        if (t.length() == 16) {
            t = t + ":00";
        }
        return LocalDateTime.parse(t, TIME);
    }

    private static boolean within(String time, LocalDateTime from, LocalDateTime to) {
        if (empty(time)) {
            return from == null && to == null;
        }
        LocalDateTime at = parse(time);
        return (from == null || !at.isBefore(from)) && (to == null || !at.isAfter(to));
    }

    private static Map<String, Integer> sums(JsonArray passes, String key, LocalDateTime from, LocalDateTime to) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonElement element : passes) {
            JsonObject pass = element.getAsJsonObject();
            if (within(text(pass, "time"), from, to)) {
                sums.merge(text(pass, key), number(pass, "count", 0), Integer::sum);
            }
        }
        return sums;
    }

    private static String percent(int value, int total) {
        return total == 0 ? "0%" : String.format(Locale.US, "%.1f%%", value * 100.0 / total);
    }

    /** {ret, oK, statusCode, count, content} of a list answer. */
    private static JsonObject list(Object rows, int count) {
        JsonObject answer = status("0", "success", rows);
        answer.addProperty("ret", 0);
        answer.addProperty("oK", true);
        answer.addProperty("count", count);
        return answer;
    }

    private static JsonObject status(String statusCode, String message, Object content) {
        return PlatformServer.answer(statusCode, message, content);
    }

    private static JsonObject result(boolean ok, int count, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("oK", ok);
        answer.addProperty("error", ok ? 0 : 1);
        answer.addProperty("count", count);
        answer.addProperty("message", message);
        return answer;
    }

    private JsonObject helpAlarm(JsonObject alarm) {
        JsonObject row = alarm.deepCopy();
        JsonObject type = find(array("helpAlarmTypes"), "type", text(alarm, "helpType"));
        JsonObject level = find(array("helpAlarmLevels"), "sId", text(alarm, "alarmLevel"));
        row.addProperty("helpTypeName", text(type, "caption"));
        row.addProperty("alarmLevelName", text(level, "caption"));
        row.addProperty("alarmLevelColor", text(level, "color"));
        return row;
    }

    /** A tollgate (device) by its id or its device code, or null. */
    private JsonObject tollgate(String idOrCode) {
        JsonObject device = find(data.getAsJsonArray("devices"), "id", idOrCode);
        return device != null ? device : find(data.getAsJsonArray("devices"), "sDeviceId", idOrCode);
    }

    /** A 64x64 PNG in one grey shade (0..255). */
    private static byte[] placeholder(int shade) {
        int grey = Math.max(0, Math.min(255, shade));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, grey << 16 | grey << 8 | grey);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Stores an uploaded picture under a new path and serves it there. */
    private String store(String folder, byte[] bytes) {
        String path = folder + "P" + (++sequence) + ".jpg";
        pictures.put(path, bytes);
        server.route(path, request -> bytes);
        return path;
    }

    /** The stored picture of a path or full URL, or null. */
    private byte[] picture(String url) {
        if (empty(url)) {
            return null;
        }
        int at = url.indexOf("/face/image/");
        return at < 0 ? null : pictures.get(url.substring(at));
    }

    /** A picture's feature: the mean of its bytes (0..255). */
    private static int feature(byte[] bytes) {
        long sum = 0;
        for (byte b : bytes) {
            sum += b & 0xff;
        }
        return bytes.length == 0 ? -1 : (int) (sum / bytes.length);
    }

    /** The feature of the first stored picture of a list, or -1. */
    private int feature(List<String> urls) {
        for (String url : urls) {
            byte[] picture = picture(url);
            if (picture != null) {
                return feature(picture);
            }
        }
        return -1;
    }

    /** Similarity 0..100 of two features. */
    private static int score(int a, int b) {
        return (int) Math.round(100 - Math.abs(a - b) * 100 / 255.0);
    }

    private List<JsonObject> libraryMatches(JsonObject body) {
        int feature = feature(texts(body, "imageList"));
        List<String> libraries = texts(body, "libIds");
        int minimum = number(body, "score", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array("faceLibPersons")) {
            JsonObject person = element.getAsJsonObject();
            int score = score(feature, number(person, "feature", 0));
            if (feature >= 0 && score >= minimum && (libraries.isEmpty() || libraries.contains(text(person, "libraryId")))) {
                JsonObject row = person.deepCopy();
                row.remove("feature");
                row.addProperty("score", String.valueOf(score));
                found.add(row);
            }
        }
        found.sort((a, b) -> number(b, "score", 0) - number(a, "score", 0));
        return page(found, 1, number(body, "limitNum", 0));
    }

    /** The parts of a multipart/form-data body: texts as String, the part named "file" as byte[]. */
    private static Map<String, Object> multipart(PlatformServer.Request request) {
        Map<String, Object> parts = new HashMap<>();
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.bytes;
        int from = indexOf(body, boundary, 0);
        while (from >= 0) {
            int headerStart = from + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                parts.put(key, headers.contains("filename=") ? content : (Object) new String(content, StandardCharsets.UTF_8));
            }
            from = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
