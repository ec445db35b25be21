/*
 * Process-wide singleton that starts the business layer and logon, settles the country area
 * version, and keeps in-memory lists of devices, deployment ranges, push users and authorisation
 * numbers for other screens. checkAreaSet runs on its own thread, resolves the area from the
 * network within one second or from local storage, calls init, and reports to the caller's
 * handler. init creates a main-looper handler that registJPushHostsTags posts to, so JPush tag
 * registration and the push on/off switch run on the main thread after init.
 */
package com.mobile.support.common.bussiness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.SystemConfig;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.util.AreaUtils;
import com.mobile.support.common.util.JPushRegister;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 业务控制类
 */
@SuppressLint("UseSparseArrays")
public class BusinessControllerEx {
    /**
     * Set by each init call and used by MyHandler for JPush registration.
     */
    private Context context;
    /**
     * 自身的句柄
     */
    private static BusinessControllerEx uniqueInstance = null;
    /**
     * Easy7版本设备列表
     */
    private List<Easy7Device> devices;
    /**
     * 马达通路设备列表
     */
    private List<ComDevice> motorDevices;
    /**
     * 非马达通路设备列表
     */
    private List<ComDevice> nonMotorDevices;
    /**
     * 设备布防信息
     */
    private List<ComDevice> deploymentRanges;
    /**
     * 服务器推送报警消息用户列表(报警人列表)
     */
    private List<ComDevice> msgPushUsers;
    /**
     * Only replaced by a non-empty list; see setScpsauth.
     */
    private ArrayList<String> scpsauth;

    private static final int MESSAGE_REGIST_JPUSH = 2;

    /**
     * Assigned only in init after the path checks pass, so registJPushHostsTags needs a successful
     * init first.
     */
    private Handler handler = null;

    //获取BusinessControllerEx的单一对象句柄
    public static BusinessControllerEx getInstance() {
        // Created lazily on the first call; later calls return the same instance.
        if (uniqueInstance == null) {
            uniqueInstance = new BusinessControllerEx();
        }
        return uniqueInstance;
    }

