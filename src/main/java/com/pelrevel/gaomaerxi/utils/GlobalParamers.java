package com.pelrevel.gaomaerxi.utils;

public class GlobalParamers {
    /** Result code of the screens that return a choice (address, bank, nickname ...). */
    public static int MY_RESULT_OK = 101;

    /** Today's two auction rounds, "HH:mm", filled from the timer reply. */
    public static String firstStartTime = "";
    /**
     * All four start as "" and stay empty until the timer reply is stored, so parsing them any
     * earlier fails.
     */
    public static String firstEndTime = "";
    public static String secondStartTime = "";
    public static String secondEndTime = "";
}
