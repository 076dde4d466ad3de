/*
 * Shows a centered message with a single button that closes the box and then calls onConfirmClick.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;

/**
 * 提示信息 + 一个按钮；只能通过按钮关闭，所以回调一定会执行
 */
public class OneButtonDialog extends Dialog {
    private String msg;
    private String button;
    private DialogConfirmListener listener;

    public OneButtonDialog(Context context, String msg, String button, DialogConfirmListener listener) {
        super(context, R.style.CenterDialogStyle);
        this.msg = msg;
        this.button = button;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button);
        // With back and outside taps both blocked, the button is the only way for the user to
        // close it, so the callback runs whenever the user does; a dismiss from code skips it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tv_msg = findViewById(R.id.tv_msg);
        TextView tv_button = findViewById(R.id.tv_button);
        tv_msg.setText(msg);
        tv_button.setText(button);
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the callback can show another dialog or leave the screen.
                dismiss();
                listener.onConfirmClick();
            }
        });
    }

    public interface DialogConfirmListener {
        void onConfirmClick();
    }
}
