package com.pelrevel.gaomaerxi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataTimeUtils {

    /** "yyyy-MM-dd HH:mm:ss" (local time) -> milliseconds since the epoch; 0 if it can't be parsed. */
    public static long dateTimeStamp(String time) {
        try {
            // SimpleDateFormat is not thread-safe, so it must not become a shared static field. A
            // null time throws NullPointerException, which is not caught here.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Today as "yyyy-MM-dd". */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Current hour of the day, 0-23. */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Current minute, 0-59. */
    public static int getMinute() {
        // Each call reads the clock anew, so getHour followed by getMinute across a full hour can
        // pair the old hour with minute 0.
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
