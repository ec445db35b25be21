/*
 * Holds ARouter path strings as constants, so callers share one value instead of repeating each
 * route literal.
 */
package com.mobile.support.common.base;

/**
 * 存放路由的地址，
 */
public class ARouterURLS {
	public final static String MAIN_ACTIVITY = "/scpsproex/Easy7MainFrameActivity";
	//操作帮助
	public final static String HELP_ACTIVITY = "/widget_smartkit/HelpAlarmDetailController";
	public final static String LM_ACTIVITY_PROTOCOL = "/lunchmodule/protocol/LoadHtmlActivity";
	public final static String INTENT_ALARM = "/common/ARouterInterfaceManager";
}
