/*
 * Shows a centered message with left and right buttons from the constructor texts; each button
 * closes the box and then calls its listener method. It matches IosDialog without the title row.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;

/**
 * 提示信息 + 左右两个按钮
 */
public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    private String msg;
    private String left;
    private String right;
    private ConfirmListener listener;

    public TwoButtonDialog(Context context, String msg, String left, String right, ConfirmListener listener) {
        super(context, R.style.CenterDialogStyle);
        this.msg = msg;
        this.left = left;
        this.right = right;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        // Outside taps do nothing, yet back can still cancel, closing the box with neither
        // callback.
        setCanceledOnTouchOutside(false);
        TextView tv_msg = findViewById(R.id.tv_msg);
        TextView tv_left = findViewById(R.id.tv_left);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_msg.setText(msg);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onClickLeft();

        void onClickRight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Closing before the callback lets the listener open another dialog or leave the
                // screen with this box already gone; listener must be non-null.
                dismiss();
                listener.onClickLeft();
                break;
            case R.id.tv_right:
                dismiss();
                listener.onClickRight();
                break;
        }
    }
}
