/*
 * ARouter provider declaring an alarm lookup by id and name and a launched-activity check.
 */
package com.mobile.support.common.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ARouterInterface extends IProvider {
	void queryPushAlarmDetailByARouter(String strAlarmId, String strAlarmName);

	boolean isLaunchedActivity();

}
