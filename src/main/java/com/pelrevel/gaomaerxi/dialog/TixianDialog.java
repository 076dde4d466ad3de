/*
 * Shows a full-width bottom sheet for picking where a withdrawal goes. Each tap closes the sheet,
 * then calls one listener method; the three payout rows pass a display name and a method code, and
 * cancel has its own callback.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelrevel.gaomaerxi.R;

/**
 * 选择提现到账方式：微信 / 银行卡 / 支付宝。
 * 回调参数：leixing 为显示名称，accountType 为方式代码（银行卡为 "bank"，与 MiMaActivity 的 withdrawType 一致）。
 */
public class TixianDialog extends Dialog implements View.OnClickListener {
    private DialogConfirmListener listener;

    /**
     * leixing is accepted but never stored or used.
     */
    public TixianDialog(Context context, String leixing, DialogConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tixian);
        // Outside taps are ignored, but back still closes the sheet without calling
        // onConquxiaoClick.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.rl_yinhangka).setOnClickListener(this);
        findViewById(R.id.rl_zhifubao).setOnClickListener(this);
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
    }

    public interface DialogConfirmListener {
        void Weixin(String leixing, String accountType);

        void yinghangka(String leixing, String accountType);

        void onConZhifubaoOnClick(String leixing, String accountType);

        void onConquxiaoClick();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.rl_weixin:
                // The code strings are fixed here as "wechat", "bank" and "alipay"; callers
                // branching on them must match exactly.
                listener.Weixin("微信", "wechat");
                break;
            case R.id.rl_yinhangka:
                listener.yinghangka("银行卡", "bank");
                break;
            case R.id.rl_zhifubao:
                listener.onConZhifubaoOnClick("支付宝", "alipay");
                break;
            // Unlike the other bottom sheets here, cancel gets its own callback, run after the
            // sheet has closed.
            case R.id.tv_quxiao:
                listener.onConquxiaoClick();
                break;
        }
    }
}
