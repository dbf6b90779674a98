// Stand-in for the Tencent location SDK com.tencent.map.geolocation (served, but it needs
// Android native libraries that don't load under Robolectric): a small replacement over
// android.location. This file: one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    /** The error code of a good fix (TencentLocationListener.onLocationChanged). */
    int ERROR_OK = 0;

    String getProvider();

    double getLatitude();

    double getLongitude();

    /** Metres. */
    float getAccuracy();
}
