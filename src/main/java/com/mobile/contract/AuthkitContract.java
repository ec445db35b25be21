package com.mobile.contract;

import com.mobile.bean.AKUser;
import com.mobile.bean.AlarmConfigInfo;
import com.mobile.bean.ProjectControlInfo;
import com.mobile.bean.SystemInfo;
import com.mobile.support.common.po.PGMQInfo;
import com.mobile.support.common.po.ScpsAuth;
import com.mobile.support.common.po.WaterMaskInfo;

import java.util.List;
import java.util.Map;

/**
 * The screens and listeners of the platform login chain (AKAuthManager, AKAuthWebModel).
 */
public interface AuthkitContract {

    /** A screen that starts a platform login. */
    interface LoginView {
        void LoginSuccess();

        void LoginMessage(String message);

        void LoginFaild(int code);

        void updatePtCacheFail();
    }

    /** A main screen. */
    interface MainView {
    }

    /** Steps of the login chain, answered by AKAuthWebModel. */
    interface LoginListener {
        void LoginSystemSuccess(SystemInfo systemInfo);

        void LoginSuccess(AKUser akUser);

        void LoginFaild(int error);

        void LoginMsg(String msg);

        void getUserInfoSuccess();

        void getAuthListFaild(int error);

        void updateDev(List<ProjectControlInfo.ContentBean.DevlistBean> devs);

        void getCurrentLoginInfoSuccess(Map<String, ProjectControlInfo.ContentBean.MoudleListBean> hashMap);

        void getAuthListSuccess(ScpsAuth scpsAuth);

        void initPGMQInfo(List<PGMQInfo> pgmqInfoList);

        void updatePtCacheFaile();
    }

    /** Watermark switch of the platform. */
    interface MainListener {
        void getWaterStateSuccess(boolean haswater);

        void getWaterStateFail();
    }

    /** Watermark details of the platform. */
    interface ScpsMainListener {
        void getScpsWaterStateSuccess(WaterMaskInfo info);

        void getWaterStateFail();
    }

    /** Push configuration of the platform. */
    interface GetAlarmConfigListener {
        void geAlarmConfigSuccess(AlarmConfigInfo info);

        void geAlarmConfigFail();
    }
}
