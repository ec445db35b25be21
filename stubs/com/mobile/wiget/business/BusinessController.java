// Stand-in for the native video SDK's business layer (com.mobile.wiget.business): no device or
// decoder library can be had here. It keeps device logons, streams, remote settings and the
// local database (hosts, record files, favourite groups, system config, the devices' alarm log)
// in memory, so the app's flows run to their end: logons give handles and report through
// MainNotifyFun, live video, playback and talk return fds and report started (no frames are
// decoded), record searches and other tasks answer through MessageCallBackController, captures
// and recordings write small files. A clip added for a channel that holds a video password is
// encrypted with it: opening it reports 26, and it shows no picture until that password is given.
// The local database starts with the hosts of stubs/sdk-data/devices.json; device sync adds the
// devices of a cloud account of that file.
// Its platform login (ptLogin) logs on over the platform's HTTP interface as the app's login does
// and keeps the session; ptGetItemByIdEx, the tree queries (areas with their online counts,
// offline channels, a level, an area's channels) and ptGetRecTemplate then ask that platform.
// The newest app version that getLastestVersion offers is the entry of stubs/sdk-data/version.json.
package com.mobile.wiget.business;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BusinessController {
    private static final String TAG = "BusinessController";

    /** Receives the SDK's events: (fd, event type, message, result, data). */
    public interface MainNotifyListener {
        void MainNotifyFun(int fd, int type, String msg, int ret, Object obj);
    }

    // Event types the screens listen to.
    private static final int EVENT_LOGON_SUCCESS = 3;
    private static final int EVENT_PLAYBACK_STOPPED = 16;
    private static final int EVENT_TALK_CONNECTED = 17;
    private static final int EVENT_REALPLAY_STARTED = 40;
    private static final int EVENT_HARDPLAY_STARTED = 41;
    private static final int EVENT_VIDEO_ENCRYPTED = 26;
    private static final int EVENT_DECRYPT_FAILED = 27;

    /** A device the local database does not hold reports this many channels. */
    private static final int DEFAULT_CHANNELS = 4;
    /** Record search answers whole-hour files; a device has no recording older than this. */
    private static final long RECORD_KEEP_MS = 30L * 24 * 3600 * 1000;
    private static final int RECORD_BYTES_PER_SEC = 64 * 1024;
    private static final String SDV_MAGIC = "SDV-STANDIN";
    /** The stand-in's data: the newest app version its update server offers. */
    private static final String VERSION_FILE = "stubs/sdk-data/version.json";

    /** The device layer's local database as it is first opened, and the cloud accounts' devices. */
    private static final String DEVICES_FILE = "stubs/sdk-data/devices.json";

    private static BusinessController instance;

    private MainNotifyListener mainListener;
    private MainNotifyListener logonListener;
    private int nextFd = 1;

    private final Map<Integer, Task> tasks = new HashMap<Integer, Task>();
    private final Map<Integer, Logon> logons = new HashMap<Integer, Logon>();
    private final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
    private final Map<Integer, SurfaceViewEx> surfaces = new HashMap<Integer, SurfaceViewEx>();
    private final Map<String, JSONObject> settings = new HashMap<String, JSONObject>();
    private final Map<String, String> channelCaptions = new HashMap<String, String>();
    private final Map<String, String> videoPasswords = new HashMap<String, String>();
    /** Encrypted clips: path -> the password they were encrypted with. */
    private final Map<String, String> clipPasswords = new HashMap<String, String>();

    private final Map<String, Host> hosts = new LinkedHashMap<String, Host>();
    /** Alarms raised by the devices, oldest first: id -> alarm as getAlarmInfoByAlarmId answers it. */
    private final Map<String, JSONObject> alarms = new LinkedHashMap<String, JSONObject>();
    private int alarmSeq;
    private final List<RecodeFile> recordFiles = new ArrayList<RecodeFile>();
    private int nextRecordId = 1;
    private final Map<String, FavouriteGroup> favouriteGroups = new LinkedHashMap<String, FavouriteGroup>();
    private final Map<String, String> favouriteTags = new HashMap<String, String>();
    private int nextGroupId = 1;
    private SystemConfig systemConfig;

    private String databasePath;
    private String appPath;

    public static synchronized BusinessController getInstance() {
        if (instance == null) {
            instance = new BusinessController();
        }
        return instance;
    }

    // ------------------------------------------------------------------ start-up and listeners

    /** Opens the local database: it holds the hosts of stubs/sdk-data/devices.json besides those added since. */
    public synchronized int ptInit(String databasePath, String appPath, String crashPath) {
        this.databasePath = databasePath;
        this.appPath = appPath;
        try {
            addHosts(data(DEVICES_FILE).getJSONArray("hosts"));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "device data " + e.getMessage());
            return -1;
        }
        return 0;
    }

    public synchronized int init(String databasePath, String appPath, String crashPath, String imei, int countryAreaVersion) {
        return ptInit(databasePath, appPath, crashPath);
    }

    /** A data file of the stand-in (stubs/sdk-data). */
    private static JSONObject data(String file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
    }

    /** Adds the hosts (id, productId, caption, connType, username, password, channel captions) not yet held. */
    private void addHosts(JSONArray list) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            if (hosts.containsKey(json.getString("id"))) {
                continue;
            }
            Host host = new Host();
            host.setStrId(json.getString("id"));
            host.setStrProductId(json.getString("productId"));
            host.setStrCaption(json.getString("caption"));
            host.setiConnType(json.getInt("connType"));
            host.setUsername(json.getString("username"));
            host.setPassword(json.getString("password"));
            JSONArray captions = json.getJSONArray("channels");
            for (int num = 0; num < captions.length(); num++) {
                Channel channel = new Channel();
                channel.setStrId(host.getStrId() + "-" + num);
                channel.setiNum(num);
                channel.setStrCaption(captions.getString(num));
                host.getChannels().add(channel);
            }
            hosts.put(host.getStrId(), host);
        }
    }

    public synchronized void setMainNotifyListener(MainNotifyListener listener) {
        mainListener = listener;
    }

    public synchronized void setMainNotifyListenerFromLogonController(MainNotifyListener listener) {
        logonListener = listener;
    }

    private void notifyMain(final int fd, final int type, final String msg, final int ret) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MainNotifyListener screen;
                MainNotifyListener logon;
                synchronized (BusinessController.this) {
                    screen = mainListener;
                    logon = logonListener;
                }
                if (screen != null) {
                    screen.MainNotifyFun(fd, type, msg, ret, null);
                }
                if (logon != null && logon != screen) {
                    logon.MainNotifyFun(fd, type, msg, ret, null);
                }
            }
        });
    }

    // ------------------------------------------------------------------ tasks

    private interface Reply {
        String build() throws JSONException;
    }

    private static class Task {
        MessageCallBackController callBack;
        Reply reply;
        /** The reply asks the platform over the network, so it is built on a thread of its own. */
        boolean network;
    }

    private synchronized int newTask(MessageCallBackController callBack, Reply reply) {
        if (callBack == null) {
            return -1;
        }
        Task task = new Task();
        task.callBack = callBack;
        task.reply = reply;
        int fd = nextFd++;
        tasks.put(fd, task);
        return fd;
    }

    private synchronized int newNetworkTask(MessageCallBackController callBack, Reply reply) {
        int fd = newTask(callBack, reply);
        if (fd != -1) {
            tasks.get(fd).network = true;
        }
        return fd;
    }

    /** Runs a task made by one of the calls taking a MessageCallBackController; its reply is posted. */
    public int startTask(final int fd) {
        final Task task;
        synchronized (this) {
            task = tasks.get(fd);
        }
        if (task == null) {
            return -1;
        }
        if (task.network) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    answer(fd, task);
                }
            }, "sdk-task-" + fd).start();
        } else {
            answer(fd, task);
        }
        return 0;
    }

    private void answer(int fd, Task task) {
        String reply;
        try {
            reply = task.reply.build();
        } catch (JSONException e) {
            Log.e(TAG, "task " + fd + " " + e.getMessage());
            reply = "{\"ret\":-1}";
        }
        task.callBack.post(fd, reply, 0, 0);
    }

    public synchronized int stopTask(int fd) {
        return tasks.remove(fd) == null ? -1 : 0;
    }

    public int stopTaskEx(int fd) {
        return stopTask(fd);
    }

    synchronized boolean isTaskAlive(int fd) {
        return tasks.containsKey(fd);
    }

    private static String ok(Object content) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ret", 0);
        if (content != null) {
            json.put("content", content);
        }
        return json.toString();
    }

    private static String fail(int ret) throws JSONException {
        return new JSONObject().put("ret", ret).toString();
    }

    // ------------------------------------------------------------------ device logon

    private static class Logon {
        String devId;
        int type;
        boolean online = true;
    }

    /** Logs on to a device; the handle is returned at once and EVENT_LOGON_SUCCESS follows. */
    public int sdkLogonHostByType(String devId, int type, LogonHostInfo info) {
        if (TextUtils.isEmpty(devId)) {
            return -1;
        }
        int fd;
        synchronized (this) {
            Logon logon = new Logon();
            logon.devId = devId;
            logon.type = type;
            fd = nextFd++;
            logons.put(fd, logon);
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("dev_id", devId);
            msg.put("channel_num", channelCount(devId));
        } catch (JSONException ignored) {
        }
        notifyMain(fd, EVENT_LOGON_SUCCESS, msg.toString(), 0);
        return fd;
    }

    public synchronized int sdkLogoffHost(int fd) {
        if (logons.remove(fd) == null) {
            return -1;
        }
        Iterator<Map.Entry<Integer, Stream>> it = streams.entrySet().iterator();
        while (it.hasNext()) {
            Stream stream = it.next().getValue();
            if (stream.logonFd == fd) {
                stream.closeRecord();
                it.remove();
            }
        }
        return 0;
    }

    /** 0 while the handle is logged on, -1 otherwise. */
    public synchronized int sdkIsLogon(int fd) {
        Logon logon = logons.get(fd);
        return logon != null && logon.online ? 0 : -1;
    }

    private synchronized String devIdOf(int logonFd) {
        Logon logon = logons.get(logonFd);
        return logon == null ? null : logon.devId;
    }

    // ------------------------------------------------------------------ streams

    private static final int KIND_REAL = 0;
    private static final int KIND_HARD = 1;
    private static final int KIND_TALK = 2;
    private static final int KIND_LOCAL = 3;

    private static class Stream {
        int kind;
        int logonFd;
        String devId;
        int channel;
        boolean sound;
        OutputStream record;
        long recordStart;
        int ptzCmd = -1;
        // playback clock: position at anchor, moving at speed while playing
        long startMs;
        long stopMs;
        long anchorPosMs;
        long anchorWallMs;
        double speed = 1;
        boolean playing;
        boolean endReported;
        String path;
        /** The password of an encrypted clip until it is decrypted. */
        String password;

        long position() {
            long pos = anchorPosMs;
            if (playing) {
                pos += (long) ((System.currentTimeMillis() - anchorWallMs) * speed);
            }
            return Math.max(startMs, Math.min(stopMs, pos));
        }

        void setClock(long pos, boolean play, double newSpeed) {
            anchorPosMs = Math.max(startMs, Math.min(stopMs, pos));
            anchorWallMs = System.currentTimeMillis();
            playing = play;
            speed = newSpeed;
        }

        void closeRecord() {
            if (record != null) {
                try {
                    // The stream's data at 64 KB a second (no frames arrive here), one line per
                    // started second, so a recording has the size of one (callers drop <= 40 KB).
                    char[] data = new char[64 * 1024 - 12];
                    Arrays.fill(data, 'A');
                    String second = "{\"data\":\"" + new String(data) + "\"}\n";
                    for (long ms = recordStart; ms < System.currentTimeMillis(); ms += 1000) {
                        record.write(second.getBytes("UTF-8"));
                    }
                    record.write((endLine() + "\n").getBytes("UTF-8"));
                    record.close();
                } catch (IOException e) {
                    Log.e(TAG, "record close " + e.getMessage());
                }
                record = null;
            }
        }

        private String endLine() {
            return "{\"end\":" + System.currentTimeMillis() + "}";
        }
    }

    private void registerSurface(SurfaceView surface, int count) {
        if (surface == null) {
            return;
        }
        synchronized (this) {
            if (surfaces.containsKey(surface.getId())) {
                return;
            }
        }
        SurfaceViewEx ex = new SurfaceViewEx();
        ex.setSurfaceView(surface);
        ex.setX(0);
        ex.setY(0);
        ex.setWidth(surface.getWidth());
        ex.setHeight(surface.getHeight());
        ex.setIndex(0);
        ex.setCount(count <= 0 ? 1 : count);
        setSurfaceView(surface.getId(), ex);
    }

    public synchronized void setSurfaceView(int id, SurfaceViewEx surfaceViewEx) {
        surfaces.put(id, surfaceViewEx);
    }

    public synchronized SurfaceViewEx getSurfaceViewEx(int id) {
        return surfaces.get(id);
    }

    private synchronized Stream stream(int fd, int kind) {
        Stream stream = streams.get(fd);
        return stream != null && stream.kind == kind ? stream : null;
    }

    private synchronized Stream anyStream(int fd) {
        return streams.get(fd);
    }

    private synchronized int addStream(Stream stream) {
        int fd = nextFd++;
        streams.put(fd, stream);
        return fd;
    }

    // ---- live video

    /** Starts live video of a channel of a logged-on device; EVENT_REALPLAY_STARTED follows. */
    public int sdkRealplayStart(int logonFd, RealPlayInfo info, SurfaceView surface) {
        String devId = devIdOf(logonFd);
        if (devId == null || info == null || surface == null) {
            return -1;
        }
        registerSurface(surface, info.m_count);
        Stream stream = new Stream();
        stream.kind = KIND_REAL;
        stream.logonFd = logonFd;
        stream.devId = devId;
        stream.channel = info.m_iChannel;
        int fd = addStream(stream);
        notifyMain(fd, EVENT_REALPLAY_STARTED, "", 0);
        return fd;
    }

    public synchronized int sdkRealplayStop(int playFd) {
        Stream stream = stream(playFd, KIND_REAL);
        if (stream == null) {
            return -1;
        }
        stream.closeRecord();
        streams.remove(playFd);
        return 0;
    }

    public synchronized int sdkRealplayOpenSound(int playFd) {
        Stream stream = stream(playFd, KIND_REAL);
        if (stream == null) {
            return -1;
        }
        stream.sound = true;
        return 0;
    }

    public synchronized int sdkRealplayCloseSound(int playFd) {
        Stream stream = stream(playFd, KIND_REAL);
        if (stream == null) {
            return -1;
        }
        stream.sound = false;
        return 0;
    }

    /** Bytes per second on a live stream: -1 for an unknown fd, 0 as no frames arrive. */
    public synchronized int getRealplayRxBytesPerSec(int playFd) {
        return stream(playFd, KIND_REAL) == null ? -1 : 0;
    }

    public int sdkRealplayCapturePic(int playFd, int type, String path) {
        Stream stream = anyStream(playFd);
        if (stream == null) {
            return -1;
        }
        return writeSnapshot(path, stream.devId, stream.channel, System.currentTimeMillis());
    }

    /** Records the stream into fileName until sdkStopRecord; the file holds a small header. */
    public synchronized int sdkStartRecord(int playFd, String fileName) {
        Stream stream = anyStream(playFd);
        if (stream == null || TextUtils.isEmpty(fileName) || stream.record != null) {
            return -1;
        }
        try {
            File file = new File(fileName);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            JSONObject head = new JSONObject();
            head.put("device", stream.devId);
            head.put("channel", stream.channel);
            head.put("start", System.currentTimeMillis());
            out.write((SDV_MAGIC + "\n" + head.toString() + "\n").getBytes("UTF-8"));
            stream.record = out;
            stream.recordStart = head.getLong("start");
            return 0;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "record open " + e.getMessage());
            return -1;
        }
    }

    public synchronized int sdkStopRecord(int playFd) {
        Stream stream = anyStream(playFd);
        if (stream == null || stream.record == null) {
            return -1;
        }
        stream.closeRecord();
        return 0;
    }

    public synchronized int sdkPTZControlEx2(int playFd, Client_PTZ_Command command, int level) {
        Stream stream = stream(playFd, KIND_REAL);
        if (stream == null || command == null) {
            return -1;
        }
        stream.ptzCmd = command.cmd == SDKMacro.PTZ_CMD_STOP ? -1 : command.cmd;
        return 0;
    }

    // ---- talk

    public int sdkStartTalkByType(int logonFd, int channel, TalkInfo info, int param, Object data) {
        String devId = devIdOf(logonFd);
        if (devId == null || info == null) {
            return -1;
        }
        Stream stream = new Stream();
        stream.kind = KIND_TALK;
        stream.logonFd = logonFd;
        stream.devId = devId;
        stream.channel = channel;
        int fd = addStream(stream);
        notifyMain(fd, EVENT_TALK_CONNECTED, "", 0);
        return fd;
    }

    public int sdkStartTalk(int logonFd, TalkInfo info, int param, Object data) {
        return sdkStartTalkByType(logonFd, 0, info, param, data);
    }

    public synchronized int sdkTalkControl(int talkFd, int capture, int play) {
        Stream stream = stream(talkFd, KIND_TALK);
        if (stream == null) {
            return -1;
        }
        stream.sound = play != 0;
        return 0;
    }

    public synchronized int sdkStopTalk(int talkFd) {
        return stream(talkFd, KIND_TALK) == null || streams.remove(talkFd) == null ? -1 : 0;
    }

    // ---- playback of device recordings

    /** Searches the recordings of a channel; the reply is a JSON array of whole-hour files. */
    public int ptSdkFindFileEx(int type, final FileInfo info, final LogonParaMsInfo para, MessageCallBackController callBack) {
        if (info == null || info.startTime == null || info.endTime == null) {
            return -1;
        }
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                long start = millis(info.startTime);
                long end = millis(info.endTime);
                return recordFiles(info.ch, start, end).toString();
            }
        });
    }

    private static JSONArray recordFiles(int ch, long start, long end) throws JSONException {
        JSONArray files = new JSONArray();
        long now = System.currentTimeMillis();
        end = Math.min(end, now);
        start = Math.max(start, now - RECORD_KEEP_MS);
        if (end <= start) {
            return files;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        Calendar hour = Calendar.getInstance();
        hour.setTimeInMillis(start);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        while (hour.getTimeInMillis() < end) {
            long fileStart = Math.max(start, hour.getTimeInMillis());
            hour.add(Calendar.HOUR_OF_DAY, 1);
            long fileEnd = Math.min(end, hour.getTimeInMillis());
            long seconds = (fileEnd - fileStart) / 1000;
            if (seconds <= 0) {
                continue;
            }
            JSONObject file = new JSONObject();
            file.put("filename", String.format(Locale.US, "ch%02d_%s.sdv", ch, name.format(fileStart)));
            file.put("size", (int) Math.min(Integer.MAX_VALUE, seconds * RECORD_BYTES_PER_SEC));
            file.put("filetype", 0);
            file.put("ch", ch);
            file.put("starttime", format.format(fileStart));
            file.put("endtime", format.format(fileEnd));
            files.put(file);
        }
        return files;
    }

    /** Plays a device's recordings from m_iStarttime to m_iStoptime; EVENT_HARDPLAY_STARTED follows. */
    public int sdkHardplayStart(int logonFd, HardPlayInfo info, SurfaceView surface) {
        String devId = devIdOf(logonFd);
        if (devId == null || info == null || surface == null || info.m_iStarttime == null || info.m_iStoptime == null) {
            return -1;
        }
        long start = millis(info.m_iStarttime);
        // Recordings end now: a window reaching into the future plays up to now.
        long stop = Math.min(millis(info.m_iStoptime), System.currentTimeMillis());
        if (stop <= start || start < System.currentTimeMillis() - RECORD_KEEP_MS) {
            return -1;
        }
        registerSurface(surface, 1);
        Stream stream = new Stream();
        stream.kind = KIND_HARD;
        stream.logonFd = logonFd;
        stream.devId = devId;
        stream.channel = info.m_iChannel;
        stream.startMs = start;
        stream.stopMs = stop;
        stream.setClock(start, true, 1);
        int fd = addStream(stream);
        notifyMain(fd, EVENT_HARDPLAY_STARTED, "", 0);
        return fd;
    }

    public synchronized int sdkHardplayStop(int playFd) {
        Stream stream = stream(playFd, KIND_HARD);
        if (stream == null) {
            return -1;
        }
        stream.closeRecord();
        streams.remove(playFd);
        return 0;
    }

    /**
     * Controls a playback (or a local file play). PLAYER_FAST takes n as text in param and plays 2^n
     * times as fast (-1 is half speed);
     * HARD_PLAYER_BY_TIME_PLAY_TIME_EX puts the position, as local wall-clock seconds, in out[0].
     */
    public int sdkHardplayControl(int playFd, int cmd, String param, int len, int[] out) {
        boolean ended = false;
        synchronized (this) {
            Stream stream = anyStream(playFd);
            if (stream == null || (stream.kind != KIND_HARD && stream.kind != KIND_LOCAL)) {
                return -1;
            }
            long pos = stream.position();
            switch (cmd) {
                case SDKMacro.PLAYER_PLAY:
                    stream.setClock(pos, true, 1);
                    break;
                case SDKMacro.PLAYER_PAUSE:
                    stream.setClock(pos, false, stream.speed);
                    break;
                case SDKMacro.PLAYER_FAST:
                    int exponent;
                    try {
                        exponent = Integer.parseInt(param.trim());
                    } catch (RuntimeException e) {
                        return -1;
                    }
                    stream.setClock(pos, true, Math.pow(2, exponent));
                    break;
                case SDKMacro.PLAYER_STEP:
                    stream.setClock(pos + 40, false, stream.speed);
                    break;
                case SDKMacro.PLAYER_OPEN_AUDIO:
                    stream.sound = true;
                    break;
                case SDKMacro.PLAYER_CLOSE_AUDIO:
                    stream.sound = false;
                    break;
                case SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX:
                    if (out == null || out.length == 0) {
                        return -1;
                    }
                    out[0] = (int) ((pos + TimeZone.getDefault().getOffset(pos)) / 1000);
                    break;
                default:
                    return -1;
            }
            if (stream.kind == KIND_HARD && stream.playing && stream.position() >= stream.stopMs && !stream.endReported) {
                stream.endReported = true;
                ended = true;
            }
        }
        if (ended) {
            notifyMain(playFd, EVENT_PLAYBACK_STOPPED, "", 0);
        }
        return 0;
    }

    public int sdkHardplayCapturePic(int playFd, int type, String path) {
        Stream stream = stream(playFd, KIND_HARD);
        if (stream == null) {
            return -1;
        }
        return writeSnapshot(path, stream.devId, stream.channel, stream.position());
    }

    // ---- local file play

    /** Opens a local recording; its length comes from the record database or the file's header. */
    public int sdkPlayOpenFile(int decoderType, PlayInfo info, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return -1;
        }
        long length = localLength(path);
        Stream stream = new Stream();
        stream.kind = KIND_LOCAL;
        stream.path = path;
        stream.startMs = 0;
        stream.stopMs = length;
        stream.setClock(0, false, 1);
        synchronized (this) {
            stream.password = clipPasswords.get(path);
        }
        int fd = addStream(stream);
        if (stream.password != null) {
            notifyMain(fd, EVENT_VIDEO_ENCRYPTED, "", 0);
        }
        return fd;
    }

    private long localLength(String path) {
        synchronized (this) {
            for (RecodeFile file : recordFiles) {
                if (path.equals(file.getStrSavePath())) {
                    long start = parse(file.getStrStartDate() + " " + file.getStrStartTime());
                    long end = parse(file.getStrEndDate() + " " + file.getStrEndTime());
                    if (start > 0 && end > start) {
                        return end - start;
                    }
                }
            }
        }
        long start = -1;
        long end = -1;
        BufferedReader reader = null;
        try {
            byte[] magic = new byte[SDV_MAGIC.length()];
            FileInputStream in = new FileInputStream(path);
            int n = in.read(magic);
            in.close();
            reader = new BufferedReader(new FileReader(path));
            if (n == magic.length && SDV_MAGIC.equals(new String(magic, "UTF-8")) && SDV_MAGIC.equals(reader.readLine())) {
                String line;
                while ((line = reader.readLine()) != null) {
                    JSONObject json = new JSONObject(line);
                    start = json.optLong("start", start);
                    end = json.optLong("end", end);
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "header " + e.getMessage());
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ignored) {
            }
        }
        if (start > 0 && end > start) {
            return end - start;
        }
        return Math.max(1000, new File(path).length() * 1000 / RECORD_BYTES_PER_SEC);
    }

    private synchronized int local(int fd, boolean play, double speed, long pos) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null) {
            return -1;
        }
        stream.setClock(pos < 0 ? stream.position() : pos, play, speed);
        return 0;
    }

    public int sdkPlayPlay(int fd) {
        return local(fd, true, 1, -1);
    }

    public int sdkPlayPause(int fd) {
        Stream stream = stream(fd, KIND_LOCAL);
        return stream == null ? -1 : local(fd, false, stream.speed, -1);
    }

    public int sdkPlayStop(int fd) {
        return local(fd, false, 1, 0);
    }

    public synchronized int sdkPlayCloseFile(int fd) {
        return stream(fd, KIND_LOCAL) == null || streams.remove(fd) == null ? -1 : 0;
    }

    public int sdkPlayStep(int fd) {
        Stream stream = stream(fd, KIND_LOCAL);
        return stream == null ? -1 : local(fd, false, 1, stream.position() + 40);
    }

    /** Plays 2^speed times faster. */
    public int sdkPlayFast(int fd, int speed) {
        return local(fd, true, Math.pow(2, speed), -1);
    }

    public int sdkPlayFastbackward(int fd) {
        return local(fd, true, -1, -1);
    }

    /** Position in percent of the file. */
    public synchronized int sdkPlayGetPos(int fd) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null || stream.stopMs <= 0) {
            return 0;
        }
        return (int) (stream.position() * 100 / stream.stopMs);
    }

    /** Played time in milliseconds. */
    public synchronized int sdkPlayGetPlayTime(int fd) {
        Stream stream = stream(fd, KIND_LOCAL);
        return stream == null ? 0 : (int) stream.position();
    }

    public synchronized int sdkPlaySetPos(int fd, int percent) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null || percent < 0 || percent > 100) {
            return -1;
        }
        stream.setClock(stream.stopMs * percent / 100, stream.playing, stream.speed);
        return 0;
    }

    public synchronized int sdkPlayOpenAudio(int fd) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null) {
            return -1;
        }
        stream.sound = true;
        return 0;
    }

    public synchronized int sdkPlayCloseAudio(int fd) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null) {
            return -1;
        }
        stream.sound = false;
        return 0;
    }

    public int sdkPlayCapturePic(int fd, int type, String path) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null || stream.password != null) {
            return -1;
        }
        return writeSnapshot(path, new File(stream.path).getName(), 0, System.currentTimeMillis());
    }

    /** Decrypts an open clip: 0 for its password (or a clip that is not encrypted), else -1 and 27. */
    public synchronized int sdkLocalPlayVideoDecrypt(int fd, String password) {
        Stream stream = stream(fd, KIND_LOCAL);
        if (stream == null) {
            return -1;
        }
        if (stream.password != null && !stream.password.equals(password)) {
            notifyMain(fd, EVENT_DECRYPT_FAILED, "", 0);
            return -1;
        }
        stream.password = null;
        return 0;
    }

    public synchronized String getVideoDecrypt(int type, String channelId) {
        String password = videoPasswords.get(type + "/" + channelId);
        return password == null ? "" : password;
    }

    public synchronized int setVideoDecrypt(int type, String channelId, String password) {
        if (channelId == null) {
            return -1;
        }
        videoPasswords.put(type + "/" + channelId, password);
        return 0;
    }

    // ---- captured pictures

    /** Writes a small JPEG naming the channel and time, as no frame is decoded to capture. */
    private int writeSnapshot(String path, String source, int channel, long time) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        Bitmap bitmap = null;
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            bitmap = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x30, 0x30, 0x38));
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(18);
            canvas.drawText(source + " ch" + channel, 16, 130, paint);
            canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time), 16, 160, paint);
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return -1;
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "capture " + e.getMessage());
            return -1;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    // ------------------------------------------------------------------ remote settings

    /** A setting kept per device and channel: the get and set codes and how the reply names fields. */
    private static class Family {
        final String name;
        final int get;
        final int set;
        final String[] alias;
        final String defaults;
        final boolean perType;

        Family(String name, int get, int set, boolean perType, String defaults, String... alias) {
            this.name = name;
            this.get = get;
            this.set = set;
            this.perType = perType;
            this.defaults = defaults;
            this.alias = alias;
        }
    }

    private static final Family[] FAMILIES = {
            new Family("video", 48, 29, false, "{\"brightness\":5,\"chroma\":5,\"contrast\":5,\"saturability\":5}",
                    "iVideoBrightness", "brightness", "iVideoChroma", "chroma", "iVideoConrtas", "contrast",
                    "iVideoSaturability", "saturability"),
            new Family("recordParam", 31, 32, false, "{\"preEnable\":1,\"delayTime\":30,\"preTime\":5}",
                    "pre_enable", "preEnable", "delay_time", "delayTime", "pre_time", "preTime"),
            new Family("alarmEnable", 2, 1, true, "{\"enabled\":0}", "enable", "enabled"),
            new Family("users", 36, 35, false, "{\"UserInfo\":[{\"name\":\"admin\",\"password\":\"\",\"auth\":1}]}",
                    "username", "name"),
            new Family("blackwhite", 39, 38, false, "{\"filtertype\":0,\"filterip\":[]}",
                    "filter_type", "filtertype", "filter_ip", "filterip"),
            new Family("recordMode", 33, 34, false, null),
            new Family("devTime", 7, 6, false, "{\"enable\":1,\"time_zone\":-1}"),
            new Family("version", 12, 13, false, "{\"devtype\":1,\"version\":\"V1.0.20190601\",\"ietype\":1,"
                    + "\"ie_version\":\"V1.0.20190601\",\"wgtype\":1,\"wg_version\":\"V1.0.20190601\",\"uitype\":1,"
                    + "\"ui_version\":\"V1.0.20190601\"}",
                    "dev_type", "devtype", "ieType", "ietype", "ieVersion", "ie_version", "wgType", "wgtype",
                    "wgVersion", "wg_version", "uiType", "uitype", "uiVersion", "ui_version"),
            new Family("osd", 9, 8, false, null, "caption_byte", "caption"),
            new Family("flip", -1, 4, false, "{\"flip\":0}"),
            new Family("syncTime", -1, 41, false, null),
            new Family("deviceState", -1, 37, false, null),
            new Family("channelNum", 15, -1, false, null),
            new Family("authority", 50, -1, false, null),
            new Family("portNum", 49, -1, false, null),
    };

    private static Family family(int code, boolean forSet) {
        for (Family family : FAMILIES) {
            if ((forSet ? family.set : family.get) == code) {
                return family;
            }
        }
        return null;
    }

    /** The host of the local database a device id (its host or product id) names, else null. */
    private synchronized Host held(String devId) {
        for (Host host : hosts.values()) {
            if (devId.equals(host.getStrId()) || devId.equals(host.getStrProductId())) {
                return host;
            }
        }
        return null;
    }

    /** A held device has the channels of its host in the local database. */
    private synchronized int channelCount(String devId) {
        JSONObject stored = settings.get(devId + "/0/channelNum");
        Host host = held(devId);
        int count = host == null ? DEFAULT_CHANNELS : channels(host).size();
        return stored == null ? count : stored.optInt("num", count);
    }

    private String key(String devId, int channel, Family family, JSONObject typed) {
        String key = devId + "/" + channel + "/" + family.name;
        if (family.perType && typed != null) {
            key += "/" + typed.opt("type");
        }
        return key;
    }

    /** What the device holds for this setting: the last stored value, else a new device's default. */
    private synchronized JSONObject current(String devId, int channel, Family family, JSONObject request) throws JSONException {
        JSONObject stored = settings.get(key(devId, channel, family, request));
        if (stored != null) {
            return new JSONObject(stored.toString());
        }
        JSONObject value;
        if ("recordMode".equals(family.name)) {
            value = defaultRecordMode();
        } else if ("osd".equals(family.name)) {
            Host host = held(devId);
            Channel held = host == null ? null : getChannelId(host.getStrId(), String.valueOf(channel - 1));
            value = new JSONObject().put("caption", held == null ? "Channel" + channel : held.getStrCaption());
        } else if ("channelNum".equals(family.name)) {
            value = new JSONObject().put("num", channelCount(devId));
        } else if ("portNum".equals(family.name)) {
            value = new JSONObject().put("portNum", 4);
        } else if ("authority".equals(family.name)) {
            JSONArray all = new JSONArray();
            for (int i = 0; i < channelCount(devId); i++) {
                all.put(1);
            }
            value = new JSONObject().put("rmtRealplayAuth", all).put("rmtHardplayAuth", all).put("rmtPtzcontrolAuth", all);
        } else {
            value = new JSONObject(family.defaults == null ? "{}" : family.defaults);
        }
        if (family.perType && request != null) {
            value.put("type", request.opt("type"));
        }
        return value;
    }

    private static JSONObject defaultRecordMode() throws JSONException {
        JSONArray week = new JSONArray();
        for (int day = 0; day < 7; day++) {
            // A device's four time slots a day: the first records all day, the others are off.
            JSONArray rules = new JSONArray();
            rules.put(new JSONObject().put("enable", 1).put("mode", 1).put("start_time", 0).put("end_time", 86399));
            for (int slot = 1; slot < 4; slot++) {
                rules.put(new JSONObject().put("enable", 0).put("mode", 0).put("start_time", 0).put("end_time", 0));
            }
            week.put(new JSONObject().put("rec_rule", rules));
        }
        return new JSONObject().put("storage_time", 30).put("time_record", week);
    }

    private JSONObject request(Object config, Family family) throws JSONException {
        Object json = toJson(config, 0);
        JSONObject value = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
        for (int i = 0; i + 1 < family.alias.length; i += 2) {
            rename(value, family.alias[i], family.alias[i + 1]);
        }
        if ("users".equals(family.name)) {
            Iterator<String> keys = value.keys();
            while (keys.hasNext()) {
                Object v = value.get(keys.next());
                if (v instanceof JSONArray) {
                    value = new JSONObject().put("UserInfo", v);
                    break;
                }
            }
        }
        return value;
    }

    private static void rename(Object value, String from, String to) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.has(from) && !object.has(to)) {
                object.put(to, object.remove(from));
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                rename(object.get(keys.next()), from, to);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                rename(array.get(i), from, to);
            }
        }
    }

    private String getReply(int logonFd, int channel, int code, Object config) throws JSONException {
        String devId = devIdOf(logonFd);
        if (devId == null) {
            return fail(-1);
        }
        if (code == 40) {
            return ok(new JSONObject().put("alarm_enable", alarmMasks(devId)));
        }
        Family family = family(code, false);
        if (family == null) {
            return fail(-1);
        }
        return ok(current(devId, channel, family, request(config, family)));
    }

    /** One bit per alarm type (motion, loss, cover, smart) for each channel of the device. */
    private synchronized JSONArray alarmMasks(String devId) throws JSONException {
        Family family = family(1, true);
        JSONArray masks = new JSONArray();
        for (int ch = 1; ch <= channelCount(devId); ch++) {
            int mask = 0;
            for (int type = 0; type < 4; type++) {
                JSONObject typed = new JSONObject().put("type", type);
                if (current(devId, ch, family, typed).optInt("enabled") != 0) {
                    mask |= 1 << type;
                }
            }
            masks.put(mask);
        }
        return masks;
    }

    private String setReply(int logonFd, int channel, int code, Object config) throws JSONException {
        String devId = devIdOf(logonFd);
        Family family = family(code, true);
        if (devId == null || family == null) {
            return fail(-1);
        }
        JSONObject value = request(config, family);
        if (family.get != -1 || "flip".equals(family.name)) {
            synchronized (this) {
                JSONObject merged = current(devId, channel, family, value);
                Iterator<String> keys = value.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // A storage time of -1 leaves the device's as it is (the record-mode screen
                    // always sends -1 with the week's schedule).
                    if ("recordMode".equals(family.name) && "storage_time".equals(k) && value.optInt(k) == -1) {
                        continue;
                    }
                    merged.put(k, value.get(k));
                }
                settings.put(key(devId, channel, family, value), merged);
            }
        }
        return ok(null);
    }

    public int sdkGetConfigEx(final int logonFd, final int channel, final int code, final Object config, MessageCallBackController callBack) {
        if (devIdOf(logonFd) == null) {
            return -1;
        }
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                return getReply(logonFd, channel, code, config);
            }
        });
    }

    public int sdkSetconfigEx(final int logonFd, final int channel, final int code, final Object config, MessageCallBackController callBack) {
        if (devIdOf(logonFd) == null || config == null) {
            return -1;
        }
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                return setReply(logonFd, channel, code, config);
            }
        });
    }

    /** Reads a setting straight into config's fields and setters. */
    public int sdkGetConfig(int logonFd, int channel, int code, Object config) {
        try {
            JSONObject reply = new JSONObject(getReply(logonFd, channel, code, config));
            if (reply.getInt("ret") != 0 || config == null) {
                return -1;
            }
            JSONObject content = reply.getJSONObject("content");
            Family family = family(code, false);
            if (family != null) {
                for (int i = 0; i + 1 < family.alias.length; i += 2) {
                    rename(content, family.alias[i + 1], family.alias[i]);
                }
            }
            if ("osd".equals(family == null ? null : family.name)) {
                content.put("captionByte", content.optString("caption_byte"));
            }
            fill(config, content);
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    public int sdkSetconfig(int logonFd, int channel, int code, Object config) {
        try {
            return new JSONObject(setReply(logonFd, channel, code, config)).getInt("ret");
        } catch (JSONException e) {
            return -1;
        }
    }

    public int sdkGetChannelConfig(int logonFd, int channel, int[] channelNum, int[] channelMask, String[] names) {
        String devId = devIdOf(logonFd);
        if (devId == null || channelNum == null || channelMask == null) {
            return -1;
        }
        int count = channelCount(devId);
        channelNum[0] = count;
        channelMask[0] = count >= 31 ? -1 : (1 << count) - 1;
        Family osd = family(8, true);
        for (int i = 0; names != null && i < count && i < names.length; i++) {
            try {
                names[i] = current(devId, i + 1, osd, null).optString("caption");
            } catch (JSONException e) {
                names[i] = "Channel" + (i + 1);
            }
        }
        return 0;
    }

    /** Renames a channel in the local database. */
    public synchronized int modifyChannelCaption(String channelId, String caption) {
        if (channelId == null || caption == null) {
            return -1;
        }
        channelCaptions.put(channelId, caption);
        for (Host host : hosts.values()) {
            for (Channel channel : channels(host)) {
                if (channelId.equals(channel.getStrId())) {
                    channel.setStrCaption(caption);
                }
            }
        }
        return 0;
    }

    // ---- reflection between setting objects and JSON

    private static Object toJson(Object value, int depth) throws JSONException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value == null ? JSONObject.NULL : value;
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value, java.nio.charset.Charset.forName("UTF-8")).trim();
        }
        if (depth > 5) {
            return JSONObject.NULL;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i), depth + 1));
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item, depth + 1));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    object.put(field.getName(), toJson(field.get(value), depth + 1));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                property = name.substring(2);
            } else {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            if (object.has(property)) {
                continue;
            }
            try {
                object.put(property, toJson(method.invoke(value), depth + 1));
            } catch (Exception ignored) {
            }
        }
        return object;
    }

    private static void fill(Object target, JSONObject content) {
        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = content.opt(key);
            try {
                Field field = target.getClass().getField(key);
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(target, convert(value, field.getType()));
                    continue;
                }
            } catch (Exception ignored) {
            }
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method method : target.getClass().getMethods()) {
                if ((method.getName().equals(setter) || method.getName().equals("set" + key))
                        && method.getParameterTypes().length == 1) {
                    try {
                        method.invoke(target, convert(value, method.getParameterTypes()[0]));
                        break;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) throws JSONException {
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == short.class || type == Short.class) return ((Number) value).shortValue();
        if (type == String.class) return String.valueOf(value);
        if (type == byte[].class) return String.valueOf(value).getBytes(java.nio.charset.Charset.forName("UTF-8"));
        if (type.isArray() && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Object out = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(out, i, convert(array.get(i), type.getComponentType()));
            }
            return out;
        }
        return value;
    }

    // ------------------------------------------------------------------ device-side tasks

    /** Fetches an alarm picture from a device into savePath: the stand-in writes its snapshot. */
    public int sdkGetPicture(final String savePath, final String hostId, final int channel, int alarmType,
            final Client_DVR_TIME time, int timeout, MessageCallBackController callBack) {
        if (TextUtils.isEmpty(savePath) || time == null) {
            return -1;
        }
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                if (writeSnapshot(savePath, hostId, channel, millis(time)) != 0) {
                    return fail(-1);
                }
                return ok(new JSONObject().put("pic_path", savePath));
            }
        });
    }

    /** Device facts for a local host: its channel count and the versions it reports. */
    public int getHostinfo(final String productId, MessageCallBackController callBack) {
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                JSONObject v = current(productId, 0, family(12, false), null);
                JSONObject content = new JSONObject();
                content.put("devTypeId", v.optInt("devtype"));
                content.put("kernelVersion", v.optString("version"));
                content.put("wgVersion", v.optString("wg_version"));
                content.put("ieVersion", v.optString("ie_version"));
                content.put("uiVersion", v.optString("ui_version"));
                content.put("ieType", v.optInt("ietype"));
                content.put("wgType", v.optInt("wgtype"));
                content.put("uiType", v.optInt("uitype"));
                content.put("devPMValue", v.optInt("devtype"));
                content.put("alarmInCount", current(productId, 0, family(49, false), null).optInt("portNum"));
                content.put("ability", "1:1:1:1");
                content.put("channelCount", channelCount(productId));
                return ok(content);
            }
        });
    }

    /** Compares device versions with the newest the stand-in knows: the device's own, so no update. */
    public int haveNewVersion(final int devType, final String version, final int ieType, final String ieVersion,
            final int wgType, final String wgVersion, final int uiType, final String uiVersion,
            MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                JSONObject content = new JSONObject();
                content.put("update", 0);
                content.put("kernel_type", devType);
                content.put("kernel_version", version);
                content.put("ie_type", ieType);
                content.put("ie_version", ieVersion);
                content.put("wg_type", wgType);
                content.put("wg_version", wgVersion);
                content.put("ui_type", uiType);
                content.put("ui_version", uiVersion);
                content.put("kernel_description", "");
                content.put("wg_description", "");
                return ok(content);
            }
        });
    }

    /** Records the versions a device was upgraded to. */
    public int modifyDeviceVersionEx(final String hostId, final int devType, final String version, final int ieType,
            final String ieVersion, final int wgType, final String wgVersion, final int uiType, final String uiVersion,
            MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                JSONObject v = new JSONObject().put("devtype", devType).put("version", version).put("ietype", ieType)
                        .put("ie_version", ieVersion).put("wgtype", wgType).put("wg_version", wgVersion)
                        .put("uitype", uiType).put("ui_version", uiVersion);
                synchronized (BusinessController.this) {
                    settings.put(hostId + "/0/version", v);
                }
                return ok(null);
            }
        });
    }

    /** The newest app version, as the version entry of VERSION_FILE gives it: {version, filePath, param}. */
    public int getLastestVersion(int version, MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                try {
                    return ok(data(VERSION_FILE));
                } catch (IOException e) {
                    Log.e(TAG, "version " + e.getMessage());
                    return fail(-1);
                }
            }
        });
    }

    // ------------------------------------------------------------------ platform queries over the SDK

    private static final String PLATFORM_OK = "API-COMMON-INF-OK";

    /** The platform the SDK is logged in to: one at a time, a new login ends the last one. */
    private static class PlatformLogin {
        String base;
        String userId;
        String token;
    }

    private PlatformLogin platformLogin;

    /**
     * Logs on to the platform at ip:port through its HTTP interface as the app's login does
     * (system id, then user name and password, then the login info naming the user's media
     * servers) and keeps the session for the platform queries below. The reply carries the user
     * id, the platform id and the first media server as the CMS; -1 when the platform is not
     * reached or refuses the user.
     */
    public int ptLogin(final String userName, final String password, String role, int a, int b, int c, String sysType,
            final String mac, String computerName, final String ip, final int port, String product,
            MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                synchronized (BusinessController.this) {
                    platformLogin = null;
                }
                String base = "http://" + ip + ":" + port;
                JSONObject system = content(platformCall(base + "/pangu/appmanage/getSystemInfo", null, null));
                if (system == null || TextUtils.isEmpty(system.optString("sysFlag"))) {
                    return fail(-1);
                }
                JSONObject body = new JSONObject();
                body.put("sysId", system.getString("sysFlag"));
                body.put("userName", userName);
                body.put("password", password);
                body.put("mac", new JSONArray().put(mac));
                JSONObject user = content(platformCall(base + "/pangu/appmanage/login", null, body));
                if (user == null || TextUtils.isEmpty(user.optString("token"))) {
                    return fail(-1);
                }
                PlatformLogin login = new PlatformLogin();
                login.base = base;
                login.userId = user.getString("id");
                login.token = user.getString("token");
                JSONObject reply = new JSONObject();
                reply.put("ret", 0);
                reply.put("content", login.userId);
                reply.put("platformId", user.optString("platformId"));
                JSONObject info = new JSONObject();
                info.put("userId", login.userId);
                info.put("method", 0);
                info.put("platformIp", ip);
                JSONObject current = content(platformCall(base + "/pangu/appmanage/getCurrentLoginInfo", login.token, info));
                JSONArray servers = current == null ? null : current.optJSONArray("devlist");
                if (servers != null && servers.length() > 0) {
                    reply.put("cms_id", servers.getJSONObject(0).optString("id"));
                    reply.put("cms_port", servers.getJSONObject(0).optInt("port"));
                }
                synchronized (BusinessController.this) {
                    platformLogin = login;
                }
                return reply.toString();
            }
        });
    }

    /**
     * The areas (orgs) of the user's tree on the logged-in platform, each with the counts of all,
     * online and offline channels at or below it (queryDeviceOrgTreeTotal).
     */
    public int ptQueryAreaChannelNum(final String userId, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                PlatformLogin login = platformLogin(userId);
                if (login == null) {
                    return fail(-1);
                }
                List<JSONObject> areas = new ArrayList<JSONObject>();
                JSONArray ids = new JSONArray();
                for (JSONObject node : platformTree(login, "")) {
                    if (node.getInt("typeId") != 5) {
                        areas.add(node);
                        ids.put(node.getString("objId"));
                    }
                }
                JSONArray totals = contents(platformCall(login.base + "/pangu/appmanage/queryDeviceOrgTreeTotal",
                        login.token, new JSONObject().put("devSidList", ids)));
                if (totals == null || totals.length() != areas.size()) {
                    return fail(-1);
                }
                JSONArray counts = new JSONArray();
                for (int i = 0; i < areas.size(); i++) {
                    JSONObject total = totals.getJSONObject(i);
                    int all = total.getInt("allNum");
                    counts.put(areas.get(i).put("devSumCount", all).put("devOnLineCount", total.getInt("onNum"))
                            .put("devOffLineCount", total.getInt("offNum")).put("status", total.getInt("status"))
                            .put("devOnLineRate", all == 0 ? 0 : total.getInt("onNum") * 100 / all));
                }
                return ok(counts);
            }
        });
    }

    /** The ids of the offline channels in the user's tree on the logged-in platform. */
    public int ptQueryDevTree(final String userId, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                PlatformLogin login = platformLogin(userId);
                if (login == null) {
                    return fail(-1);
                }
                JSONArray offline = new JSONArray();
                for (JSONObject node : platformTree(login, "")) {
                    if (node.getInt("typeId") == 5 && node.getInt("status") == 0) {
                        offline.put(node.getString("objId"));
                    }
                }
                return ok(offline);
            }
        });
    }

    /**
     * The nodes under the last id of path ("/" = the user's root area) on the logged-in platform,
     * of the listed node types (100 area, 5 channel) whose caption holds filter.
     */
    public int ptQueryObjByParentId(final String userId, final String nodeTypes, final String filter, long time,
            final String path, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                PlatformLogin login = platformLogin(userId);
                JSONArray children = login == null || path == null ? null
                        : platformChildren(login, path.substring(path.lastIndexOf('/') + 1));
                if (children == null) {
                    return fail(-1);
                }
                List<String> types = Arrays.asList(nodeTypes == null ? new String[0] : nodeTypes.split(","));
                JSONArray nodes = new JSONArray();
                for (int i = 0; i < children.length(); i++) {
                    JSONObject node = sdkNode(children.getJSONObject(i));
                    if (types.contains(node.getString("typeId"))
                            && (TextUtils.isEmpty(filter) || node.getString("caption").contains(filter))) {
                        nodes.put(node);
                    }
                }
                return ok(nodes);
            }
        });
    }

    /** The channels at or below an area of the user's tree on the logged-in platform. */
    public int ptGetObjsByAreaId(final String userId, final String areaId, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                PlatformLogin login = platformLogin(userId);
                if (login == null || TextUtils.isEmpty(areaId)) {
                    return fail(-1);
                }
                JSONArray channels = new JSONArray();
                for (JSONObject node : platformTree(login, areaId)) {
                    if (node.getInt("typeId") == 5) {
                        channels.put(node);
                    }
                }
                return ok(channels);
            }
        });
    }

    /** The platform login of this user, or null. */
    private synchronized PlatformLogin platformLogin(String userId) {
        return platformLogin != null && platformLogin.userId.equals(userId) ? platformLogin : null;
    }

    /**
     * The platform's tree nodes under parentId ("" = the user's root area itself): its areas and the
     * channels of its devices; null when the platform does not answer.
     */
    private static JSONArray platformChildren(PlatformLogin login, String parentId) throws JSONException {
        JSONObject body = new JSONObject().put("parentId", parentId).put("includeSelf", parentId.isEmpty())
                .put("deviceTypeList", new JSONArray().put("5")).put("isNeedPage", false);
        return contents(platformCall(login.base + "/pangu/device/queryDeviceOrgTree", login.token, body));
    }

    /** Every node below parentId, as the SDK gives nodes, depth first; a platform not answering fails the task. */
    private static List<JSONObject> platformTree(PlatformLogin login, String parentId) throws JSONException {
        List<JSONObject> nodes = new ArrayList<JSONObject>();
        JSONArray children = platformChildren(login, parentId);
        if (children == null) {
            throw new JSONException("no tree under '" + parentId + "'");
        }
        for (int i = 0; i < children.length(); i++) {
            JSONObject node = sdkNode(children.getJSONObject(i));
            nodes.add(node);
            if (node.getInt("typeId") != 5) {
                nodes.addAll(platformTree(login, node.getString("objId")));
            }
        }
        return nodes;
    }

    /** A platform tree node as the SDK gives it: an area (typeId 100) or a channel (5, status 1 online). */
    private static JSONObject sdkNode(JSONObject node) throws JSONException {
        boolean channel = "channel".equals(node.optString("typeName"));
        return new JSONObject().put("id", node.getString("id")).put("objId", node.getString("id"))
                .put("caption", node.optString("caption")).put("parentId", node.opt("parentId"))
                .put("typeId", channel ? 5 : 100).put("status", node.optInt("status"));
    }

    /**
     * A channel as the logged-in platform gives it for video play: the channel (type 5), its host
     * (type 4) and the host's media server (type 3), each the parentItem of the one before.
     * Refused (-1) without a platform login of this user, and for an id the platform does not
     * give as a channel of the user.
     */
    public int ptGetItemByIdEx(final String userId, final String objId, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                PlatformLogin login = platformLogin(userId);
                if (login == null || TextUtils.isEmpty(objId)) {
                    return fail(-1);
                }
                JSONObject play;
                try {
                    play = content(platformCall(login.base + "/pangu/appmanage/queryDeviceInfoForVideoPlay?sId="
                            + URLEncoder.encode(objId, "UTF-8"), login.token, null));
                } catch (UnsupportedEncodingException e) {
                    play = null;
                }
                if (play == null) {
                    return fail(-1);
                }
                JSONObject server = new JSONObject();
                server.put("typeId", 3);
                server.put("id", play.optString("msDeviceId"));
                server.put("ip", play.optString("msDeviceIp"));
                server.put("port", play.optInt("msDevicePort"));
                JSONObject host = new JSONObject();
                host.put("typeId", 4);
                host.put("id", play.optString("hostDeviceId"));
                host.put("caption", play.optString("hostCaption"));
                host.put("ip", play.optString("hostIp"));
                host.put("port", play.optInt("hostPort"));
                host.put("parentId", play.optString("devSupId"));
                host.put("parentItem", server);
                JSONObject channel = new JSONObject();
                channel.put("typeId", 5);
                channel.put("id", play.optString("chId"));
                channel.put("caption", play.optString("chCaption"));
                channel.put("ch", play.optInt("chNum"));
                channel.put("parentId", play.optString("hostDeviceId"));
                channel.put("parentItem", host);
                return ok(channel);
            }
        });
    }

    /** The content of a platform answer whose status is OK, or null. */
    private static JSONObject content(JSONObject answer) {
        return answer != null && PLATFORM_OK.equals(answer.optString("statusCode")) ? answer.optJSONObject("content") : null;
    }

    /** The list content of a platform answer whose status is OK, or null. */
    private static JSONArray contents(JSONObject answer) {
        return answer != null && PLATFORM_OK.equals(answer.optString("statusCode")) ? answer.optJSONArray("content") : null;
    }

    /** A GET (body null) or JSON POST to the platform, with its session token if any; null when it fails. */
    private static JSONObject platformCall(String url, String token, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
            reader.close();
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "platform " + url + " " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The alarm log as the platform lists it: the alarms the devices raised and, with a platform
     * login of this user, that platform's alarm logs; those of the span (empty bounds = all),
     * newest first, page (from 1) of count.
     */
    public int ptQueryLogBySourceObj(final String userId, final String startTime, final String endTime, final int count,
            final int page, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                List<JSONObject> logs = platformLogs(userId);
                synchronized (BusinessController.this) {
                    for (JSONObject alarm : alarms.values()) {
                        logs.add(new JSONObject().put("id", alarm.getString("id")).put("objId", alarm.getString("channelId"))
                                .put("objTypeId", 1).put("objCaption", alarm.getString("channelCaption"))
                                .put("cameraId", alarm.getString("channelId")).put("time", alarm.getString("dtTime"))
                                .put("logTypeId", alarm.getInt("alarmTypeId")).put("logTypeCaption", alarm.getString("alarmType"))
                                .put("description", alarm.getString("description")).put("haveRead", alarm.getInt("haveRead")));
                    }
                }
                List<JSONObject> span = new ArrayList<JSONObject>();
                for (JSONObject log : logs) {
                    String time = log.getString("time");
                    if ((TextUtils.isEmpty(startTime) || time.compareTo(startTime) >= 0)
                            && (TextUtils.isEmpty(endTime) || time.compareTo(endTime) <= 0)) {
                        int at = 0;
                        while (at < span.size() && span.get(at).getString("time").compareTo(time) > 0) {
                            at++;
                        }
                        span.add(at, log);
                    }
                }
                JSONArray answer = new JSONArray();
                for (int i = Math.max(page - 1, 0) * count; i < span.size() && i < Math.max(page, 1) * count; i++) {
                    answer.put(span.get(i));
                }
                return ok(answer);
            }
        });
    }

    /** The alarm logs of the platform that ptLogin logged on to, if this user is logged on there. */
    private List<JSONObject> platformLogs(String userId) throws JSONException {
        PlatformLogin login = platformLogin(userId);
        List<JSONObject> logs = new ArrayList<JSONObject>();
        JSONObject answer = login == null ? null
                : platformCall(login.base + "/Easy7/rest/log/queryLogBySourceObj", login.token, null);
        JSONArray content = answer == null || answer.optInt("ret", -1) != 0 ? null : answer.optJSONArray("content");
        for (int i = 0; content != null && i < content.length(); i++) {
            JSONObject log = content.getJSONObject(i);
            logs.add(new JSONObject().put("id", log.getString("id")).put("objId", log.getString("channelId"))
                    .put("objTypeId", 1).put("objCaption", log.optString("faceroadcaption", log.optString("roadCaption")))
                    .put("cameraId", log.getString("channelId")).put("time", log.getString("dtTime"))
                    .put("logTypeId", log.getInt("eventType")).put("logTypeCaption", "")
                    .put("description", log.optString("strDescription")).put("haveRead", 0));
        }
        return logs;
    }

    /**
     * The record templates the logged-in platform holds for a camera in the span (getRecTemplate),
     * as a bare array naming the storage server that keeps each ({dev_id}); -1 without a platform
     * login of this user.
     */
    public int ptGetRecTemplate(final String devId, final String startTime, final String endTime, final String userId,
            int type, MessageCallBackController callBack) {
        return newNetworkTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                PlatformLogin login = platformLogin(userId);
                JSONArray templates = login == null ? null
                        : contents(platformCall(login.base + "/pangu/appmanage/getRecTemplate", login.token,
                                new JSONObject().put("cameraId", devId).put("startTime", startTime).put("endTime", endTime)));
                if (templates == null) {
                    return fail(-1);
                }
                JSONArray servers = new JSONArray();
                for (int i = 0; i < templates.length(); i++) {
                    servers.put(new JSONObject().put("dev_id", templates.getJSONObject(i).optString("storageServerId")));
                }
                return servers.toString();
            }
        });
    }

    public int ptGetRecTemplateEx(String channelId, String startTime, String endTime, String userId, int type,
            String ip, int port, MessageCallBackController callBack) {
        return ptGetRecTemplate(channelId, startTime, endTime, userId, type, callBack);
    }

    /** The alarm log of the listed hosts, newest first, from start, at most count. */
    public int getAlarmInfoByHostList(final List<Host> hostList, final int start, final int count, MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                List<String> hostIds = new ArrayList<String>();
                for (Host host : hostList == null ? new ArrayList<Host>() : hostList) {
                    hostIds.add(host.getStrId());
                }
                List<JSONObject> listed = new ArrayList<JSONObject>();
                synchronized (BusinessController.this) {
                    for (JSONObject alarm : alarms.values()) {
                        if (hostIds.contains(alarm.getString("hostId"))) {
                            listed.add(0, alarm);
                        }
                    }
                }
                JSONArray content = new JSONArray();
                for (int i = Math.max(start, 0); i < listed.size() && content.length() < count; i++) {
                    content.put(listed.get(i));
                }
                return ok(content);
            }
        });
    }

    public int getAlarmInfoByAlarmId(final String alarmId, MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                synchronized (BusinessController.this) {
                    JSONObject alarm = alarmId == null ? null : alarms.get(alarmId);
                    return alarm == null ? fail(-1) : ok(new JSONObject(alarm.toString()));
                }
            }
        });
    }

    /** Marks read the alarms of the hosts whose product ids are listed (comma-separated; null = none). */
    public int signAllAlarmsAsReaded(final String productIds, MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                synchronized (BusinessController.this) {
                    List<String> products = productIds == null ? new ArrayList<String>() : Arrays.asList(productIds.split(","));
                    for (JSONObject alarm : alarms.values()) {
                        Host host = getHostById(alarm.getString("hostId"));
                        if (host != null && products.contains(host.getStrProductId())) {
                            alarm.put("haveRead", 1);
                        }
                    }
                }
                return ok(null);
            }
        });
    }

    /** Deletes the alarms with the listed ids (comma-separated). */
    public int deleteAlarms(final String ids, MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                synchronized (BusinessController.this) {
                    for (String id : ids == null ? new String[0] : ids.split(",")) {
                        alarms.remove(id.trim());
                    }
                }
                return ok(null);
            }
        });
    }

    /**
     * A device of a known host raises an alarm on channel number channelNum (as its push would
     * reach the SDK); it is kept unread in the alarm log. Returns the alarm id, null for an unknown host.
     */
    public synchronized String raiseAlarm(String hostId, int channelNum, int alarmTypeId, String alarmType) throws JSONException {
        Host host = getHostById(hostId);
        if (host == null) {
            return null;
        }
        Channel channel = null;
        for (Channel each : channels(host)) {
            if (each.getiNum() == channelNum) {
                channel = each;
            }
        }
        String id = String.valueOf(++alarmSeq);
        alarms.put(id, new JSONObject().put("id", id).put("sid", id).put("hostId", hostId).put("hostCaption", host.getStrCaption())
                .put("channel", channelNum).put("channelId", channel == null ? "" : channel.getStrId())
                .put("channelCaption", channel == null ? "" : channel.getStrCaption())
                .put("alarmTypeId", alarmTypeId).put("alarmType", alarmType).put("alarmStatus", 1).put("haveRead", 0)
                .put("description", "").put("param", "").put("retryTime", 0)
                .put("dtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
        return id;
    }

    /**
     * Adds the devices of a cloud account of stubs/sdk-data/devices.json to the local database;
     * an unknown account or a wrong password is refused with -11 (login failed).
     */
    public int getAllDeiviceForSync(final String account, final String password, MessageCallBackController callBack) {
        return newTask(callBack, new Reply() {
            @Override
            public String build() throws JSONException {
                JSONArray accounts;
                try {
                    accounts = data(DEVICES_FILE).getJSONArray("accounts");
                } catch (IOException e) {
                    return fail(-1);
                }
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject each = accounts.getJSONObject(i);
                    if (each.getString("account").equals(account) && each.getString("password").equals(password)) {
                        synchronized (BusinessController.this) {
                            addHosts(each.getJSONArray("hosts"));
                        }
                        return ok(null);
                    }
                }
                return fail(-11);
            }
        });
    }

    // ------------------------------------------------------------------ local database: hosts

    private static List<Channel> channels(Host host) {
        List<Channel> list = host.getChannels();
        return list == null ? new ArrayList<Channel>() : list;
    }

    public synchronized List<Host> getAllHosts() {
        return new ArrayList<Host>(hosts.values());
    }

    public synchronized List<Host> getAllHostsPublic(int type) {
        return getAllHosts();
    }

    public synchronized Host getHostById(String hostId) {
        return hostId == null ? null : hosts.get(hostId);
    }

    public synchronized int modifyLocalP2PHostEx(Host host) {
        if (host == null || host.getStrId() == null) {
            return -1;
        }
        hosts.put(host.getStrId(), host);
        return 0;
    }

    public synchronized int addChannels(String hostId, Channel[] list) {
        Host host = getHostById(hostId);
        if (host == null || list == null) {
            return -1;
        }
        List<Channel> channels = new ArrayList<Channel>();
        for (Channel channel : list) {
            String caption = channelCaptions.get(channel.getStrId());
            if (caption != null) {
                channel.setStrCaption(caption);
            }
            channels.add(channel);
        }
        host.setChannels(channels);
        return 0;
    }

    public synchronized Channel getChannelId(String hostId, String channelId) {
        Host host = getHostById(hostId);
        if (host == null || channelId == null) {
            return null;
        }
        for (Channel channel : channels(host)) {
            if (channelId.equals(channel.getStrId()) || channelId.equals(String.valueOf(channel.getiNum()))) {
                return channel;
            }
        }
        return null;
    }

    /** A device id resolves to the address of the local host holding it, else stays as given. */
    public synchronized String getIpByHostId(String productId) {
        for (Host host : hosts.values()) {
            if (productId != null && productId.equals(host.getStrProductId()) && !TextUtils.isEmpty(host.getAddress())) {
                return host.getAddress();
            }
        }
        return productId;
    }

    /** Cloud storage of a local host's channels: none enabled on a stand-in device. */
    public synchronized CloudAccount getHostCloudInfo(String productId) {
        for (Host host : hosts.values()) {
            if (productId != null && productId.equals(host.getStrProductId())) {
                CloudAccount account = new CloudAccount();
                account.setChannelsEnable(new int[channels(host).size()]);
                return account;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ local database: record files

    public synchronized int addRecordFile(String name, String path, Client_DVR_TIME start, Client_DVR_TIME end,
            int size, String channelId, int kind, String image) {
        if (TextUtils.isEmpty(path) || start == null || end == null) {
            return -1;
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        RecodeFile file = new RecodeFile();
        file.setStrId(String.valueOf(nextRecordId++));
        file.setStrFileName(name);
        file.setStrSavePath(path);
        file.setStrImage(image);
        file.setStrChannelId(channelId);
        file.setiFileType(kind);
        file.setStrStartDate(date.format(millis(start)));
        file.setStrStartTime(time.format(millis(start)));
        file.setStrEndDate(date.format(millis(end)));
        file.setStrEndTime(time.format(millis(end)));
        recordFiles.add(file);
        // A clip of a channel with a video password (type 1, as the local player keeps them) is
        // encrypted with it.
        String password = videoPasswords.get("1/" + channelId);
        if (kind == 0 && !TextUtils.isEmpty(password)) {
            clipPasswords.put(path, password);
        }
        return 0;
    }

    public synchronized ArrayList<RecodeFile> getAllRecordFiles() {
        return new ArrayList<RecodeFile>(recordFiles);
    }

    /** Removes a record file entry and its files (the picture or recording and its thumbnail). */
    public synchronized int deleteRecordFile(int id) {
        String strId = String.valueOf(id);
        for (Iterator<RecodeFile> it = recordFiles.iterator(); it.hasNext(); ) {
            RecodeFile file = it.next();
            if (strId.equals(file.getStrId())) {
                it.remove();
                deleteFiles(file);
                return 0;
            }
        }
        return -1;
    }

    private static void deleteFiles(RecodeFile file) {
        if (!TextUtils.isEmpty(file.getStrSavePath())) {
            new File(file.getStrSavePath()).delete();
        }
        if (!TextUtils.isEmpty(file.getStrImage())) {
            new File(file.getStrImage()).delete();
        }
    }

    public synchronized int deleteRecordFileByPath(String path) {
        boolean found = false;
        for (Iterator<RecodeFile> it = recordFiles.iterator(); it.hasNext(); ) {
            RecodeFile file = it.next();
            if (path != null && (path.equals(file.getStrSavePath()) || path.equals(file.getStrImage()))) {
                it.remove();
                deleteFiles(file);
                found = true;
            }
        }
        return found ? 0 : -1;
    }

    /**
     * Record files started between startTime and endTime ("yyyy-MM-dd HH:mm:ss") whose name holds
     * one of the host patterns, matched as the database does (LIKE '%pattern%': "_" is any one
     * character, "%" any run).
     */
    public synchronized ArrayList<RecodeFile> getSeniorSearch(String startTime, String endTime, String[] hostInfo) {
        long from = parse(startTime);
        long to = parse(endTime);
        List<java.util.regex.Pattern> patterns = new ArrayList<java.util.regex.Pattern>();
        for (int i = 0; hostInfo != null && i < hostInfo.length; i++) {
            if (hostInfo[i] != null) {
                patterns.add(like(hostInfo[i]));
            }
        }
        ArrayList<RecodeFile> found = new ArrayList<RecodeFile>();
        for (RecodeFile file : recordFiles) {
            long start = parse(file.getStrStartDate() + " " + file.getStrStartTime());
            if ((from > 0 && start < from) || (to > 0 && start > to)) {
                continue;
            }
            boolean match = patterns.isEmpty();
            String name = file.getStrFileName() == null ? "" : file.getStrFileName();
            for (java.util.regex.Pattern pattern : patterns) {
                match |= pattern.matcher(name).matches();
            }
            if (match) {
                found.add(file);
            }
        }
        return found;
    }

    private static java.util.regex.Pattern like(String pattern) {
        StringBuilder regex = new StringBuilder(".*");
        for (char c : pattern.toCharArray()) {
            if (c == '_') {
                regex.append('.');
            } else if (c == '%') {
                regex.append(".*");
            } else {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return java.util.regex.Pattern.compile(regex.append(".*").toString(), java.util.regex.Pattern.DOTALL);
    }

    // ------------------------------------------------------------------ local database: favourite groups

    private static final int NAME_EXISTS = -30;

    private boolean nameTaken(String tag, String name, String exceptId) {
        for (FavouriteGroup group : favouriteGroups.values()) {
            if (name.equals(group.getGroupName()) && tag.equals(favouriteTags.get(group.getGroupId()))
                    && !group.getGroupId().equals(exceptId)) {
                return true;
            }
        }
        return false;
    }

    private static FavouriteGroup copy(FavouriteGroup group) {
        FavouriteGroup copy = new FavouriteGroup();
        copy.setGroupId(group.getGroupId());
        copy.setGroupName(group.getGroupName());
        copy.setChannels(new ArrayList<Channel>(group.getChannels()));
        copy.setChannelCount(group.getChannels().size());
        return copy;
    }

    private FavouriteGroup newGroup(String tag, String name) {
        FavouriteGroup group = new FavouriteGroup();
        group.setGroupId(String.valueOf(nextGroupId++));
        group.setGroupName(name);
        group.setChannels(new ArrayList<Channel>());
        favouriteGroups.put(group.getGroupId(), group);
        favouriteTags.put(group.getGroupId(), tag);
        return group;
    }

    private static void addChannel(FavouriteGroup group, String channelId, String caption) {
        for (Channel channel : group.getChannels()) {
            if (channel.getStrId().equals(channelId)) {
                return;
            }
        }
        Channel channel = new Channel();
        channel.setStrId(channelId);
        channel.setStrCaption(caption == null ? "" : caption);
        channel.setIndex(group.getChannels().size());
        channel.setFavourite(true);
        group.getChannels().add(channel);
    }

    public synchronized List<FavouriteGroup> getFavoriteGroupByGroupTagEx(String tag) {
        List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
        for (FavouriteGroup group : favouriteGroups.values()) {
            if (tag != null && tag.equals(favouriteTags.get(group.getGroupId()))) {
                list.add(copy(group));
            }
        }
        return list;
    }

    public synchronized FavouriteGroup getFavoriteGroupByGroupIdEx(String groupId) {
        FavouriteGroup group = groupId == null ? null : favouriteGroups.get(groupId);
        return group == null ? null : copy(group);
    }

    public synchronized FavouriteGroup getFavoriteGroupByGroupId(String groupId) {
        return getFavoriteGroupByGroupIdEx(groupId);
    }

    public synchronized int addFavouriteGroupWithNameAndTag(String tag, String name, String channels) {
        return addFavoriteGroupExWithTag(tag, name, channels);
    }

    /** Adds a group; channels is "" or {"channel_ids":[...],"channel_captions":[...]}. -30: name taken. */
    public synchronized int addFavoriteGroupExWithTag(String tag, String name, String channels) {
        if (tag == null || TextUtils.isEmpty(name)) {
            return -1;
        }
        if (nameTaken(tag, name, null)) {
            return NAME_EXISTS;
        }
        JSONArray ids = null;
        JSONArray captions = null;
        if (!TextUtils.isEmpty(channels)) {
            try {
                JSONObject json = new JSONObject(channels);
                ids = json.getJSONArray("channel_ids");
                captions = json.optJSONArray("channel_captions");
            } catch (JSONException e) {
                return -1;
            }
        }
        FavouriteGroup group = newGroup(tag, name);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            addChannel(group, ids.optString(i), captions == null ? "" : captions.optString(i));
        }
        return 0;
    }

    public synchronized int addFavouriteGroupWithIDAndIndex(String groupId, String channelId, int index, String caption) {
        FavouriteGroup group = groupId == null ? null : favouriteGroups.get(groupId);
        if (group == null || channelId == null) {
            return -1;
        }
        addChannel(group, channelId, caption);
        return 0;
    }

    public synchronized int addFavoriteGroupChannel(String groupId, String channelId) {
        String caption = channelCaptions.get(channelId);
        return addFavouriteGroupWithIDAndIndex(groupId, channelId, 0, caption);
    }

    public synchronized int deleteFavoriteGroupChannel(String groupId, String channelId) {
        FavouriteGroup group = groupId == null ? null : favouriteGroups.get(groupId);
        if (group == null) {
            return -1;
        }
        for (Iterator<Channel> it = group.getChannels().iterator(); it.hasNext(); ) {
            if (it.next().getStrId().equals(channelId)) {
                it.remove();
                return 0;
            }
        }
        return -1;
    }

    public synchronized int deleteFavoriteGroup(String groupId) {
        if (groupId == null || favouriteGroups.remove(groupId) == null) {
            return -1;
        }
        favouriteTags.remove(groupId);
        return 0;
    }

    public synchronized int modifyFavoriteGroup(String groupId, String name) {
        FavouriteGroup group = groupId == null ? null : favouriteGroups.get(groupId);
        if (group == null || TextUtils.isEmpty(name)) {
            return -1;
        }
        if (nameTaken(favouriteTags.get(groupId), name, groupId)) {
            return NAME_EXISTS;
        }
        group.setGroupName(name);
        return 0;
    }

    // ------------------------------------------------------------------ local database: system config

    /** The local settings; a new install has alarm push and picture download on, one picture per capture. */
    public synchronized SystemConfig getSystemConfig() {
        if (systemConfig == null) {
            systemConfig = new SystemConfig();
            systemConfig.setAlarm_push(1);
            systemConfig.setDownload_picture(1);
            systemConfig.setSplit_snap(0);
            systemConfig.setScreenshots_number(1);
            systemConfig.setDisk_reserved_space(500);
        }
        return systemConfig;
    }

    public synchronized int setSystemConfig(SystemConfig config) {
        if (config == null) {
            return -1;
        }
        systemConfig = config;
        return 0;
    }

    // ------------------------------------------------------------------ QR codes

    /** Writes content as a QR code picture at path. */
    public int sdkMakeQrcodePicture(String content, String path) {
        return QrCode.write(content, path);
    }

    // ------------------------------------------------------------------ time helpers

    private static long millis(Client_DVR_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.year, time.month - 1, time.day, time.hour, time.minute, time.second);
        return calendar.getTimeInMillis();
    }

    private static long parse(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