    //初始化BusinessController
    public int init(Context context, String db_path, String app_path, String dump_path, int nCountryAreaVersion) {
        this.context = context;

        // Any null or empty path returns -1 before the handler is created or logon is started.
        if (db_path == null || db_path.equals("")) {
            L.e("db_path == null || db_path.equals('')");
            return -1;
        }
        if (app_path == null || app_path.equals("")) {
            L.e("rec_path == null || rec_path.equals('')");
            return -1;
        }
        if (dump_path == null || dump_path.equals("")) {
            L.e("dump_path == null || dump_path.equals('')");
            return -1;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // The device id may carry an IMEI: prefix, which is stripped before the id goes to the
        // business layer; a null id is passed on as is.
        String imei = tm.getDeviceId();

        if (imei != null && imei.contains("IMEI:")) {
            imei = imei.replace("IMEI:", "");
        }

        //初始化业务模块默认属性,得到句柄
        int bs = BusinessController.getInstance().init(
                CommonMacro.DATABASE_PATH + "easycloud.db",
                CommonMacro.APP_PATH,
                CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH,
                imei,
                CommonMacro.COUNTRY_AREA_VERSION);
        // Logon starts only after the business layer init. The handler is created before it, since
        // the logon thread's first pass calls registJPushHostsTags.
        handler = new MyHandler(Looper.getMainLooper());

        LogonController.getInstance().startUp();

        // The business layer's result is returned as is; this method produces -1 itself only for
        // bad paths.
        return bs;
    }

    /**
     * 联网获取国家码，与本地存储比较后初始化；
     * 两者不同且需要提醒时，通知界面提醒
     */
    public void checkAreaSet(final Context context, final Handler handler) {
        // The work runs on a new thread, so the caller learns the outcome only through handler
        // messages 21 and 22.
        new Thread() {
            @Override
            public void run() {
                int netCurrentArea = -1;
                // A single-thread executor lets the network lookup be abandoned: future.get waits
                // at most 1000 ms, and a timeout or any exception cancels the task and falls back
                // to -1.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<Integer> future = executor.submit(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        //开始执行耗时操作
                        return AreaUtils.getAreaByNet(context);
                    }
                });
                try {

                    netCurrentArea = future.get(1000, TimeUnit.MILLISECONDS);
                    executor.shutdown();
                } catch (Exception e) {
                    // 处理超时情况
                    future.cancel(true);
                    executor.shutdown();
                    netCurrentArea = -1;
                }

                // Network failed: use the stored area, or store and use 1 when nothing valid is
                // stored, then init.
                if (netCurrentArea == -1) {//网络获取失败
                    if (AreaUtils.getArea(context) < 0) {//本地无存储值,使用默认值
                        CommonMacro.COUNTRY_AREA_VERSION = 1;
                        AreaUtils.setArea(context, 1);
                    } else {//取本地存储值
                        CommonMacro.COUNTRY_AREA_VERSION = AreaUtils.getArea(context);
                    }
                    getInstance().init(context,
                            CommonMacro.DATABASE_PATH + "easycloud.db",
                            CommonMacro.APP_PATH,
                            CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH,
                            CommonMacro.COUNTRY_AREA_VERSION);
                } else {//网络获取成功
                    // No stored area yet: the network value is stored and used.
                    if (AreaUtils.getArea(context) < 0) {//第一次进来时,走获取网络值
                        CommonMacro.COUNTRY_AREA_VERSION = netCurrentArea;
                        AreaUtils.setArea(context, netCurrentArea);
                        getInstance().init(context,
                                CommonMacro.DATABASE_PATH + "easycloud.db",
                                CommonMacro.APP_PATH,
                                CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH,
                                CommonMacro.COUNTRY_AREA_VERSION);
                    } else {//除第一次外,走网络获取与上一次不相同的逻辑
                        // Stored and network values differ, e.g. stored 2 and network 3: if a
                        // notice is due, message 21 carries 3 in arg1 and the thread returns
                        // without init and without message 22; otherwise the stored 2 is kept.
                        if (AreaUtils.getArea(context) != netCurrentArea) {
                            if (AreaUtils.shouldNotice(context)) {
                                Message msg = Message.obtain();
                                msg.what = 21;
                                msg.arg1 = netCurrentArea;
                                handler.sendMessage(msg);
                                return;
                            } else {
                                CommonMacro.COUNTRY_AREA_VERSION = AreaUtils.getArea(context);
                                getInstance().init(context,
                                        CommonMacro.DATABASE_PATH + "easycloud.db",
                                        CommonMacro.APP_PATH,
                                        CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH,
                                        CommonMacro.COUNTRY_AREA_VERSION);
                            }
                        } else {
                            // Values match, so the stored value is used.
                            CommonMacro.COUNTRY_AREA_VERSION = AreaUtils.getArea(context);
                            getInstance().init(context,
                                    CommonMacro.DATABASE_PATH + "easycloud.db",
                                    CommonMacro.APP_PATH,
                                    CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH,
                                    CommonMacro.COUNTRY_AREA_VERSION);
                        }
                    }
                }

                // Reached on every path except the notice case; handler here is the method
                // parameter, which shadows the field.
                sendToFinishView(handler);
            }


