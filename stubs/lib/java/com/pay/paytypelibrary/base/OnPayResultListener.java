/*
 * Stand-in for Sand pay's cashier (com.pay.paytypelibrary), which no registry serves: the cashier
 * result callback.
 */
package com.pay.paytypelibrary.base;

public interface OnPayResultListener {
    void onSuccess(OrderInfo orderInfo);

    void onError(String message);
}
