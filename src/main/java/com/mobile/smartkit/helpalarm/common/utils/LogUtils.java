/*
 * Writes each message to Android's Log at a level picked from the requested level and MYLOG_TYPE,
 * and, while file writing is on, appends it as a timestamped line to a per-day file under
 * MYLOG_PATH_SDCARD_DIR. Every public overload funnels into log; the Object ones call toString
 * first, so a null message throws. delFile removes the single file dated SDCARD_LOG_FILE_SAVE_DAYS
 * before today and runs only when a caller invokes it.
 */
package com.mobile.smartkit.helpalarm.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogUtils {
    public Context context;

    /**
     * With 'v' each level reaches its own Log method: e to Log.e, w to Log.w, d to Log.d, i to
     * Log.i.
     */
    private static char MYLOG_TYPE = 'v';// 输入log类型
    /**
     * At 0, getDateBefore returns today, so delFile deletes the current day's file.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;// sd卡中日志文件的最多保存天数
    private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称
    private static Boolean MYLOG_SWITCH = true; // 日志文件总开关
    private static Boolean MYLOG_WRITE_TO_FILE = true;// 日志写入文件开关
    private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/appLog/log";// 日志文件在sdcard中的路径
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss SSS");// 日志的输出格式
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

    public static void w(String tag, Object msg) { // 警告信息
        log(tag, msg.toString(), 'w');
    }

    public static void e(String tag, Object msg) { // 错误信息
        log(tag, msg.toString(), 'e');
    }

    public static void d(String tag, Object msg) {// 调试信息
        log(tag, msg.toString(), 'd');
    }

    public static void i(String tag, Object msg) {// 一般信息
        log(tag, msg.toString(), 'i');
    }

    public static void v(String tag, Object msg) {
        log(tag, msg.toString(), 'v');
    }

    public static void w(String tag, String text) {
        log(tag, text, 'w');
    }

    public static void e(String tag, String text) {
        log(tag, text, 'e');
    }

    public static void d(String tag, String text) {
        log(tag, text, 'd');
    }

    public static void i(String tag, String text) {
        log(tag, text, 'i');
    }

    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

    private static void log(String tag, String msg, char level) {
        if (MYLOG_SWITCH) {
            // A level that fails its test falls through to Log.v; with MYLOG_TYPE 'e', for
            // instance, a 'w' message is sent through Log.v.
            if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
                Log.e(tag, msg);
            } else if ('w' == level
                    && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.w(tag, msg);
            } else if ('d' == level
                    && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.d(tag, msg);
            } else if ('i' == level
                    && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }

            // File output ignores MYLOG_TYPE: every message reaches the file while both switches
            // are on.
            if (MYLOG_WRITE_TO_FILE) {
                writeLogtoFile(String.valueOf(level), tag, msg);
            }
        }
    }

    /**
     * The class lock, shared with delFile, keeps lines from interleaving and keeps the static
     * SimpleDateFormat objects, which are not thread-safe, from concurrent use.
     */
    private static synchronized void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        // A line is the millisecond timestamp, level letter, tag and text joined by four spaces;
        // the file name is the yyyy-MM-dd day plus MYLOGFILEName, so each day gets a new file.
        String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype + "    " + tag
                + "    " + text;
        File checkPath = Environment.getExternalStorageDirectory();
        checkPath = new File(MYLOG_PATH_SDCARD_DIR);
        if (!checkPath.exists()) {
            checkPath.mkdirs();
        }

        File file = new File(checkPath.toString(), needWriteFiel + MYLOGFILEName);
        if (!file.exists()) {
            try {
                //在指定的文件夹中创建文件
                file.createNewFile();
            } catch (Exception e) {
            }
        }
        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;
        try {
            filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered writer first flushes its pending line into the file.
                if (bufWriter != null) bufWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (filerWriter != null) filerWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定的日志文件
     */
    public static synchronized void delFile() {// 删除日志文件
        String needDelFiel = logfile.format(getDateBefore());
        File file = new File(MYLOG_PATH_SDCARD_DIR);
        File delfile = new File(file, needDelFiel + MYLOGFILEName);
        if (delfile.exists()) {
            delfile.delete();
        }
    }

    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // DATE is set below its current value and the lenient Calendar rolls over: on day 2 with 3
        // kept days it becomes -1, which resolves to three days earlier in the prior month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }
}
