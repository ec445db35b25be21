/*
 * Detects a display notch, reads its height and toggles a window notch flag through reflection on
 * vendor classes that may be absent. isNotchScreen and getNotchHeight call static methods of a
 * helper class loaded through the window's context class loader, and getNotchHeight asks
 * isNotchScreen first. The two flag methods wrap the window's LayoutParams in a vendor wrapper and
 * add or clear FLAG_NOTCH_SUPPORT on it. Failures are caught, so where the classes are absent the
 * queries return false or 0 and the flag methods only log.
 */
package com.mobile.support.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {

	/**
	 * 通过反射去判断是否存在刘海屏
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	public static boolean isNotchScreen(Window window) {

		try {
			Class HwNotchSizeUtil = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
				// The Class object is passed as the target, which invoke ignores for a static
				// method; the Boolean result is unboxed.
				return (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			LogUtils.d("hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			LogUtils.d("hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			LogUtils.d("hasNotchInScreen Exception");
		}catch (Throwable e){

		}
		// Reached after any caught failure, so a missing class or method reads as no notch.
		return false;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static int getNotchHeight(Window window){
		int tempResult = 0;


		if(!isNotchScreen(window)){
			return tempResult;
		}
		// default notch region size.
		int[] result = new int[]{0, 0};
		try {
			Class HwNotchSizeUtil = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// Element 1 of the returned array is taken as the height; element 0 is not used.
			result = (int[]) get.invoke(HwNotchSizeUtil);
			return result[1];
		} catch (ClassNotFoundException e) {
			// If the failure came before the assignment, result is still the default {0, 0}, so 0
			// is returned.
			return result[1];
		} catch (NoSuchMethodException e) {
			return result[1];
		} catch (Exception e) {
			return result[1];
		}catch (Throwable e){
			return result[1];
		}
	}

	@TargetApi(19)
	public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
		if (window == null) {
			return;
		}
		final WindowManager.LayoutParams layoutParams = window.getAttributes();
		try {
			Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
			// Class.forName resolves through this class's own loader rather than the window
			// context's loader used by the two queries.
			Object layoutParamsExObj = con.newInstance(layoutParams);
			Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
			method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hw add notch screen flag api error");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hw add notch screen flag api error");
		} catch (IllegalAccessException e) {
			Log.e("test", "hw add notch screen flag api error");
		} catch (InstantiationException e) {
			Log.e("test", "hw add notch screen flag api error");
		} catch (InvocationTargetException e) {
			Log.e("test", "hw add notch screen flag api error");
		} catch (Exception e) {
			Log.e("test", "other Exception");
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
		if (window == null) {
			return;
		}
		final WindowManager.LayoutParams layoutParams = window.getAttributes();
		try {
			Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
			Object layoutParamsExObj = con.newInstance(layoutParams);
			Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
			// Same reflective path as the full-screen method, calling clearHwFlags to remove the
			// flag that addHwFlags sets.
			method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hw clear notch screen flag api error");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hw clear notch screen flag api error");
		} catch (IllegalAccessException e) {
			Log.e("test", "hw clear notch screen flag api error");
		} catch (InstantiationException e) {
			Log.e("test", "hw clear notch screen flag api error");
		} catch (InvocationTargetException e) {
			Log.e("test", "hw clear notch screen flag api error");
		} catch (Exception e) {
			Log.e("test", "other Exception");
		}
	}

	public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
}
