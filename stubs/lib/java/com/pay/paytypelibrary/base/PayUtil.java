/*
 * Stand-in for Sand pay's cashier (com.pay.paytypelibrary PayUtil), which no registry serves. There is
 * no cashier here: CashierPaySingle answers onError on the main thread, so the order stays unpaid.
 * Only a test's own call of answerPaidForTest(true) makes it answer onSuccess with an OrderInfo whose
 * trade number is the order's mer_order_no (the app then starts the chosen pay way, which answers for
 * itself). CashierPayMulti has no callback and does nothing.
 */
package com.pay.paytypelibrary.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class PayUtil {
    private static volatile boolean answerPaid = false;

    /** For tests only. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void CashierPaySingle(Activity activity, final String json, final OnPayResultListener listener) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess(new OrderInfo(tradeNoOf(json)));
                } else {
                    listener.onError("收银台不可用，订单未支付");
                }
            }
        });
    }

    public static void CashierPayMulti(Activity activity, String json) {
        Log.i("PayUtil", "CashierPayMulti: no cashier here, order stays unpaid");
    }

    private static String tradeNoOf(String json) {
        try {
            return new JSONObject(json).optString("mer_order_no", "");
        } catch (Exception e) {
            return "";
        }
    }
}
