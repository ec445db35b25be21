package com.mobile.alarmkit.arouter;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter finds its route tables by reading the APK's dex files (or through its Gradle plugin); a
 * host with neither finds none, so "/common/ARouterInterfaceManager" would not be reached. This
 * hands ARouter the tables its annotation processor wrote for this build (module "app", see
 * pom.xml) and those of ARouter's own services, through ARouter's addRouteGroupDynamic. Call it
 * once before ARouter.init.
 */
public final class ARouterRoutes {

    private static final String[] ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
    };

    private ARouterRoutes() {
    }

    public static void load() {
        for (String root : ROOTS) {
            try {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName(root).getConstructor().newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
                }
            } catch (Exception e) {
                L.e("route table " + root + ": " + e);
            }
        }
    }
}
