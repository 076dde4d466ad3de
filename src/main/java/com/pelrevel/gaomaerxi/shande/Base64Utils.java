package com.pelrevel.gaomaerxi.shande;

import android.util.Base64;

public class Base64Utils {

    /** Decodes Base64 text (line breaks allowed). */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /** Base64 text of data, on one line. */
    public static String encode(byte[] data) {
        // NO_WRAP avoids the line breaks that DEFAULT inserts every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
