/*
 * Shows a centered confirm box from the constructor texts: onCreate fills the layout, hiding the
 * title row when the title is null or empty, and routes both buttons to onClick, which calls the
 * matching listener method.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;

/**
 * iOS 风格的提示框：标题（为空时隐藏）、内容、左右两个按钮。type 目前只传 "2"，不影响显示。
 */
public class IosDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String msg;
    private String left;
    private String right;
    private ConfirmListener listener;

    /**
     * type is accepted but never stored or read; listener must be non-null, as onClick calls it
     * without a check.
     */
    public IosDialog(Context context, String title, String msg, String left, String right, String type, ConfirmListener listener) {
        super(context, R.style.CenterDialogStyle);
        this.title = title;
        this.msg = msg;
        this.left = left;
        this.right = right;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ios);
        // Outside taps do nothing, but the back key can still cancel, closing the box with no
        // listener call.
        setCanceledOnTouchOutside(false);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_msg = findViewById(R.id.tv_msg);
        TextView tv_left = findViewById(R.id.tv_left);
        TextView tv_right = findViewById(R.id.tv_right);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_msg.setText(msg);
        tv_left.setText(left);
        tv_right.setText(right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onClickRight();

        void onClickLeft();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Dismiss comes before the callback, so the callback may open another dialog or
                // finish the screen with this box already closed.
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
