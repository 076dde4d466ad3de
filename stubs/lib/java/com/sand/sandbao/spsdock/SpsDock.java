/*
 * Stand-in for Sand pay's SpsDock (com.sand.sandbao.spsdock), which no registry serves. There is no
 * Sand wallet here: callSps answers, on the main thread, that the payment was cancelled ("0001"), so
 * the order stays unpaid. Only a test's own call of answerPaidForTest(true) makes it answer "0000".
 */
package com.sand.sandbao.spsdock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpsDock {
    private static volatile boolean answerPaid = false;

    private final Context context;

    public SpsDock(Context context) {
        this.context = context;
    }

    /** For tests only. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void callSps(final String tn, final ISpsListener listener) {
        final String result = answerPaid ? "0000" : "0001";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.spsReturn(tn, result);
            }
        });
    }
}
