// Stand-in for the Tencent map SDK com.tencent.tencentmap.mapsdk.maps (served, but it needs
// Android native libraries that don't load under Robolectric): a plain, non-rendering map.
// This file: what feeds the map's my-location layer.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {

    /** The my-location layer was switched on: hand each fix to the listener. */
    void activate(OnLocationChangedListener listener);

    /** The layer was switched off: stop sending fixes. */
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
