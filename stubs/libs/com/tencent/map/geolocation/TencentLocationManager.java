// Stand-in for the Tencent location SDK com.tencent.map.geolocation (served, but it needs
// Android native libraries that don't load under Robolectric): a small replacement over
// android.location. This file: GPS updates from LocationManager, handed on as TencentLocations.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private Context context;
    private final Map<TencentLocationListener, Registration> registrations = new HashMap<>();

    private TencentLocationManager() {
    }

    /** The one manager; it uses the application context of the latest caller. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /**
     * GPS fixes go to the listener on the main thread, each with ERROR_OK. Returns 0, or 1 when
     * the device can't give locations (no LocationManager or GPS provider, or no permission).
     * Requesting again for the same listener replaces its registration.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (listener == null) {
            return 1;
        }
        removeUpdates(listener);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return 1;
        }
        Registration registration = new Registration(manager, listener);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, registration,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            return 1;
        }
        registrations.put(listener, registration);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) {
            registration.manager.removeUpdates(registration);
        }
    }

    /** One listener's LocationManager registration. */
    private static final class Registration implements LocationListener {
        final LocationManager manager;
        final TencentLocationListener listener;

        Registration(LocationManager manager, TencentLocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new Fix(location), TencentLocation.ERROR_OK, "OK");
        }

        // Abstract before API 29.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /** An android Location seen as a TencentLocation. */
    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }
    }
}
