package com.mobile.support.common.util;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Location helpers that share static state: lm, locationProvider and the gpsInfo array returned to
 * callers.
 */
public class GPSUtil {
	public static LocationManager lm;
	private static String locationProvider;
	/**
	 * A shared [latitude, longitude] array. getGPSConfi overwrites it in place, so an array
	 * returned earlier changes too.
	 */
	private static double[] gpsInfo = new double[2];
	private LocationListener locationListener;

	public static boolean openGPS(Context context) {
		Intent GPSIntent = new Intent();
		// Asks the Settings app widget provider to toggle the provider. Returns false only when
		// the PendingIntent is cancelled.
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean hasGPSDevice(Context context) {
		final LocationManager mgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (mgr == null)
			return false;
		final List<String> providers = mgr.getAllProviders();
		if (providers == null)
			return false;
		return providers.contains(LocationManager.GPS_PROVIDER);

	}

	/**
	 * 检查GPS的访问权限
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkGPSPermission(Context context) {
		// Sets the static lm that getGPSConfi and getPositionToNetWork use, so this must run
		// before them.
		lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		String[] permission = { Manifest.permission.ACCESS_COARSE_LOCATION };
		return Build.VERSION.SDK_INT > 22
				&& ContextCompat.checkSelfPermission(context, permission[0]) == PackageManager.PERMISSION_GRANTED;
	}

	public static double[] getGPSConfi(Context context) {
		// Only enabled providers are listed.
		List<String> providers = lm.getProviders(true);

		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = lm.getBestProvider(getCriteria(),
					true);
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {

			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {

			return null;
		}
		// Either the fine or the coarse location permission is enough. Without one, null is
		// returned.
		if (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(context,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return null;
		}
		Location location = lm.getLastKnownLocation(locationProvider);

		// Without a last fix, the network provider's last fix is tried only when GPS was listed.
		// Otherwise the previous values are returned unchanged.
		if (location != null) {

			gpsInfo[0] = location.getLatitude();
			gpsInfo[1] = location.getLongitude();
		} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
			gpsInfo = getPositionToNetWork();

		}

		return gpsInfo;
	}

	private static double[] getPositionToNetWork() {
		locationProvider = LocationManager.NETWORK_PROVIDER;
		Location location = lm.getLastKnownLocation(locationProvider);
		if (location != null && gpsInfo != null) {
			gpsInfo[0] = location.getLatitude();
			gpsInfo[1] = location.getLongitude();
			return gpsInfo;
		} else {
			return null;
		}
	}

	public static boolean isGPSOPen(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		boolean okGps = alm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean okNetWork = alm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True when either GPS or the network provider is enabled.
		if (okGps == true || okNetWork == true) {
			return true;
		}
		return false;
	}

	/**
	 * 返回查询条件
	 * 
	 * @return
	 */
	public static Criteria getCriteria() {
		// Criteria for getBestProvider: fine accuracy, low power, no cost, and no speed, bearing
		// or altitude.
		Criteria criteria = new Criteria();
		// 准确度
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 是否需要速度信息
		criteria.setSpeedRequired(false);
		// 是否需要提供位置相关的费用
		criteria.setCostAllowed(false);
		// 是否需要方位信息
		criteria.setBearingRequired(false);
		// 是否需要高度信息
		criteria.setAltitudeRequired(false);
		// 要求低耗电
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		return criteria;
	}

}
