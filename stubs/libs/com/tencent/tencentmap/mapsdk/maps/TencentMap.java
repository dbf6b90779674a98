// Stand-in for the Tencent map SDK com.tencent.tencentmap.mapsdk.maps (served, but it needs
// Android native libraries that don't load under Robolectric): a plain, non-rendering map.
// This file: the map, reduced to its my-location layer, which keeps the last fix it was given
// and shows it on the fragment's panel.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.widget.TextView;

public class TencentMap {

    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private LocationSource.OnLocationChangedListener activeListener;
    private Location myLocation;
    TextView panel;  // the fragment's label, once its view exists

    TencentMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** While the layer is on, the old source is deactivated and the new one activated. */
    public void setLocationSource(LocationSource source) {
        boolean enabled = isMyLocationEnabled();
        if (enabled) {
            setMyLocationEnabled(false);
        }
        locationSource = source;
        if (enabled) {
            setMyLocationEnabled(true);
        }
    }

    /** On: activates the source with a listener that keeps each fix; off: deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == isMyLocationEnabled()) {
            return;
        }
        if (enabled) {
            final LocationSource.OnLocationChangedListener listener =
                    new LocationSource.OnLocationChangedListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (activeListener == this && location != null) {
                                myLocation = location;
                                if (panel != null) {
                                    panel.setText("map " + location.getLatitude() + ", " + location.getLongitude());
                                }
                            }
                        }
                    };
            activeListener = listener;
            if (locationSource != null) {
                locationSource.activate(listener);
            }
        } else {
            activeListener = null;
            if (locationSource != null) {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return activeListener != null;
    }

    /** The last fix the location source gave the my-location layer, or null. */
    public Location getMyLocation() {
        return myLocation;
    }
}
