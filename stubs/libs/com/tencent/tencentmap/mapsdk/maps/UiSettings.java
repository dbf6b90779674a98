// Stand-in for the Tencent map SDK com.tencent.tencentmap.mapsdk.maps (served, but it needs
// Android native libraries that don't load under Robolectric): a plain, non-rendering map.
// This file: the map's control switches (kept only; nothing is drawn).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
