// Stand-in for the Tencent location SDK com.tencent.map.geolocation (served, but it needs
// Android native libraries that don't load under Robolectric): a small replacement over
// android.location. This file: the receiver of fixes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** Each fix, on the main thread; error is TencentLocation.ERROR_OK for a good one. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** Never called by this stand-in. */
    void onStatusUpdate(String name, int status, String desc);
}
