/*
 * Shows a full-width bottom sheet offering camera, gallery or cancel. Any tap closes the sheet;
 * camera and gallery then call the listener, while cancel, outside taps and back call nothing.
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
 * 选择头像来源：拍照 / 相册 / 取消
 */
public class TupianDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener listener;

    public TupianDialog(Context context, ConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tupian);
        // An outside tap closes the sheet with no callback, the same result as cancel.
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        findViewById(R.id.tv_paizhao).setOnClickListener(this);
        findViewById(R.id.tv_xiangce).setOnClickListener(this);
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onPaizhao();

        void onXiangce();
    }

    @Override
    public void onClick(View v) {
        // Dismissed for every click before the switch, cancel included, which has no case of its
        // own.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_paizhao:
                listener.onPaizhao();
                break;
            case R.id.tv_xiangce:
                listener.onXiangce();
                break;
        }
    }
}
