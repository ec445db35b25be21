/*
 * Stand-in for the platform endpoints that easy7's device-side screens call: the record
 * templates of a camera for playback (/pangu/appmanage/getRecTemplate, also used by alarm
 * playback) and the legacy Easy7 REST detail of a vehicle pass at a sluice gate
 * (/Easy7/rest/jsBrake/queryPassRecordDetail) with its pictures. Answers come from the platform
 * data (stubs/platform-data/easy7device.json: templates per camera with the day recording began,
 * pass records) and the request.
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import static com.mobile.stub.platform.PlatformServer.answer;
import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.ok;
import static com.mobile.stub.platform.PlatformServer.text;

public final class Easy7DeviceEndpoints implements PlatformServer.Endpoints {

    static final String PASS_PICTURE = "/Easy7/rest/jsBrake/picture";

    @Override
    public void register(final PlatformServer server) {
        final JsonObject data = server.data;

        // {cameraId, startTime, endTime} ("yyyy-MM-ddTHH:mm:ss.SSSZ") -> the camera's templates whose
        // recording had begun by endTime (and, when they end, had not ended before startTime).
        server.route("/pangu/appmanage/getRecTemplate", request -> {
            server.user(request);
            JsonObject body = request.json();
            String cameraId = text(body, "cameraId");
            Date start = time(text(body, "startTime"));
            Date end = time(text(body, "endTime"));
            if (cameraId == null || start == null || end == null || end.before(start)) {
                return answer("API-COMMON-ERR-PARAM", "cameraId, startTime and endTime are required", null);
            }
            if (find(data.getAsJsonArray("channels"), "id", cameraId) == null) {
                return answer("API-DEVICE-ERR-NOTEXIST", "No camera " + cameraId, null);
            }
            JsonArray templates = new JsonArray();
            JsonArray all = data.getAsJsonArray("recTemplates");
            for (int i = 0; all != null && i < all.size(); i++) {
                JsonObject template = all.get(i).getAsJsonObject();
                Date from = day(text(template, "recordFrom"));
                Date to = day(text(template, "recordTo"));
                if (!cameraId.equals(text(template, "cameraId")) || (from != null && from.after(end))
                        || (to != null && to.getTime() + 24 * 3600 * 1000L <= start.getTime())) {
                    continue;
                }
                JsonObject out = template.deepCopy();
                out.remove("recordFrom");
                out.remove("recordTo");
                templates.add(out);
            }
            return ok(templates);
        });

        // GET ?recordId -> {ret, content[]}: the pass record with that id (an exit carries its entry
        // in SParam); picture urls point at this server. ret -1 without a recordId.
        server.route("/Easy7/rest/jsBrake/queryPassRecordDetail", request -> {
            JsonObject result = new JsonObject();
            String recordId = request.param("recordId");
            if (recordId == null || recordId.isEmpty()) {
                result.addProperty("ret", -1);
                result.addProperty("msg", "recordId is required");
                return result;
            }
            String base = "http://" + request.header("Host") + PASS_PICTURE + "?id=";
            JsonArray content = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("passRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (recordId.equals(text(record, "SRecordId"))) {
                    JsonObject out = record.deepCopy();
                    for (String key : new String[]{"SPicUrl1", "SPicUrl2"}) {
                        if (text(record, key) != null) {
                            out.addProperty(key, base + text(record, key));
                        }
                    }
                    JsonElement param = record.get("SParam");
                    if (param != null && param.isJsonObject()) {
                        out.addProperty("SParam", param.toString());
                    }
                    content.add(out);
                }
            }
            result.addProperty("ret", 0);
            result.add("content", content);
            return result;
        });

        // A pass picture: a small JPEG in the colour the record's data gives it.
        server.route(PASS_PICTURE, request -> {
            JsonObject picture = find(data.getAsJsonArray("passPictures"), "id", request.param("id"));
            if (picture == null) {
                throw new PlatformServer.Refused(404, "404", "no such picture");
            }
            return jpeg(Color.decode(text(picture, "color")));
        });
    }

    private static byte[] jpeg(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static Date time(String text) {
        return parse(text == null ? null : text.replace("T", " "), "yyyy-MM-dd HH:mm:ss");
    }

    private static Date day(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
