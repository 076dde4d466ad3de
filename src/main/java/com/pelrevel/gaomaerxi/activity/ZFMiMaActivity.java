/*
 * Collects a six-digit payment password and pays an order from balance. The password view reports
 * each change into mima and bl_mima, and tv_tixian posts them with the producePayNo extra to one
 * of two endpoints, chosen by the name extra. A 200 response opens ZhifuOkActivity and closes this
 * screen, and tv_shezhi opens ZFBSZmimaActivity with haveTradePwd passed on unchanged.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.view.MNPasswordEditText;

import java.util.HashMap;
import java.util.Map;

public class ZFMiMaActivity extends BaseActivity {
    private TextView tv_shezhi;
    String haveTradePwd;
    MNPasswordEditText mPswEditText;
    String mima;
    boolean bl_mima;
    private TextView tv_tixian;
    String producePayNo;
    String name;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfmi_ma);
        haveTradePwd = getIntent().getStringExtra("haveTradePwd");
        producePayNo=getIntent().getStringExtra("producePayNo");
        name=getIntent().getStringExtra("name");

        init();
    }

    private void init() {
        tv_shezhi = findViewById(R.id.tv_shezhi);
        // Only the exact string "false" shows the set-password label; null or any other value
        // shows forgot-password.
        if (haveTradePwd!=null && haveTradePwd.equals("false")){
            tv_shezhi.setText("设置密码");
        }else{
            tv_shezhi.setText("忘记密码");
        }
        tv_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ZFMiMaActivity.this,ZFBSZmimaActivity.class);
                i.putExtra("haveTradePwd",haveTradePwd);
                startActivity(i);
            }
        });
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bl_mima holds the last isComplete value from the password view, so payment is
                // blocked until that view reports a complete entry.
                if (!bl_mima) {
                    MyToast.show(ZFMiMaActivity.this, "请输入6位数的支付密码");
                    return;
                }
                // Calls marked GouWuOrderActivity pay through the card endpoint with producePayNo
                // sent as carPayNo; all others, including a null name, use the goods endpoint with
                // payNo.
                if(name!=null&&name.equals("GouWuOrderActivity")){
                    cardbalancepayment();
                }else{
                    balancepayment();
                }

            }
        });

        mPswEditText = findViewById(R.id.mPswEditText);
        mPswEditText.setFocusable(true);
        mPswEditText.setFocusableInTouchMode(true);
        mPswEditText.requestFocus();
        // Asks the window to keep the keyboard shown, and showInput below also requests it once
        // the view has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mPswEditText.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String password, boolean isComplete) {
                // Stored for the next tv_tixian click; nothing is sent while the user types.
                mima = password;
                bl_mima = isComplete;
            }
        });

        showInput(mPswEditText);
    }

    /**
     * 让软键盘显示出来
     */
    public void showInput(final EditText et){
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Posts password and payNo as form parameters. Success opens the result screen, while a
     * non-200 code shows msg and an error shows the error text, both leaving this screen open for
     * another try.
     */
    private void balancepayment() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("password",mima);
        params.put("payNo", producePayNo);

        HttpSender httpSender = new HttpSender("https://api.mall.example/cMall/goods/balance/payment","余额支付",params,new MyOnHttpResListener() {
            @Override
            public void onComplete(String result,int code,String msg,String data) {
            if (code==200){
                startActivity(new Intent(ZFMiMaActivity.this,ZhifuOkActivity.class));
                finish();
            }else{
              MyToast.show(ZFMiMaActivity.this,""+msg);
            }
            }

            @Override
            public void onError(String error) {
                MyToast.show(ZFMiMaActivity.this,""+error);
            }
        },true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }
    /**
     * Follows the same flow as balancepayment against the card endpoint, with the order number
     * under carPayNo.
     */
    private void cardbalancepayment() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("password",mima);
        params.put("carPayNo", producePayNo);

        HttpSender httpSender = new HttpSender("https://api.mall.example/cMall/card/balance/payment","余额支付",params,new MyOnHttpResListener() {
            @Override
            public void onComplete(String result,int code,String msg,String data) {
                if (code==200){
                    startActivity(new Intent(ZFMiMaActivity.this,ZhifuOkActivity.class));
                    finish();
                }else{
                    MyToast.show(ZFMiMaActivity.this,""+msg);
                }
            }

            @Override
            public void onError(String error) {
                MyToast.show(ZFMiMaActivity.this,""+error);
            }
        },true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }
}
