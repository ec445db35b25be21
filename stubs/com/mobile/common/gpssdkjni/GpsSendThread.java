// Stand-in for the native device-side SDK's GPS reporter (com.mobile.common.gpssdkjni): while
// started it reads the phone's last known position every few seconds and hands it to the
// NetDeviceAPI stand-in for the registered device; nothing leaves the phone.
package com.mobile.common.gpssdkjni;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class GpsSendThread {
    private static final String TAG = "GpsSendThread";
    private static final long INTERVAL_MS = 10 * 1000;
    private static GpsSendThread instance;

    private Context context;
    private Thread thread;
    private volatile boolean running;

    public static synchronized GpsSendThread getInstance() {
        if (instance == null) {
            instance = new GpsSendThread();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    sendOnce();
                    try {
                        Thread.sleep(INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void cancel() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void sendOnce() {
        if (context == null) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                NetDeviceAPI.GetInstance().sendGps(best.getLongitude(), best.getLatitude());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission");
        }
    }
}
