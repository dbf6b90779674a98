// Stand-in for the Tencent location SDK com.tencent.map.geolocation (served, but it needs
// Android native libraries that don't load under Robolectric): a small replacement over
// android.location. This file: the request (no options: every GPS fix is delivered).
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
