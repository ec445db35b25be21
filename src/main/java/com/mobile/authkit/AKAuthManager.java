/*
 * Runs platform login and post-login setup by sending requests through AKAuthWebModel and taking
 * the replies as this class's LoginListener callbacks. loginPT first fetches system info,
 * LoginSystemSuccess then logs in, LoginSuccess saves the user and asks for module data, and
 * getUserInfoSuccess tells the login view. One shared instance keeps the context, address and
 * credentials from the latest setup call, and every later request and callback uses those values.
 * Push setup is a separate chain: getJPushConfig applies the push mode, then asks for MQ info, and
 * initPGMQInfo starts the RabbitMQ thread.
 */
package com.mobile.authkit;

import android.content.Context;

import com.mobile.bean.AKUser;
import com.mobile.bean.AlarmConfigInfo;
import com.mobile.bean.ProjectControlInfo;
import com.mobile.bean.SystemInfo;
import com.mobile.common.macro.SDKMacro;
import com.mobile.contract.AuthkitContract;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.po.PGMQInfo;
import com.mobile.support.common.po.ScpsAuth;
import com.mobile.support.common.po.WaterMaskInfo;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.ScpsAuthUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;

import java.util.List;
import java.util.Map;

public class AKAuthManager implements AuthkitContract.LoginListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile AKAuthManager singleton;
    /**
     * Set by each setup method and read by the callbacks, which skip saving when it is still null.
     */
    private Context mContext;
    private String ip;
    private String password;
    private int port;
    private String userName,strName;
    private String userId;
    /**
     * Only loginPT sets this, so the login callbacks forward to a view only after loginPT has run.
     */
    private AuthkitContract.LoginView view;
   private AuthkitContract.MainView mainView;


    private AKAuthManager() {
    }

    public static AKAuthManager getInstance() {
        if (singleton == null) {
            synchronized (AKAuthManager.class) {
                if (singleton == null) {
                    singleton = new AKAuthManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Takes ip and port from the last setup call, so one of them must have run first.
     */
    public void getMQInfo(String token, String userid) {
        AKAuthWebModel.getInstance().getMQInfo(token, userid, ip, port, this);
    }

    public void loginPT(Context context, AKUser akUser, AuthkitContract.LoginView loginview) {
        this.mContext = context;
        ip = akUser.getPlatformIP();
        password = akUser.getPassword();
        port = akUser.getPlatformPort();
        userName = akUser.getUserName();
        strName = akUser.getStrName();
        view = loginview;
        // The app's SIP user id is passed as the login type for the system info request.
        String loginType = AppUtils.getSipUserId(context);

        // A null platform IP throws a NullPointerException here, before any request is sent.
        AKAuthWebModel.getInstance().getSystemInfo(loginType, ip.trim(), port, this);
    }
    public void getWaterMaskState(final Context context, AKUser akUser) {
        this.mContext = context;
        ip = akUser.getPlatformIP();
        password = akUser.getPassword();
        port = akUser.getPlatformPort();
        userName = akUser.getUserName();
        strName = akUser.getStrName();
        AKAuthWebModel.getInstance().getWaterMaskState(ip, port, akUser.getToken(), new AuthkitContract.MainListener() {
            @Override
            public void getWaterStateSuccess(boolean haswater) {
                WaterMarkForModuleUtil.setWaterMaker(context, haswater);
            }

            @Override
            public void getWaterStateFail() {
                WaterMarkForModuleUtil.setWaterMaker(context, false);
            }

        });

    }

    public void getJPushConfig(Context context, AKUser akUser) {
        this.mContext = context;
        this.ip = akUser.getPlatformIP();
        this.password = akUser.getPassword();
        this.port = akUser.getPlatformPort();
        this.userName = akUser.getUserName();
        this.strName = akUser.getStrName();
        AKAuthWebModel.getInstance().getJPushConfig(ip, port, akUser.getToken(), new AuthkitContract.GetAlarmConfigListener() {
            @Override
            public void geAlarmConfigSuccess(AlarmConfigInfo info) {
                // A null config or content does nothing, not even the MQ request, unlike the
                // failure path below.
                if (null != info && null != info.getContent()) {
                    int mode = info.getContent().getPushNetMode();//获取系统推送模式 0:极光
                    PT_PushUtils.setPushLocalStatus(mContext, mode);
                    //根据模式配置推送服务
                    if (mode == 0) {
                        SDKMacro.jpushAlias = info.getContent().getJpushAlias();
                        PT_PushUtils.startJPushBySysConfig(mContext);
                    }

                    // Token and user id come from the saved user, not from the akUser argument.
                    AKUser user=AKUserUtils.getUserInfo(mContext);
                    getMQInfo(user.getToken(),user.getUserId());
                }
            }


            @Override
            public void geAlarmConfigFail() {

                // The MQ request is still made on failure, so MQ push does not depend on the alarm
                // config.
                AKUser user=AKUserUtils.getUserInfo(mContext);
               getMQInfo(user.getToken(),user.getUserId());
            }
        });

    }


    @Override
    public void LoginSystemSuccess(SystemInfo systemInfo) {
        if (systemInfo != null && systemInfo.getContent() != null) {
            // An empty system flag ends the login chain here, and the view gets no callback.
            if (TextUtil.isEmpty(systemInfo.getContent().getSysFlag())) {
                return;
            }
            // Stored globally before login so later code can read the system id.
            SDKMacro.SYSTEM_ID=systemInfo.getContent().getSysFlag();
            // Logs in with the address and credentials that loginPT stored.
            AKAuthWebModel.getInstance().loginPT(systemInfo.getAppId(), this.ip.trim(), this.port, this.userName, this.password, systemInfo.getContent().getSysFlag(), this);
        }
    }

    @Override
    public void LoginSuccess(AKUser akUser) {
        if (mContext != null) {
            // The login reply does not carry this name, so the value from loginPT is copied in
            // before saving.
            akUser.setStrName(strName);
            AKUserUtils.saveUserInfo(mContext,akUser);
        }
        AKAuthWebModel.getInstance().getCurrentLoginInfo(akUser, "0", null, this);
        // Only this package also fetches the permission list and refreshes the platform cache.
        if (mContext != null && "com.mobile.scpsproex".equals(AppUtils.getPackageName(mContext))) {
            AKAuthWebModel.getInstance().getAuthList(akUser, this);
            AKAuthWebModel.getInstance().updatePtCache(akUser, this);

        }

    }

    @Override
    public void LoginFaild(int error) {
        if (view != null) {
            // The view always gets -1, whatever error code arrived.
            view.LoginFaild(-1);
        }
    }

    @Override
    public void LoginMsg(String msg) {
        if (view != null) {
            view.LoginMessage(msg);
        }
    }

    @Override
    public void getUserInfoSuccess() {
        if (view != null) {
            view.LoginSuccess();
        }
    }

    @Override
    public void getAuthListFaild(int error) {

    }

    @Override
    public void updateDev(List<ProjectControlInfo.ContentBean.DevlistBean> devs) {
        if (mContext != null) {
            AKUser akUser = AKUserUtils.getUserInfo(mContext);
            if (akUser != null) {
                // Only the first device is used; an empty list throws IndexOutOfBoundsException
                // here.
                ProjectControlInfo.ContentBean.DevlistBean dev = devs.get(0);
                akUser.setCmsId(dev.getId());
                akUser.setCmsPort(dev.getPort());
                akUser.setCmsIP(dev.getMiddlewareIp());
                AKUserUtils.saveUserInfo(mContext, akUser);
            }
        }
    }

    @Override
    public void getCurrentLoginInfoSuccess(Map<String, ProjectControlInfo.ContentBean.MoudleListBean> hashMap) {
        if (mContext != null) {
            AKUserUtils.putHashMapData(mContext, hashMap);
        }
    }


    @Override
    public void getAuthListSuccess(ScpsAuth scpsAuth) {
        // A null or empty permission list leaves the saved and in-memory permissions as they were.
        if (scpsAuth == null || scpsAuth.getStringPermissions() == null) {
            return;
        }
        if (scpsAuth.getStringPermissions().size() <= 0) {
            return;
        }
        if (mContext != null) {
            ScpsAuthUtils.saveScpsInfo(mContext,scpsAuth);
        }
        // The in-memory permissions are updated even when no context is set.
        BusinessControllerEx.getInstance().setScpsauth(scpsAuth.getStringPermissions());

    }

    @Override
    public void initPGMQInfo(List<PGMQInfo> pgmqInfoList) {
        if (pgmqInfoList == null) {
            return;
        }
        PT_PushUtils.saveMQInfo(mContext, pgmqInfoList);

        // A Thread can be started only once, so later calls skip start but still re-run MQ init
        // and the heartbeat below.
        if (Thread.State.NEW == RabbitMQThread.getInstance().getState()) {
            RabbitMQThread.getInstance().setContext(mContext);
            RabbitMQThread.getInstance().start();
        }

        RabbitMQThread.getInstance().startInitMQ();//启动mq
        RabbitMQThread.getInstance().startHeartSend();//启动发送服务器心跳
        PT_PushUtils.startJPushBySysConfig(mContext);//启动极光推送

    }

    @Override
    public void updatePtCacheFaile() {
        if (view != null) {
            this.view.updatePtCacheFail();
        }
    }

    public List<String> getAllSupptModels(Context context) {
        return AKUserUtils.getLocalModels(context);
    }

    /**
     * Unlike the other setup methods, this stores the user id and leaves password and strName
     * unchanged.
     */
    public void getScpsWaterMaskState(final Context context, AKUser akUser) {

        this.mContext = context;
        ip = akUser.getPlatformIP();
        port = akUser.getPlatformPort();
        userName = akUser.getUserName();
        userId = akUser.getUserId();

        AKAuthWebModel.getInstance().getScpsWaterMaskState(ip, port, userName, userId, akUser.getToken(), new AuthkitContract.ScpsMainListener() {
            @Override
            public void getScpsWaterStateSuccess(WaterMaskInfo info) {
                // Any non-null info turns the watermark on; for example a null reply saves null
                // info and sets the flag to false.
                boolean haswater = false;
                if (info != null) {
                    haswater = true;
                }
                WaterMarkForModuleUtil.saveWaterMaskInfo(context, info);

                WaterMarkForModuleUtil.setWaterMaker(context, haswater);
            }

            @Override
            public void getWaterStateFail() {
                WaterMarkForModuleUtil.setWaterMaker(context, false);
            }

        });

    }

}
