package com.mobile.support.common.util;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.Address;

import java.io.IOException;
import java.util.List;

/**
 * 当前位置的地址：取系统最近一次定位，经Geocoder解析为省、市、区、街道、门牌
 */
public class BaidDuLocation {

    private static Context context;
    private static BaidDuLocation instance;

    public static void initContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized BaidDuLocation getInstance() {
        if (instance == null) {
            instance = new BaidDuLocation();
        }
        return instance;
    }

    /**
     * 没有定位、没有定位权限或解析不出地址时为null
     */
    public Address getAddressObject() {
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        Location location = getLastLocation();
        if (location == null) {
            return null;
        }
        try {
            List<android.location.Address> list = new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return null;
            }
            android.location.Address a = list.get(0);
            return new Address(text(a.getAdminArea()), text(a.getLocality()), text(a.getSubLocality()),
                    text(a.getThoroughfare()), text(a.getSubThoroughfare()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
