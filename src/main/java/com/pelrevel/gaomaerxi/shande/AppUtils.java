/*
 * Builds order numbers and order timestamps in the compact yyyyMMddHHmmss form, and reads the
 * app's package name.
 */
package com.pelrevel.gaomaerxi.shande;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AppUtils {

    /**
     * Returns null instead of throwing when the package lookup fails, so callers must handle null.
     */
    public static String getPackageName(Context mContext) {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getOrderNumber() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // nextDouble lies in [0, 1), so multiplying by 90000 and truncating gives 0 to 89999;
        // adding 10000 gives a five-digit suffix of 10000 to 99999, and the result is 19
        // characters.
        return format.format(new Date()) + (((int) (new Random().nextDouble() * (99999 - 10000 + 1))) + 10000);
    }

    public static String getOrderTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return format.format(new Date());
    }

    public static String getOrderExpireTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsing the freshly formatted time drops milliseconds; if parsing fails, the
            // calendar keeps the current instant and the 30 minutes are not added.
            Date date = format.parse(getOrderTime());
            if(date != null) {
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, 30);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(calendar.getTime());
    }

}
