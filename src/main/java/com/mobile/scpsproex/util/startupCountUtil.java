/*
 * Keeps a launch counter in the private "AREA" preferences under "TIMES". startUpTimes reads it,
 * defaulting to 0, and startUpTimesAdd writes the read value plus one, so the first call stores 1.
 */
package com.mobile.scpsproex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class startupCountUtil {
	public static int startUpTimes(Context context) {
		SharedPreferences share = context.getSharedPreferences("AREA",
				Context.MODE_PRIVATE);
		return share.getInt("TIMES", 0);

	}

	public static void startUpTimesAdd(Context context) {
		SharedPreferences share = context.getSharedPreferences("AREA",
				Context.MODE_PRIVATE);
		int times = startUpTimes(context);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt("TIMES", times + 1);
		// commit() writes to disk synchronously before returning.
		editor.commit();

	}
}
