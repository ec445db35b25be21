/*
 * Stand-in platform server (see PlatformServer): the endpoints of the person (face snapshot) and
 * car (vehicle pass record) searches, computed from stubs/platform-data/inquiry.json:
 * faceSnapshots, vehicleTypeDictionary, vehiclePasses and nonVehiclePasses (the checkpoints are
 * devices of type 121/10024 in "devices", served by the core tree; the face dictionary is
 * alarmkit.json's facebaseDictionary, served by AlarmEndpoints). Record times are a day offset
 * from today plus a time of day; each record's pictures are small PNGs served by this stand-in
 * under /inquiry/pic/.
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.number;
import static com.mobile.stub.platform.PlatformServer.ok;
import static com.mobile.stub.platform.PlatformServer.page;
import static com.mobile.stub.platform.PlatformServer.text;
import static com.mobile.stub.platform.PlatformServer.texts;

final class InquiryEndpoints implements PlatformServer.Endpoints {

    private static final String PIC = "/inquiry/pic/";
    /** Face picture types: 11 the face, 100 the whole scene. */
    private static final int FACE = 11;
    private static final int SCENE = 100;

    private JsonObject data;

    @Override
    public void register(final PlatformServer server) {
        data = server.data;

        server.route("/pangu/iip/iip-confserver/vbsSystemInfo/queryDictionaryByType", request -> {
            server.user(request);
            JsonObject body = request.json();
            JsonArray items = data.getAsJsonObject("vehicleTypeDictionary").getAsJsonArray(text(body, "type"));
            List<JsonElement> list = new ArrayList<>();
            if (items != null) {
                items.forEach(list::add);
            }
            return ok(page(list, number(body, "currentPage", 1), number(body, "pageSize", 0)));
        });

        server.route("/pangu/iip/iip-facesearch/faceSystemData/getFaceNormal", request -> {
            server.user(request);
            JsonObject body = request.json();
            String host = "http://" + request.header("Host");
            List<String> devices = texts(body, "deviceIdList");
            int ageFrom = number(body, "i_age_from", -1);
            int ageTo = number(body, "i_age_to", -1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject face : sorted(data.getAsJsonArray("faceSnapshots"))) {
                String time = time(face);
                if (!within(time, text(body, "dt_from"), text(body, "dt_to"))
                        || (!devices.isEmpty() && !devices.contains(text(face, "deviceId")))
                        || (ageFrom > -1 && number(face, "ageUpLimit", 0) < ageFrom)
                        || (ageTo > -1 && number(face, "ageLowerLimit", 0) > ageTo)
                        || !matches(body, "gender", number(face, "genderCode", 0))
                        || !matches(body, "irace", number(face, "skinColor", 0))
                        || !matches(body, "ismile", number(face, "emotion", 0))
                        || !matches(body, "imonthOpen", number(face, "mouthOpen", 0))
                        || !matches(body, "ieyeopen", number(face, "eyeOpen", 0))
                        || !matches(body, "ibread", number(face, "mustacheStyle", 0))
                        || !matches(body, "ieyeglasses", number(face, "glassStyle", 0))
                        || !matches(body, "imask", number(face, "respiratorColor", 0) != 0 ? 1 : 0)) {
                    continue;
                }
                JsonObject record = face.deepCopy();
                record.remove("day");
                record.remove("time");
                record.remove("color");
                record.addProperty("faceAppearTime", time.replace(' ', 'T'));
                JsonObject control = new JsonObject();
                control.addProperty("tollgateName", checkpoint(text(face, "deviceId")));
                record.add("controlFaceVO", control);
                JsonArray images = new JsonArray();
                for (int type : new int[]{FACE, SCENE}) {
                    JsonObject image = new JsonObject();
                    image.addProperty("type", type);
                    image.addProperty("storagePath", host + PIC + text(face, "id") + "-" + type + ".png");
                    images.add(image);
                }
                JsonObject subImageList = new JsonObject();
                subImageList.add("subImageInfoObject", images);
                record.add("subImageList", subImageList);
                found.add(record);
            }
            return ok(page(found, number(body, "currentPage", 1), number(body, "pageSize", 0)));
        });

        server.route("/pangu/iip/iip-commonbusiness/vehiclequeryserver/queryVehiclePassRecordListPage",
                request -> passes(server, request, "vehiclePasses"));
        server.route("/pangu/iip/iip-commonbusiness/vehiclequeryserver/queryNonVehiclePassRecordListPage",
                request -> passes(server, request, "nonVehiclePasses"));

        for (JsonElement element : data.getAsJsonArray("faceSnapshots")) {
            JsonObject face = element.getAsJsonObject();
            String color = text(face, "color");
            server.route(PIC + text(face, "id") + "-" + FACE + ".png", request -> png(color, 64, 80));
            server.route(PIC + text(face, "id") + "-" + SCENE + ".png", request -> png(color, 160, 120));
        }
        for (String key : new String[]{"vehiclePasses", "nonVehiclePasses"}) {
            for (JsonElement element : data.getAsJsonArray(key)) {
                JsonObject pass = element.getAsJsonObject();
                for (int i = 1; i <= number(pass, "pictures", 1); i++) {
                    String color = text(pass, "color");
                    int width = i == 1 ? 160 : 96;
                    server.route(picture(pass, i), request -> png(color, width, 96));
                }
            }
        }
    }

    /** A page of the pass records of one kind that match the request's time, checkpoint, plate and class filters. */
    private Object passes(PlatformServer server, PlatformServer.Request request, String kind) {
        server.user(request);
        JsonObject body = request.json();
        String plate = text(body, "plateNo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pass : sorted(data.getAsJsonArray(kind))) {
            String time = time(pass);
            if (!within(time, text(body, "startTime"), text(body, "endTime"))
                    || !same(body, "tollgateID", pass) || !same(body, "plateColor", pass)
                    || !same(body, "vehicleClass", pass) || !same(body, "vehicleColor", pass)
                    || (plate != null && !plate.isEmpty()
                    && (text(pass, "plateNo") == null || !text(pass, "plateNo").toUpperCase().contains(plate.toUpperCase())))) {
                continue;
            }
            JsonObject record = pass.deepCopy();
            record.remove("day");
            record.remove("time");
            record.remove("color");
            record.remove("pictures");
            record.addProperty("passTime", time);
            JsonArray first = new JsonArray();
            JsonArray all = new JsonArray();
            for (int i = 1; i <= number(pass, "pictures", 1); i++) {
                JsonObject file = new JsonObject();
                file.addProperty("key", String.valueOf(i));
                file.addProperty("vehicleUrl", picture(pass, i));
                if (i == 1) {
                    first.add(file);
                }
                all.add(file);
            }
            record.add("storageUrl1", first);
            record.add("storageUrl2", all);
            found.add(record);
        }
        return ok(page(found, number(body, "currentPage", 1), number(body, "pageSize", 0)));
    }

    private static String picture(JsonObject pass, int index) {
        return PIC + text(pass, "motorVehicleID") + "-" + index + ".png";
    }

    /** The records, newest first. */
    private static List<JsonObject> sorted(JsonArray records) {
        List<JsonObject> list = new ArrayList<>();
        records.forEach(element -> list.add(element.getAsJsonObject()));
        list.sort((a, b) -> time(b).compareTo(time(a)));
        return list;
    }

    /** "yyyy-MM-dd HH:mm:ss" of a record: today plus its day offset, at its time. */
    private static String time(JsonObject record) {
        return LocalDate.now().plusDays(number(record, "day", 0)) + " " + text(record, "time");
    }

    /** Whether a time lies in [from, to]; "yyyy-MM-dd HH:mm" bounds take the whole minute, a missing bound is open. */
    private static boolean within(String time, String from, String to) {
        return (from == null || from.isEmpty() || time.compareTo(bound(from, "00")) >= 0)
                && (to == null || to.isEmpty() || time.compareTo(bound(to, "59")) <= 0);
    }

    private static String bound(String value, String seconds) {
        String time = value.trim().replace('T', ' ');
        return time.length() == 16 ? time + ":" + seconds : time;
    }

    /** An attribute filter: absent or -1 matches all, any other value only that code. */
    private static boolean matches(JsonObject body, String key, int value) {
        int wanted = number(body, key, -1);
        return wanted == -1 || wanted == value;
    }

    /** A text filter: absent or empty matches all, any other value only the same text of the record. */
    private static boolean same(JsonObject body, String key, JsonObject record) {
        String wanted = text(body, key);
        return wanted == null || wanted.isEmpty() || wanted.equals(text(record, key));
    }

    private String checkpoint(String deviceId) {
        JsonObject device = find(data.getAsJsonArray("devices"), "sDeviceId", deviceId);
        return device == null ? null : text(device, "caption");
    }

    /** A plain PNG of one colour (RRGGBB). */
    static byte[] png(String color, int width, int height) throws IOException {
        int rgb = Integer.parseInt(color, 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, at = 0; y < height; y++) {
            raw[at++] = 0;
            for (int x = 0; x < width; x++) {
                raw[at++] = (byte) (rgb >> 16);
                raw[at++] = (byte) (rgb >> 8);
                raw[at++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
