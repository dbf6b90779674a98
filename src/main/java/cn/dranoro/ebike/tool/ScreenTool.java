/*
 * Turns the screen's keep-awake flag on or off for a single activity's window.
 */
package cn.dranoro.ebike.tool;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenTool {

    /**
     * 屏幕常亮: sets or clears FLAG_KEEP_SCREEN_ON on the activity's window.
     */
    public static void keepScreen(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Clearing the flag returns the screen to its normal timeout.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
