package com.pelrevel.gaomaerxi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AndroidUtil {

    /** versionName of this app, "" if it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 13812348000 -> 138****8000; shorter or null numbers are returned as they are. */
    public static String phone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // substring(7) keeps everything after the seventh character, so longer input keeps all its
        // tail: 123456789012 -> 123****89012.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: at density 2.75, 5 dp is
        // 13.75 -> 14 and 3 dp is 8.25 -> 8.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Size of the screen in pixels: which 1 gives the width, any other value the height.
     */
    public static int getScreenSize(Activity activity, int which) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than the physical
        // screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return which == 1 ? dm.widthPixels : dm.heightPixels;
    }
}
