/*
 * Sets up process-wide state when the app starts. The static block installs default
 * pull-to-refresh header and footer factories when the class loads, before onCreate runs. onCreate
 * then runs the base initialization with a raw resource, checks push on each return to the
 * foreground, may start a keep-alive service, and sets up both TRouter and ARouter. The two memory
 * callbacks release Glide's in-memory image cache under pressure.
 */
package com.mobile.scpsproex;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.mobile.alarmkit.arouter.ARouterRoutes;
import com.mobile.alarmkit.view.AMImageDetailsActivity;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.scpsproex.login.PT_MfrmLoginController;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.util.AppFrontBackHelper;
import com.mobile.scpsproex.util.GuiderEmptyActivity;
import com.mobile.smartkit.helpalarm.detail.HelpAlarmDetailController;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.widget.refreshDefalutStyle.DefalutHeader;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.face.alarm.MfrmFaceAlarmPlayBackController;
import com.mobile.widget.face.main.MfrmFaceAlarmDetailsController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class AppApplication extends InitApplication {

    static {
        //实例化刷新组件头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new DefalutHeader(context));

        // Every SmartRefreshLayout that has no footer of its own gets a classic footer with a
        // drawable size of 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The base initialization gets this application and R.raw.easycloud, and runs before the
        // listener, keep-alive service and routes below are set up.
        super.doInit(this, R.raw.easycloud);

        // Each time the app comes back to the foreground, the push check runs with the application
        // context. Going to the background does nothing.
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {//应用处于前台
                PT_PushUtils.checkLocalNetWorkPush(getApplicationContext());
            }

            @Override
            public void onBack() {//应用处于后台
            }

        });

        // The push setting is read once here, so the keep-alive service is only started at launch
        // when push is already enabled.
        if (PT_PushUtils.getPushOpenStatus()) {
            AppUtils.startKeepAliveServer(InitApplication.getInstance());
        }

        // Each string key maps to a screen class, and TRouter callers reach the screen by that
        // exact key.
        TRouter.register("login",PT_MfrmLoginController.class);
        TRouter.register("main_view", Easy7MainFrameActivity.class);
        TRouter.register("facealarm_detail", MfrmFaceAlarmDetailsController.class);
        TRouter.register("facealarm_playback", MfrmFaceAlarmPlayBackController.class);
        TRouter.register("big_pic", AMImageDetailsActivity.class);
        TRouter.register("smartkit_helpalarm_detail", HelpAlarmDetailController.class);
        TRouter.register("ali_push", GuiderEmptyActivity.class);


        // The log and debug switches, and loading the route table, all come before ARouter.init,
        // as ARouter expects its settings before init.
        ARouter.openLog();     // 开启日志
        ARouter.openDebug();   // 开启调试模式
        ARouterRoutes.load();
        ARouter.init(this);

    }

    //    低内存。
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory, Glide's whole in-memory cache is dropped.
        Glide.get(this).clearMemory();
    }

    //    帮助程序粒度的处理内存。
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Once the UI is hidden, the full memory cache is cleared. Then, for every level, Glide
        // trims further by the level it is given.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
