/*
 * Shows a centered customer-service box: onCreate lists the given contact entries through
 * KefuAdapter, adds a complaint line when a phone is given, and wires two buttons. Each button
 * closes the box, then calls its listener method; outside taps close it without a callback.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.KefuAdapter;
import com.pelrevel.gaomaerxi.bean.CustomerServiceinfoBean;

import java.util.List;

/**
 * 联系客服：客服方式列表 + 投诉电话 + 两个按钮
 */
public class KefuDialog extends Dialog implements View.OnClickListener {
    private List<CustomerServiceinfoBean.DataBean> data;
    private String complaintPhone;
    private ConfirmListener listener;
    private Context mContext;

    /**
     * mContext is kept only to build the list's layout manager in onCreate.
     */
    public KefuDialog(Context context, List<CustomerServiceinfoBean.DataBean> data, String complaintPhone, ConfirmListener listener) {
        super(context, R.style.CenterDialogStyle);
        this.mContext = context;
        this.data = data;
        this.complaintPhone = complaintPhone;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kefu);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        KefuAdapter adapter = new KefuAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setNewData(data);

        TextView tv_phone = findViewById(R.id.tv_phone);
        // A null or empty phone hides the whole line instead of showing the bare label.
        if (TextUtils.isEmpty(complaintPhone)) {
            tv_phone.setVisibility(View.GONE);
        } else {
            // The fixed label is put in front of the number, e.g. "123" shows as 投诉电话：123.
            tv_phone.setText("投诉电话：" + complaintPhone);
        }
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onClickLeft();

        void onClickRight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Closed before the callback, so the listener runs with the box already gone;
                // listener must be non-null.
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
