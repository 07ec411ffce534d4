/**
 * Stand-in for the AMap location SDK's client (not served; it needs AMap's network service): the
 * platform LocationManager's last known location and updates, address fields from the platform
 * Geocoder when NeedAddress is set, delivered to the listener on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /** As the SDK does, refuses to start before the privacy terms were shown and agreed to. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("privacy terms not shown or not agreed");
        }
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        started = true;
        // The AMap SDK reports a failure, such as a missing permission, to the listener as a
        // location with an error code. Here the listener hears nothing.
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
            }
            if (last != null) {
                final Location found = last;
                main.post(() -> deliver(found));
            }
            for (String provider : manager.getProviders(true)) {
                // the passive provider would repeat what the others deliver
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: nothing is delivered
        }
    }

    public void stopLocation() {
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!started || listener == null) return;
        // Coordinates are passed on as the platform reports them. The AMap SDK gives GCJ-02
        // coordinates inside mainland China, so the two can differ for the same place.
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.address = orEmpty(address.getAddressLine(0));
                    result.province = orEmpty(address.getAdminArea());
                    result.city = orEmpty(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                    result.district = orEmpty(address.getSubLocality());
                }
            } catch (IOException e) {
                // no address: the fields stay empty
            }
        }
        if (option.onceLocation) stopLocation();
        listener.onLocationChanged(result);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
