/*
 * Persists login data in SharedPreferences as Gson JSON: the signed-in user and an alarm-handling
 * state go in the "user_login" file, and a list of saved local accounts goes in a separate file.
 * Every list operation is a read-modify-write: getAllPTLoginInfos deserializes the whole list, the
 * method edits it in memory, and savePTLoginInfos writes it back in full. The current account is
 * the stored entry whose in-use flag is set, and both get and delete act on the first such entry.
 * Each file is opened with MODE_MULTI_PROCESS, which asks Android to reload it when another
 * process has changed it.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.support.common.po.PTUser;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PT_LoginUtils {

    /**
     * One shared Gson instance serves every read and write in this class.
     */
    private static Gson gson = new Gson();

    /**
     * 获取账号登录信息
     */
    public static PTUser getUserInfo(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("user_login", Context.MODE_MULTI_PROCESS);
        String userJson = sp.getString("user_info", "");
        // An empty or missing stored value makes Gson return null, so callers get null when no
        // user has been saved.
        return gson.fromJson(userJson, PTUser.class);
    }

    /**
     * 保存账号信息
     */
    public static void saveUserInfo(Context ctx, PTUser user) {
        // commit() writes synchronously before returning, unlike the apply() used for the account
        // list.
        ctx.getSharedPreferences("user_login",
                Context.MODE_MULTI_PROCESS).edit().putString("user_info", gson.toJson(user)).commit();
    }

    /**
     * 保存报警处理状态
     */
    public static void saveAlarmDealInfo(Context ctx, int dealState) {
        // Shares the user_login file with the user JSON but uses its own int key.
        ctx.getSharedPreferences("user_login",
                Context.MODE_MULTI_PROCESS).edit().putInt("alarm_deal_info", dealState).commit();
    }

    /**
     * Serves as both the preferences file name and the key inside that file.
     */
    private static final String PT_LOGIN_INFO_KEY = "PT_LOGIN_INFO_KEY";

    /**
     * 保存账号列表
     */
    public static void savePTLoginInfos(List<PTLoginInfo> list, Context ctx){
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getAllPTLoginInfos in this process already sees the new list.
        ctx.getSharedPreferences(PT_LOGIN_INFO_KEY,
                Context.MODE_MULTI_PROCESS).edit().putString(PT_LOGIN_INFO_KEY, gson.toJson(list)).apply();
    }

    /**
     * 保存新的PTLoginInfo
     */
    public static void addPTLoginInfo(PTLoginInfo ptLoginInfo, Context ctx){
        // The result is null when nothing is stored yet; starting from an empty list lets the
        // first account be saved.
        List<PTLoginInfo> list = getAllPTLoginInfos(ctx);
        if(list == null){
            list = new ArrayList<>();
        }
        //类型为0时直接加入列表，否则替换同id的记录
        if(ptLoginInfo.getType() != 0){
            for (int i = 0; i < list.size(); i++) {
                if(ptLoginInfo.getId().equals(list.get(i).getId())){
                    list.set(i,ptLoginInfo);
                    break;
                }
            }
        }else{
            list.add(ptLoginInfo);
        }
        savePTLoginInfos(list,ctx);
    }


    /**
     * 获取所有本地账号信息
     */
    public static List<PTLoginInfo> getAllPTLoginInfos(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences(PT_LOGIN_INFO_KEY, Context.MODE_MULTI_PROCESS);
        String userJson = sp.getString(PT_LOGIN_INFO_KEY, "");
        // The TypeToken keeps the generic element type, so Gson builds PTLoginInfo objects rather
        // than maps; empty stored text yields null.
        return gson.fromJson(userJson,new TypeToken<List<PTLoginInfo>>(){}.getType());
    }

    /**
     * 删除选中本地账号
     */
    public static void deletePTLogininfos(List<PTLoginInfo> list, Context ctx){
        List<PTLoginInfo> logininfos = getAllPTLoginInfos(ctx);
        if (logininfos == null) {
            return;
        }
        // Removes every stored entry whose id matches any selected entry. Example: stored ids [a,
        // b, c] with selection [b] saves [a, c].
        Iterator<PTLoginInfo> iterator = logininfos.iterator();
        while (iterator.hasNext()){
            PTLoginInfo loginInfo = iterator.next();
            for (PTLoginInfo checkedLogininfo: list) {
                if(loginInfo.getId().equals(checkedLogininfo.getId())){
                    iterator.remove();
                    // The break is required because Iterator.remove may be called only once per
                    // next(), so a second matching selection would throw IllegalStateException.
                    break;
                }
            }
        }
        // The list is written back even when nothing matched.
        savePTLoginInfos(logininfos,ctx);
    }

    /**
     * 删除当前选中本地账号
     */
    public static void deleteCurrentPTLogininfo(Context ctx){
        List<PTLoginInfo> ptLoginInfos = getAllPTLoginInfos(ctx);
        if (ptLoginInfos == null) {
            return;
        }
        Iterator<PTLoginInfo> iterator = ptLoginInfos.iterator();
        while (iterator.hasNext()){
            PTLoginInfo loginInfo = iterator.next();
            // Only the first entry flagged in use is removed.
            if(loginInfo.isUse()){
                iterator.remove();
                break;
            }
        }
        savePTLoginInfos(ptLoginInfos,ctx);
    }

    /**
     * 获取当前选中的本地账号信息
     */
    public static PTLoginInfo getCurrentPTLogininfo(Context ctx){
        List<PTLoginInfo> ptLoginInfos = getAllPTLoginInfos(ctx);
        if (ptLoginInfos == null) {
            return null;
        }
        Iterator<PTLoginInfo> iterator = ptLoginInfos.iterator();
        while (iterator.hasNext()){
            PTLoginInfo loginInfo = iterator.next();
            // Returns the first in-use entry; the result is null when no entry is flagged or
            // nothing is stored.
            if(loginInfo.isUse()){
                return loginInfo;
            }
        }
        return null;
    }
}
