package cn.dranoro.ebike.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and account values, kept in one SharedPreferences file. init must run
 * before the other calls; BaseActivity does it in onCreate.
 */
public class SPreferenceUtils {
    private static final String FILE_NAME = "ebike";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * "" when the key is unset.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * 0 when the key is unset.
     */
    public static float getFloat(String key) {
        return sp.getFloat(key, 0);
    }
}
