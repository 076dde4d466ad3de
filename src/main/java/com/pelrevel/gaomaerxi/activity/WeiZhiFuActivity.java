/*
 * Reuses GoWuWeiZhiFuActivity as is and only swaps its pay endpoints and keys. The instance
 * initializer sets them right after the superclass constructor returns.
 */
package com.pelrevel.gaomaerxi.activity;

import com.pelrevel.gaomaerxi.http.HttpUrl;

/**
 * 商城待支付订单：与购物车待支付订单同一页面，换成商城支付单的接口
 */
public class WeiZhiFuActivity extends GoWuWeiZhiFuActivity {
    {
        continuePayUrl = HttpUrl.continuepay;
        payNoKey = "payNo";
        statusUrl = "https://mall-api.example/pay/status/cMall/goods";
        statusKey = "payNo";
        zfMiMaName = "";
    }
}
