package com.mobile.stub;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.bean.AKUser;
import com.mobile.common.macro.SDKMacro;
import com.mobile.stub.platform.PlatformServer;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.ScpsAuth;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.ScpsAuthUtils;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Test helper: the platform stand-in on a free port of 127.0.0.1, and a user logged in to it and
 * saved the way the login chain saves one (AKUser, plugin map, middleware, permissions, PTUser and
 * the login screen's saved platform).
 */
public final class TestPlatform {

    /** A seeded user of stubs/platform-data/core.json who sees the whole tree and every plugin. */
    public static final String USER = "admin";
    public static final String PASSWORD = "admin123";
    /** The platform name typed on the login screen. */
    public static final String PLATFORM_NAME = "Local platform";

    private static PlatformServer server;

    private TestPlatform() {
    }

    /** The shared server, started on first use; its data changes stay for the whole run. */
    public static synchronized PlatformServer server() throws IOException {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        return server;
    }

    public static AKUser login(Context context) throws IOException {
        return login(context, USER, PASSWORD);
    }

    /**
     * Logs in to the shared server over HTTP as the login chain does (system info, login, login
     * info, permissions) and saves the results where the chain saves them. Returns the AKUser.
     */
    public static AKUser login(Context context, String userName, String password) throws IOException {
        String base = "http://127.0.0.1:" + server().port();
        String sysId = call(base + "/pangu/appmanage/getSystemInfo", null, null).getAsJsonObject("content").get("sysFlag").getAsString();
        SDKMacro.SYSTEM_ID = sysId;
        JsonObject login = new JsonObject();
        login.addProperty("sysId", sysId);
        login.addProperty("userName", userName);
        login.addProperty("password", password);
        JsonObject answer = call(base + "/pangu/appmanage/login", null, login);
        if (!answer.get("content").isJsonObject()) {
            throw new IOException("login refused: " + answer);
        }
        JsonObject content = answer.getAsJsonObject("content");
        AKUser user = new AKUser();
        user.setUserId(content.get("id").getAsString());
        user.setAlias(content.get("jpushAlias").getAsString());
        user.setPlatformId(content.get("platformId").getAsString());
        user.setUserName(content.get("userName").getAsString());
        user.setLevel(content.get("level").getAsInt());
        user.setToken(content.get("token").getAsString());
        user.setPlatformIP("127.0.0.1");
        user.setPlatformPort(server().port());
        user.setPassword(password);
        user.setStrName(PLATFORM_NAME);
        SDKMacro.USER_ID = user.getUserId();
        SDKMacro.TOKEN = user.getToken();

        JsonObject info = new JsonObject();
        info.addProperty("userId", user.getUserId());
        info.addProperty("method", 0);
        info.addProperty("platformIp", user.getPlatformIP());
        JsonObject loginInfo = call(base + "/pangu/appmanage/getCurrentLoginInfo", user.getToken(), info).getAsJsonObject("content");
        Map<String, JsonObject> plugins = new LinkedHashMap<>();
        for (JsonElement module : loginInfo.getAsJsonArray("moudleList")) {
            plugins.put(module.getAsJsonObject().get("pluginId").getAsString(), module.getAsJsonObject());
        }
        JsonObject middleware = loginInfo.getAsJsonArray("devlist").get(0).getAsJsonObject();
        user.setCmsId(middleware.get("id").getAsString());
        user.setCmsPort(middleware.get("port").getAsInt());
        user.setCmsIP(middleware.get("middlewareIp").getAsString());
        AKUserUtils.saveUserInfo(context, user);
        AKUserUtils.putHashMapData(context, plugins);

        JsonElement auth = call(base + "/pangu/auth/authCtrl/getAuthList", user.getToken(), null).get("content");
        ScpsAuth scpsAuth = new Gson().fromJson(auth, ScpsAuth.class);
        ScpsAuthUtils.saveScpsInfo(context, scpsAuth);
        BusinessControllerEx.getInstance().setScpsauth(scpsAuth.getStringPermissions());

        PTUser ptUser = new PTUser();
        ptUser.setUserId(user.getUserId());
        ptUser.setLastLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ptUser.setLogOut(false);
        ptUser.setPlatformId(user.getPlatformId());
        ptUser.setPtPort(user.getPlatformPort());
        ptUser.setPtIp(user.getPlatformIP());
        ptUser.setUserName(user.getUserName());
        ptUser.setPassword(password);
        ptUser.setToken(user.getToken());
        PT_LoginUtils.saveUserInfo(context, ptUser);

        // The login screen's saved platforms: this one is the only entry in use.
        PTLoginInfo entry = new PTLoginInfo();
        entry.setId(UUID.randomUUID().toString());
        entry.setType(0);
        entry.setStrName(PLATFORM_NAME);
        entry.setServerIP(user.getPlatformIP());
        entry.setPort(user.getPlatformPort());
        entry.setUserName(userName);
        entry.setPassword(password);
        entry.setUse(true);
        List<PTLoginInfo> saved = PT_LoginUtils.getAllPTLoginInfos(context);
        if (saved != null && !saved.isEmpty()) {
            for (PTLoginInfo other : saved) {
                other.setUse(false);
            }
            PT_LoginUtils.savePTLoginInfos(saved, context);
        }
        PT_LoginUtils.addPTLoginInfo(entry, context);
        return user;
    }

    /** A GET (body null) or JSON POST to the server; returns the answer's JSON. */
    private static JsonObject call(String url, String token, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
