// Stand-in for the crash reporter com.tencent.bugly.crashreport (served, but its init starts
// threads and uploads to its remote service): a plain stand-in that reports nowhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private CrashReport() {
    }

    /** Does nothing but log that crash reporting is off. */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in: reports nowhere (app id " + appId + ")");
    }
}