            public void sendToFinishView(Handler handler) {
                Message msg = Message.obtain();
                msg.what = 22;
                handler.sendMessage(msg);
            }

        }.start();
    }

    private void checkAlarmPushIsOpen(Context context) {

        // Alarm_push of 1 resumes JPush and any other value stops it; a null config leaves push as
        // it is.
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();

        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }

        if (sysConfig.getAlarm_push() == 1) {
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.stopPush(context);
        }
    }


    //重新注册 JPush Tags
    public void registJPushHostsTags() {
        // Posts to the main-looper handler, so tag registration runs on the main thread whichever
        // thread calls this.
        Message msg = new Message();
        msg.what = MESSAGE_REGIST_JPUSH;
        handler.sendMessage(msg);
    }

    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Other message codes are ignored.
            if (msg.what == MESSAGE_REGIST_JPUSH) {
                //获取当前用户的ProductID，根据产品ID来作为JPushTag
                JPushRegister jPushRegister = new JPushRegister();

                List<Host> hostList = BusinessController.getInstance().getAllHosts();

                if (hostList != null && hostList.size() > 0) {
                    // LinkedHashSet drops repeated product ids and keeps host order, e.g. hosts
                    // with A, B, A give tags A, B.
                    Set<String> ProductIdSet = new LinkedHashSet<String>();
                    for (Host host : hostList) {
                        ProductIdSet.add(host.getStrProductId());
                    }

                    jPushRegister.setJPushHostsTags(context, ProductIdSet);
                } else {
                    L.i("jpush ProductId=null");
                    // With no hosts or a null list, an empty set is still passed to
                    // setJPushHostsTags.
                    Set<String> ProductIdSet = new LinkedHashSet<String>();
                    jPushRegister.setJPushHostsTags(context, ProductIdSet);
                }
                // The push on/off switch is applied after the tags, on both branches.
                checkAlarmPushIsOpen(context);
            }

        }
    }

    /**
     * 获取设备列表
     *
     * @return
     */
    public List<Easy7Device> getEasy7DeviceList() {
        return devices;
    }

    /**
     * Returns the same list as getEasy7DeviceList.
     */
    public List<Easy7Device> getDeviceList() {
        return devices;
    }

    /**
     * The caller's list reference is stored, not copied, and null is stored as given;
     * setEasy7DeviceList does the same.
     */
    public void setDeviceList(List<Easy7Device> ds) {
        if (devices == null) {
            devices = new ArrayList<Easy7Device>();
        }
        devices = ds;
    }

    /**
     * 设置设备列表
     *
     * @param devices
     */
    public void setEasy7DeviceList(List<Easy7Device> devices) {
        // Same storage rule as setDeviceList.
        if (this.devices == null) {
            this.devices = new ArrayList<Easy7Device>();
        }
        this.devices = devices;
    }

    /**
     * 获取马达通路设备列表
     *
     * @return: List<ComDevice>
     */
    public List<ComDevice> getMotorDeviceList() {
        return motorDevices;
    }

    /**
     * 设置马达通路设备列表
     *
     * @param motorDevices
     */
    public void setMotorDeviceList(List<ComDevice> motorDevices) {
        // The reference is kept, so later edits by the caller show here.
        if (this.motorDevices == null) {
            this.motorDevices = new ArrayList<ComDevice>();
        }
        this.motorDevices = motorDevices;
    }

    /**
     * 清除马达通路设备列表
     */
    public void clearMotorDeviceList() {
        // Clears the stored list in place, so the list object the caller passed to
        // setMotorDeviceList is emptied too; null or empty does nothing.
        if (motorDevices != null && motorDevices.size() > 0) {
            motorDevices.clear();
        }
    }

    /**
     * 获取非马达通路设备列表
     *
     * @return: List<ComDevice>
     */
    public List<ComDevice> getNonMotorDeviceList() {
        return nonMotorDevices;
    }

    /**
     * 设置非马达通路设备列表
     *
     * @param nonMotorDevices
     */
    public void setNonMotorDeviceList(List<ComDevice> nonMotorDevices) {
        // Stores the caller's reference, as the other setters do.
        if (this.nonMotorDevices == null) {
            this.nonMotorDevices = new ArrayList<ComDevice>();
        }
        this.nonMotorDevices = nonMotorDevices;
    }

    /**
     * 清除非马达通路设备列表
     */
    public void clearNonMotorDeviceList() {
        // Clears in place like clearMotorDeviceList.
        if (nonMotorDevices != null && nonMotorDevices.size() > 0) {
            nonMotorDevices.clear();
        }
    }

    /**
     * 获取设备布防信息
     *
     * @return: List<ComDevice>
     */
    public List<ComDevice> getDeploymentRangeList() {
        return deploymentRanges;
    }

    /**
     * 设置设备布防列表
     *
     * @param deploymentRanges
     */
    public void setDeploymentRangeList(List<ComDevice> deploymentRanges) {
        // Reference stored as given; clearDeploymentRangeList later empties that same object.
        if (this.deploymentRanges == null) {
            this.deploymentRanges = new ArrayList<ComDevice>();
        }
        this.deploymentRanges = deploymentRanges;
    }

    /**
     * 清除设备布防信息
     */
    public void clearDeploymentRangeList() {
        if (deploymentRanges != null && deploymentRanges.size() > 0) {
            deploymentRanges.clear();
        }
    }

    /**
     * 获取消息推送用户列表
     *
     * @return: List<ComDevice>
     */
    public List<ComDevice> getMsgPushUsers() {
        return msgPushUsers;
    }

    /**
     * 设置消息推送用户列表
     *
     * @param msgPushUsers
     */
    public void setMsgPushUsers(List<ComDevice> msgPushUsers) {
        if (this.msgPushUsers == null) {
            this.msgPushUsers = new ArrayList<ComDevice>();
        }
        this.msgPushUsers = msgPushUsers;
    }

    /**
     * 清除消息推送用户列表
     */
    public void clearMsgPushUsers() {
        // Empties the stored list in place; null or empty does nothing.
        if (msgPushUsers != null && msgPushUsers.size() > 0) {
            msgPushUsers.clear();
        }
    }

    /**
     * 获取授权编号
     *
     * @return
     */
    public ArrayList<String> getScpsauth() {
        return scpsauth;
    }

    /**
     * 设置授权编号
     */
    public void setScpsauth(ArrayList<String> scpsauth) {
        // Null or empty input is ignored and the previous list kept, e.g. setting [a] then []
        // still returns [a].
        if (scpsauth == null) {
            return;
        }
        if (scpsauth.size() <= 0) {
            return;
        }

        this.scpsauth = scpsauth;
    }
}
