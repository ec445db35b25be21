/*
 * Stand-in platform server (see PlatformServer): the login chain and the common screens' endpoints
 * (system info, login, login info, permissions, watermark, push and MQ configuration, the
 * organisation/device tree and the play info of a channel), computed from the data of
 * stubs/platform-data/core.json: system, users, modules, middlewares, pushConfigs, waterMark, mq,
 * dataBus, orgs, devices (hosts and other devices of any type) and channels (of a host). The play
 * info of a car alarm or of its vehicle record is that of the channel whose camera captured it
 * (alarmkit.json: the record's deviceID, a camera code of videoCodes or a channel's id).
 */
package com.mobile.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.mobile.stub.platform.PlatformServer.answer;
import static com.mobile.stub.platform.PlatformServer.find;
import static com.mobile.stub.platform.PlatformServer.number;
import static com.mobile.stub.platform.PlatformServer.ok;
import static com.mobile.stub.platform.PlatformServer.page;
import static com.mobile.stub.platform.PlatformServer.text;
import static com.mobile.stub.platform.PlatformServer.texts;

final class CoreEndpoints implements PlatformServer.Endpoints {

    /** Device type of a channel in the tree. */
    private static final String CHANNEL = "5";

    private JsonObject data;

    @Override
    public void register(final PlatformServer server) {
        data = server.data;

        server.route("/pangu/appmanage/getSystemInfo", request -> {
            JsonObject system = data.getAsJsonObject("system");
            JsonObject content = new JsonObject();
            content.addProperty("sysFlag", text(system, "sysFlag"));
            content.addProperty("sysName", text(system, "sysName"));
            content.addProperty("version", text(system, "version"));
            return ok(content);
        });

        server.route("/pangu/appmanage/login", request -> {
            JsonObject body = request.json();
            if (!text(data.getAsJsonObject("system"), "sysFlag").equals(text(body, "sysId"))) {
                return answer("API-LOGIN-ERR-SYSTEM", "Unknown system id", null);
            }
            JsonObject user = find(data.getAsJsonArray("users"), "userName", text(body, "userName"));
            if (user == null || !text(user, "password").equals(text(body, "password"))) {
                return answer("API-LOGIN-ERR-PASSWORD", "Wrong user name or password", null);
            }
            JsonObject content = new JsonObject();
            content.addProperty("id", text(user, "id"));
            content.addProperty("platformId", text(data.getAsJsonObject("system"), "platformId"));
            content.addProperty("userName", text(user, "userName"));
            content.addProperty("token", server.newToken(user));
            content.addProperty("jpushAlias", alias(user));
            content.addProperty("level", number(user, "level", 0));
            return ok(content);
        });

        server.route("/pangu/appmanage/getCurrentLoginInfo", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            if (!text(user, "id").equals(text(body, "userId"))) {
                return answer("API-COMMON-ERR-USER", "The user id is not the logged-in user", null);
            }
            List<String> asked = texts(body, "moudleIds");
            List<String> allowed = texts(user, "modules");
            JsonArray modules = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("modules")) {
                String pluginId = text(element.getAsJsonObject(), "pluginId");
                if (allowed.contains(pluginId) && (asked.isEmpty() || asked.contains(pluginId))) {
                    modules.add(element);
                }
            }
            JsonArray devices = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("middlewares")) {
                JsonObject middleware = element.getAsJsonObject();
                JsonObject dev = new JsonObject();
                dev.addProperty("id", text(middleware, "id"));
                dev.addProperty("sName", text(middleware, "sName"));
                dev.addProperty("middlewareIp", text(middleware, "middlewareIp"));
                dev.addProperty("port", number(middleware, "port", 0));
                devices.add(dev);
            }
            JsonObject content = new JsonObject();
            content.add("moudleList", modules);
            content.add("devlist", devices);
            return ok(content);
        });

        server.route("/pangu/iip/iip-commonbusiness/commoninit/appLogin", request -> {
            JsonObject user = server.user(request);
            user.addProperty("lastAppLogin", System.currentTimeMillis());
            return answer("0", "success", null);
        });

        server.route("/pangu/auth/authCtrl/getAuthList", request -> {
            JsonObject user = server.user(request);
            JsonObject content = new JsonObject();
            content.add("stringPermissions", PlatformServer.GSON.toJsonTree(texts(user, "permissions")));
            return ok(content);
        });

        server.route("/pangu/appmanage/queryAppWaterMark", request -> {
            server.user(request);
            return ok(data.getAsJsonObject("waterMark").get("enable").getAsBoolean());
        });

        server.route("/pangu/iip/iip-confserver/handleWaterMark/queryWaterMarkInfo", request -> {
            JsonObject user = server.user(request);
            JsonObject waterMark = data.getAsJsonObject("waterMark");
            if (!waterMark.get("enable").getAsBoolean()) {
                return answer("0", "success", null);
            }
            String name = request.header("iip-userName");
            name = name == null ? text(user, "userName") : URLDecoder.decode(name, "UTF-8");
            JsonObject content = new JsonObject();
            content.addProperty("userId", text(user, "id"));
            content.addProperty("userName", name);
            content.addProperty("text", name + " " + text(user, "id"));
            content.addProperty("fontSize", number(waterMark, "fontSize", 14));
            content.addProperty("fontColor", text(waterMark, "fontColor"));
            content.addProperty("angle", number(waterMark, "angle", 0));
            return answer("0", "success", content);
        });

        server.route("/pangu/appmanage/getJPushConfig", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            for (JsonElement element : data.getAsJsonArray("pushConfigs")) {
                JsonObject config = element.getAsJsonObject();
                if (text(config, "stag").equals(text(body, "stag")) && text(config, "sid").equals(text(body, "sid"))) {
                    JsonObject content = config.deepCopy();
                    content.addProperty("jpushAlias", alias(user));
                    return ok(content);
                }
            }
            return answer("API-COMMON-ERR-NOTFOUND", "No push configuration for " + text(body, "stag"), null);
        });

        server.route("/pangu/appmanage/queryDataBusResourceByType", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            if (!text(user, "id").equals(text(body, "userId"))) {
                return answer("API-COMMON-ERR-USER", "The user id is not the logged-in user", null);
            }
            List<String> types = texts(body, "types");
            JsonArray content = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("dataBus")) {
                JsonObject resource = element.getAsJsonObject();
                if (types.contains(text(resource, "type"))) {
                    // Each user's messages go by routing keys that name the user.
                    JsonObject info = JsonParser.parseString(resource.toString()
                            .replace("{userId}", text(user, "id"))).getAsJsonObject();
                    info.add("mqInfo", data.getAsJsonObject("mq"));
                    content.add(info);
                }
            }
            return ok(content);
        });

        server.route("/pangu/appmanage/queryTreeInfo", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            List<String> types = texts(body, "deviceTypeList");
            List<JsonObject> nodes = new ArrayList<>();
            if (body.has("isRoot") && body.get("isRoot").getAsBoolean()) {
                for (JsonObject org : roots(user, texts(body, "rootIds"))) {
                    nodes.add(orgNode(org, true));
                }
            } else {
                nodes = children(user, text(body, "parentId"), types);
            }
            if (!body.has("needPage") || body.get("needPage").getAsBoolean()) {
                nodes = page(nodes, number(body, "currentPage", 1), number(body, "pageSize", 0));
            }
            return ok(nodes);
        });

        server.route("/pangu/device/queryDeviceOrgTree", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            List<String> types = texts(body, "deviceTypeList");
            boolean includeSelf = body.has("includeSelf") && body.get("includeSelf").getAsBoolean();
            String parentId = text(body, "parentId");
            List<JsonObject> nodes = new ArrayList<>();
            if (parentId == null || parentId.isEmpty()) {
                for (JsonObject org : roots(user, texts(body, "rootCodes"))) {
                    if (includeSelf) {
                        nodes.add(orgNode(org, true));
                    } else {
                        nodes.addAll(children(user, text(org, "id"), types));
                    }
                }
            } else {
                JsonObject parent = node(parentId);
                if (includeSelf && parent != null && visible(user, parent)) {
                    nodes.add(parent);
                }
                nodes.addAll(children(user, parentId, types));
            }
            String name = text(body, "deviceName");
            JsonArray extendList = body.has("extendList") && body.get("extendList").isJsonArray()
                    ? body.getAsJsonArray("extendList") : new JsonArray();
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject node : nodes) {
                if ((name == null || contains(text(node, "caption"), name)) && extended(node, extendList)) {
                    kept.add(node);
                }
            }
            if (!body.has("isNeedPage") || body.get("isNeedPage").getAsBoolean()) {
                kept = page(kept, number(body, "currentPage", 1), number(body, "pageSize", 0));
            }
            return ok(kept);
        });

        server.route("/pangu/appmanage/queryDeviceOrgTreeTotal", request -> {
            JsonObject user = server.user(request);
            JsonArray content = new JsonArray();
            for (String id : texts(request.json(), "devSidList")) {
                JsonObject node = node(id);
                int all = 0;
                int on = 0;
                if (node != null && visible(user, node)) {
                    for (JsonObject channel : channelsUnder(node)) {
                        all++;
                        on += online(channel) ? 1 : 0;
                    }
                }
                JsonObject total = new JsonObject();
                total.addProperty("allNum", all);
                total.addProperty("onNum", on);
                total.addProperty("offNum", all - on);
                total.addProperty("status", on > 0 ? 1 : 0);
                content.add(total);
            }
            return ok(content);
        });

        server.route("/pangu/appmanage/queryDeviceOrgTreeByName", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            String caption = text(body, "caption");
            List<String> types = texts(body, "deviceTypeList");
            List<JsonObject> found = new ArrayList<>();
            if (types.isEmpty()) {
                for (JsonElement org : data.getAsJsonArray("orgs")) {
                    found.add(orgNode(org.getAsJsonObject(), false));
                }
            }
            for (JsonElement device : data.getAsJsonArray("devices")) {
                if (types.isEmpty() || types.contains(text(device.getAsJsonObject(), "deviceType"))) {
                    found.add(deviceNode(device.getAsJsonObject()));
                }
            }
            if (types.isEmpty() || types.contains(CHANNEL)) {
                for (JsonElement channel : data.getAsJsonArray("channels")) {
                    found.add(channelNode(channel.getAsJsonObject()));
                }
            }
            List<JsonObject> nodes = new ArrayList<>();
            for (JsonObject node : found) {
                if (caption != null && contains(text(node, "caption"), caption) && visible(user, node)) {
                    nodes.add(node);
                }
            }
            return ok(page(nodes, number(body, "currentPage", 1), number(body, "pageSize", 0)));
        });

        server.route("/pangu/appmanage/queryDeviceInfo", request -> {
            JsonObject user = server.user(request);
            JsonObject body = request.json();
            String orgId = text(body, "sOrgId");
            List<String> types = texts(body, "iDeviceTypes");
            List<JsonObject> nodes = new ArrayList<>();
            JsonObject org = find(data.getAsJsonArray("orgs"), "id", orgId);
            if (org != null && within(orgId, text(user, "orgId"))) {
                for (JsonElement element : data.getAsJsonArray("devices")) {
                    JsonObject device = element.getAsJsonObject();
                    if (orgId.equals(text(device, "orgId")) && (types.isEmpty() || types.contains(text(device, "deviceType")))) {
                        nodes.add(deviceSubNode(device));
                    }
                }
                if (types.isEmpty() || types.contains(CHANNEL)) {
                    for (JsonElement element : data.getAsJsonArray("channels")) {
                        if (orgId.equals(text(host(element.getAsJsonObject()), "orgId"))) {
                            nodes.add(channelSubNode(element.getAsJsonObject()));
                        }
                    }
                }
            }
            if (!body.has("isPage") || body.get("isPage").getAsBoolean()) {
                nodes = page(nodes, number(body, "pageNum", 1), number(body, "pageSize", 0));
            }
            return ok(nodes);
        });

        server.route("/pangu/device/queryDeviceById", request -> {
            JsonObject user = server.user(request);
            String text = new String(request.bytes, StandardCharsets.UTF_8).trim();
            JsonArray ids = text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
            JsonArray content = new JsonArray();
            for (JsonElement id : ids) {
                if (id.isJsonNull()) {
                    continue;
                }
                JsonObject channel = find(data.getAsJsonArray("channels"), "id", id.getAsString());
                JsonObject device = find(data.getAsJsonArray("devices"), "id", id.getAsString());
                if (channel != null && within(text(host(channel), "orgId"), text(user, "orgId"))) {
                    content.add(channelSubNode(channel));
                } else if (device != null && within(text(device, "orgId"), text(user, "orgId"))) {
                    content.add(deviceSubNode(device));
                }
            }
            return ok(content);
        });

        server.route("/pangu/appmanage/queryDeviceInfoForVideoPlay", request -> {
            JsonObject user = server.user(request);
            JsonObject channel = find(data.getAsJsonArray("channels"), "id", capturedBy(request.param("sId")));
            JsonObject host = host(channel);
            if (channel == null || host == null || !within(text(host, "orgId"), text(user, "orgId"))) {
                return answer("API-COMMON-ERR-NOTFOUND", "No channel " + request.param("sId"), null);
            }
            JsonObject middleware = find(data.getAsJsonArray("middlewares"), "id", text(host, "middlewareId"));
            JsonObject content = new JsonObject();
            content.addProperty("chId", text(channel, "id"));
            content.addProperty("chDeviceId", text(channel, "sDeviceId"));
            content.addProperty("chCaption", text(channel, "caption"));
            content.addProperty("chNum", text(channel, "num"));
            content.addProperty("hostDeviceId", text(host, "sDeviceId"));
            content.addProperty("hostCaption", text(host, "caption"));
            content.addProperty("hostIp", text(host, "ip"));
            content.addProperty("hostPort", text(host, "port"));
            content.addProperty("hostType", number(host, "deviceType", 0));
            content.addProperty("hostSubType", text(host, "hostSubType"));
            content.addProperty("devSupId", text(middleware, "id"));
            content.addProperty("msDeviceId", text(middleware, "id"));
            content.addProperty("msDeviceIp", text(middleware, "middlewareIp"));
            // this server plays the media server too: the app takes this port for the platform's
            content.addProperty("msDevicePort", String.valueOf(server.port()));
            return ok(content);
        });
    }

    /** The channel of the camera that captured a car alarm or its vehicle record (either id); any other id as it is. */
    private String capturedBy(String id) {
        for (JsonElement element : data.getAsJsonArray("carAlarms")) {
            JsonObject vehicle = element.getAsJsonObject().getAsJsonObject("motorVehicleObject");
            if (id != null && (id.equals(text(element.getAsJsonObject(), "notificationID"))
                    || id.equals(text(vehicle, "motorVehicleID")))) {
                JsonObject camera = find(data.getAsJsonArray("videoCodes"), "code", text(vehicle, "deviceID"));
                return camera != null ? text(camera, "cameraId") : text(vehicle, "deviceID");
            }
        }
        return id;
    }

    private static String alias(JsonObject user) {
        String alias = text(user, "jpushAlias");
        return alias != null ? alias : "easy7_" + text(user, "id");
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** The root orgs asked for (by id or code), those the user may see; else the user's own org. */
    private List<JsonObject> roots(JsonObject user, List<String> asked) {
        List<JsonObject> roots = new ArrayList<>();
        for (String key : asked) {
            JsonObject org = org(key);
            if (org != null && within(text(org, "id"), text(user, "orgId"))) {
                roots.add(org);
            }
        }
        if (roots.isEmpty()) {
            roots.add(org(text(user, "orgId")));
        }
        return roots;
    }

    private JsonObject org(String idOrCode) {
        JsonObject org = find(data.getAsJsonArray("orgs"), "id", idOrCode);
        return org != null ? org : find(data.getAsJsonArray("orgs"), "sCode", idOrCode);
    }

    /** Whether org orgId is ancestorId or below it. */
    private boolean within(String orgId, String ancestorId) {
        for (JsonObject org = org(orgId); org != null; org = org(text(org, "parentId"))) {
            if (text(org, "id").equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    private boolean visible(JsonObject user, JsonObject node) {
        return within(text(node, "orgId"), text(user, "orgId"));
    }

    private JsonObject host(JsonObject channel) {
        return channel == null ? null : find(data.getAsJsonArray("devices"), "id", text(channel, "deviceId"));
    }

    private boolean online(JsonObject channel) {
        JsonObject host = host(channel);
        return channel.get("online").getAsBoolean() && host != null && host.get("online").getAsBoolean();
    }

    /** A tree node (org, device or channel) by its id or code, as the tree shows it. */
    private JsonObject node(String id) {
        JsonObject org = org(id);
        if (org != null) {
            return orgNode(org, false);
        }
        JsonObject device = find(data.getAsJsonArray("devices"), "id", id);
        if (device != null) {
            return deviceNode(device);
        }
        JsonObject channel = find(data.getAsJsonArray("channels"), "id", id);
        return channel == null ? null : channelNode(channel);
    }

    /**
     * The children of an org (its orgs, its devices of the listed types, and the channels of its
     * hosts whose type is not listed) or of a device (its channels), that the user may see.
     */
    private List<JsonObject> children(JsonObject user, String parentId, List<String> types) {
        List<JsonObject> children = new ArrayList<>();
        JsonObject parent = org(parentId);
        boolean channels = types.isEmpty() || types.contains(CHANNEL);
        if (parent != null) {
            String orgId = text(parent, "id");
            for (JsonElement element : data.getAsJsonArray("orgs")) {
                if (orgId.equals(text(element.getAsJsonObject(), "parentId"))) {
                    children.add(orgNode(element.getAsJsonObject(), false));
                }
            }
            for (JsonElement element : data.getAsJsonArray("devices")) {
                JsonObject device = element.getAsJsonObject();
                if (orgId.equals(text(device, "orgId")) && (types.isEmpty() || types.contains(text(device, "deviceType")))) {
                    children.add(deviceNode(device));
                }
            }
            for (JsonElement element : data.getAsJsonArray("channels")) {
                JsonObject host = host(element.getAsJsonObject());
                if (channels && orgId.equals(text(host, "orgId")) && !types.isEmpty() && !types.contains(text(host, "deviceType"))) {
                    children.add(channelNode(element.getAsJsonObject()));
                }
            }
        } else if (channels) {
            for (JsonElement element : data.getAsJsonArray("channels")) {
                if (text(element.getAsJsonObject(), "deviceId").equals(parentId)) {
                    children.add(channelNode(element.getAsJsonObject()));
                }
            }
        }
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject child : children) {
            if (visible(user, child)) {
                seen.add(child);
            }
        }
        return seen;
    }

    /** The channels at or below a tree node. */
    private List<JsonObject> channelsUnder(JsonObject node) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            JsonObject host = host(channel);
            if (text(node, "id").equals(text(channel, "id")) || text(node, "id").equals(text(channel, "deviceId"))
                    || ("org".equals(text(node, "typeName")) && host != null && within(text(host, "orgId"), text(node, "id")))) {
                list.add(channel);
            }
        }
        return list;
    }

    /**
     * Whether a node passes the extend filters: a device of a type that the filters name must
     * match one of them (operators 1: its extend info key equals the value; no value: the key is set).
     */
    private static boolean extended(JsonObject node, JsonArray filters) {
        boolean named = false;
        JsonObject extend = JsonParser.parseString(text(node, "sExtendInfo")).getAsJsonObject();
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            if (!text(filter, "deviceType").equals(text(node, "deviceType"))) {
                continue;
            }
            named = true;
            String value = text(extend, text(filter, "sElementKey"));
            String wanted = text(filter, "sElementValue");
            if (value != null && (wanted == null ? !value.isEmpty() : wanted.equals(value))) {
                return true;
            }
        }
        return !named;
    }

    private JsonObject orgNode(JsonObject org, boolean root) {
        JsonObject parent = org(text(org, "parentId"));
        JsonObject node = new JsonObject();
        node.addProperty("id", text(org, "id"));
        node.addProperty("sId", text(org, "id"));
        node.addProperty("sCode", text(org, "sCode"));
        node.addProperty("caption", text(org, "caption"));
        node.addProperty("label", text(org, "caption"));
        node.addProperty("sName", text(org, "caption"));
        node.addProperty("typeId", text(org, "typeId"));
        node.addProperty("typeName", "org");
        node.addProperty("deviceType", 0);
        node.addProperty("device", false);
        node.addProperty("orgId", text(org, "id"));
        node.addProperty("parentId", text(org, "parentId"));
        node.addProperty("parentName", text(parent, "caption"));
        node.addProperty("sTag", root ? "ROOT_IDS" : null);
        node.addProperty("sExtendInfo", "{}");
        node.addProperty("sParentExtendInfo", "{}");
        return node;
    }

    private JsonObject deviceNode(JsonObject device) {
        JsonObject org = org(text(device, "orgId"));
        JsonObject node = new JsonObject();
        node.addProperty("id", text(device, "id"));
        node.addProperty("sId", text(device, "id"));
        node.addProperty("sCode", text(device, "sDeviceId"));
        node.addProperty("deviceId", text(device, "sDeviceId"));
        node.addProperty("caption", text(device, "caption"));
        node.addProperty("label", text(device, "caption"));
        node.addProperty("sName", text(device, "caption"));
        node.addProperty("deviceName", text(device, "caption"));
        node.addProperty("typeId", "2");
        node.addProperty("typeName", "device");
        node.addProperty("deviceType", number(device, "deviceType", 0));
        node.addProperty("device", true);
        node.addProperty("orgId", text(device, "orgId"));
        node.addProperty("parentId", text(device, "orgId"));
        node.addProperty("parentName", text(org, "caption"));
        node.addProperty("sExtendInfo", extendInfo(device));
        node.addProperty("sParentExtendInfo", "{}");
        return node;
    }

    private JsonObject channelNode(JsonObject channel) {
        JsonObject host = host(channel);
        JsonObject node = new JsonObject();
        node.addProperty("id", text(channel, "id"));
        node.addProperty("sId", text(channel, "id"));
        node.addProperty("sCode", text(channel, "sDeviceId"));
        node.addProperty("deviceId", text(channel, "sDeviceId"));
        node.addProperty("caption", text(channel, "caption"));
        node.addProperty("label", text(channel, "caption"));
        node.addProperty("sName", text(channel, "caption"));
        node.addProperty("deviceName", text(channel, "caption"));
        node.addProperty("typeId", "2");
        node.addProperty("typeName", "channel");
        node.addProperty("deviceType", 5);
        node.addProperty("device", true);
        node.addProperty("orgId", text(host, "orgId"));
        node.addProperty("parentId", text(host, "id"));
        node.addProperty("parentName", text(host, "caption"));
        node.addProperty("status", online(channel) ? 1 : 0);
        node.addProperty("sExtendInfo", extendInfo(channel));
        node.addProperty("sParentExtendInfo", parentExtendInfo(host));
        return node;
    }

    private JsonObject deviceSubNode(JsonObject device) {
        JsonObject org = org(text(device, "orgId"));
        JsonObject middleware = find(data.getAsJsonArray("middlewares"), "id", text(device, "middlewareId"));
        JsonObject node = new JsonObject();
        node.addProperty("sId", text(device, "id"));
        node.addProperty("sCode", text(device, "sDeviceId"));
        node.addProperty("sDeviceId", text(device, "sDeviceId"));
        node.addProperty("sName", text(device, "caption"));
        node.addProperty("iDeviceType", number(device, "deviceType", 0));
        node.addProperty("sOrgId", text(device, "orgId"));
        node.addProperty("sOrgName", text(org, "caption"));
        node.addProperty("sIp", text(device, "ip"));
        node.addProperty("iPort", number(device, "port", 0));
        node.addProperty("onlineStatus", device.get("online").getAsBoolean() ? "1" : "0");
        node.addProperty("sMiddlewareId", text(middleware, "id"));
        node.addProperty("sMiddlewareName", text(middleware, "sName"));
        node.addProperty("sExtendInfo", extendInfo(device));
        return node;
    }

    private JsonObject channelSubNode(JsonObject channel) {
        JsonObject host = host(channel);
        JsonObject node = deviceSubNode(host);
        node.addProperty("sId", text(channel, "id"));
        node.addProperty("sCode", text(channel, "sDeviceId"));
        node.addProperty("sDeviceId", text(channel, "sDeviceId"));
        node.addProperty("sName", text(channel, "caption"));
        node.addProperty("iDeviceType", 5);
        node.addProperty("onlineStatus", online(channel) ? "1" : "0");
        node.addProperty("sParentId", text(host, "id"));
        node.addProperty("sParentName", text(host, "caption"));
        node.addProperty("sParentDeviceId", text(host, "sDeviceId"));
        node.addProperty("sParentIp", text(host, "ip"));
        node.addProperty("sParentExtendInfo", parentExtendInfo(host));
        node.addProperty("sExtendInfo", extendInfo(channel));
        return node;
    }

    private static String extendInfo(JsonObject item) {
        return item.has("extendInfo") ? item.get("extendInfo").toString() : "{}";
    }

    private static String parentExtendInfo(JsonObject host) {
        JsonObject info = new JsonObject();
        info.addProperty("hostSubType", text(host, "hostSubType"));
        return info.toString();
    }
}
