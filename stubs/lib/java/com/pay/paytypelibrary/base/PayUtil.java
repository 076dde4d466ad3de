/*
 * Stand-in for Sand pay's cashier (com.pay.paytypelibrary PayUtil), which no registry serves. There is
 * no cashier here: CashierPaySingle answers onError on the main thread, so the order stays unpaid.
 * CashierPayMulti has no callback and does nothing.
 */
package com.pay.paytypelibrary.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PayUtil {
    public static void CashierPaySingle(Activity activity, String json, final OnPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("收银台不可用，订单未支付");
            }
        });
    }

    public static void CashierPayMulti(Activity activity, String json) {
        Log.i("PayUtil", "CashierPayMulti: no cashier here, order stays unpaid");
    }
}
