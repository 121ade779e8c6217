package com.quaralix.axcx.utils;

import java.math.BigDecimal;

/**
 * 路线的距离与时间换算
 */
public class RouteUtil {

    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Metres to kilometres with one decimal, half up, e.g. 12345 gives 12.3.
     */
    public static double getKiloLength(float distance) {
        return new BigDecimal(distance).divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Seconds as 时/分 text, e.g. 3900 gives "1小时5分钟", 40 gives "1分钟".
     */
    public static String getFriendlyTime(int second) {
        int minutes = (second + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }
}
