/*
 * Shows a transfer confirmation sheet at the bottom, filled with the account and amount strings,
 * with its root sized to the full screen width. The close icon only dismisses the sheet. tv_tixian
 * dismisses it and then calls onConTixianClick. The context must be an Activity because of the
 * cast in initView.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;

/**
 * 转账
 */
public class ZhuanzhangDialog extends Dialog implements View.OnClickListener {
    private String zhanghu;
    private String jine;
    private ImageView iv_quxiao;
    private TextView tv_zhanghu;
    private TextView tv_jin_e;
    private TextView tv_tixian;
    private DialogConfirmListener listener;
    private Context mContext;

    public ZhuanzhangDialog(Context context, String zhanghu ,String jine,DialogConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        this.zhanghu = zhanghu;
        this.jine = jine;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhuanzhang);
        // Taps outside do not close the sheet, so it closes through iv_quxiao, tv_tixian or the
        // back key.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);//（此处以从底部弹出为例）

        LinearLayout ll_parent = findViewById(R.id.ll_parent);
        // Divides by 4 and multiplies by 4 again, so the width stays the full value, for example
        // 1080 stays 1080.
        int screenwidth = (int)(AndroidUtil.getScreenSize((Activity) mContext, 1)/4f*4);
        ViewGroup.LayoutParams params=ll_parent.getLayoutParams();
        params.width=screenwidth;
        ll_parent.setLayoutParams(params);
        iv_quxiao = findViewById(R.id.iv_quxiao);
        tv_zhanghu = findViewById(R.id.tv_zhanghu);
        // Concatenation turns a null account into the text "null".
        tv_zhanghu.setText(""+zhanghu);
        tv_jin_e = findViewById(R.id.tv_jin_e);
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_jin_e.setText("转账金额:"+jine);
    }


    private void initEvent() {
        iv_quxiao.setOnClickListener(this);
        // tv_jin_e gets the listener, but onClick has no case for it, so taps on it do nothing.
        tv_jin_e.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
    }
    public interface DialogConfirmListener {
        void onConTixianClick();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_quxiao:
                dismiss();
                break;
            case R.id.tv_tixian:
                // The sheet is dismissed before the listener runs, and a null listener throws at
                // this point.
                dismiss();
                listener.onConTixianClick();
                break;
        }
    }
}
