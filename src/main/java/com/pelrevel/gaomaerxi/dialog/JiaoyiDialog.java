/*
 * Shows a full-width bottom sheet offering five trade-type filters plus cancel. Every tap closes
 * the sheet first, then calls the listener method for the chosen filter; cancel and outside taps
 * only close it.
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
 * 交易类型筛选：全部 / 转账 / 充值 / 提现 / 交易
 */
public class JiaoyiDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener listener;

    public JiaoyiDialog(Context context, ConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jiaoyi);
        // Tapping outside, or pressing back, closes the sheet without any listener call.
        setCanceledOnTouchOutside(true);
        // Pins the sheet to the bottom edge at full screen width, with height following its
        // content.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        findViewById(R.id.tv_quanbu).setOnClickListener(this);
        findViewById(R.id.tv_zhuanzhang).setOnClickListener(this);
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);
        findViewById(R.id.tv_tixian).setOnClickListener(this);
        findViewById(R.id.tv_jiaoyi).setOnClickListener(this);
        // Cancel shares onClick but has no case there, so it only triggers the dismiss.
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onQuanbuClick();

        void onZhuanZhang();

        void onChongzhi();

        void onTixian();

        void onJiaoyi();
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs for every click before the switch, so the sheet is gone before any callback
        // starts.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_quanbu:
                listener.onQuanbuClick();
                break;
            case R.id.tv_zhuanzhang:
                listener.onZhuanZhang();
                break;
            case R.id.tv_chongzhi:
                listener.onChongzhi();
                break;
            case R.id.tv_tixian:
                listener.onTixian();
                break;
            case R.id.tv_jiaoyi:
                listener.onJiaoyi();
                break;
        }
    }
}
