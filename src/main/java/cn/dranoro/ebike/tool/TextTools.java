/*
 * Posts text and image updates from worker threads onto an Activity's UI thread, and formats byte
 * arrays as lowercase hex.
 */
package cn.dranoro.ebike.tool;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

public class TextTools {

    /**
     * UI线程更新控件状态
     */
    public static void threadToUiText(final Activity a, final TextView tv, final int textID) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Runnable may run after the activity is gone; returning here avoids updating
                // a destroyed screen.
                if (a.isDestroyed()) {
                    return;
                }
                tv.setText(a.getResources().getString(textID));
            }
        });
    }

    /**
     * UI线程更新控件状态
     */
    public static void threadToUiText(final Activity a, final TextView tv, final String res) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (a.isDestroyed()) {
                    return;
                }
                tv.setText(res);
            }
        });
    }

    /**
     * UI线程更新控件状态
     */
    public static void threadToUiImage(final Activity a, final ImageView iv, final int renID) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv.setImageResource(renID);
            }
        });
    }


    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    public static String formatHexString(byte[] data, boolean space) {
        // Null or empty input returns null rather than an empty string.
        if (data == null || data.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String tmp;
        for (byte b : data) {
            // Masking drops sign extension, so byte -1 becomes "ff" instead of "ffffffff".
            tmp = Integer.toHexString(b & 0xFF);
            // Single hex digits are padded, so 0x0A becomes "0a".
            if (tmp.length() == 1)
                tmp = "0" + tmp;

            sb.append(tmp);
            if (space)
                sb.append(" ");
        }
        // trim removes the separator after the last byte: {0x01, 0xAB} with space set gives "01
        // ab".
        return sb.toString().trim();
    }
}
