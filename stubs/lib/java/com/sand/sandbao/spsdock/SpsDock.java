/*
 * Stand-in for Sand pay's SpsDock (com.sand.sandbao.spsdock), which no registry serves. There is no
 * Sand wallet here: callSps answers, on the main thread, that the payment was cancelled ("0001"), so
 * the order stays unpaid.
 */
package com.sand.sandbao.spsdock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpsDock {
    public SpsDock(Context context) {
    }

    public void callSps(final String tn, final ISpsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.spsReturn(tn, "0001");
            }
        });
    }
}
