package cn.dranoro.ebike.utils;

public class MathUtils {
    private static final float KM_PER_MILE = 1.609344f;

    /**
     * Metres to km (util 0) or miles (util 1).
     */
    public static float kmOrMile(int util, float metres) {
        return kmOrMile1000(util, metres / 1000);
    }

    /**
     * A value already in thousands of metres (km, or km/h) to km (util 0) or miles (util 1).
     */
    public static float kmOrMile1000(int util, float value) {
        return util == 1 ? value / KM_PER_MILE : value;
    }
}
