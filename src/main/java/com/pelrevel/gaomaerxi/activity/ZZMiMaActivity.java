/*
 * Confirms a balance transfer with a six-digit payment password. The price and receiving phone
 * arrive as intent extras, and the password view keeps mima and bl_mima current. Once the entry is
 * complete, tv_tixian posts them as one JSON body, and a 200 response shows a one-button dialog
 * whose confirm closes the screen. tv_shezhi opens ZFBSZmimaActivity to set or reset the password.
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

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.view.MNPasswordEditText;

import java.util.HashMap;
import java.util.Map;

public class ZZMiMaActivity extends BaseActivity {
    private String price;
    private TextView tv_shezhi;
    String haveTradePwd;
    MNPasswordEditText mPswEditText;
    String mima;
    boolean bl_mima;
    private TextView tv_tixian;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zzmi_ma);
        // price and phone are read as strings and sent unchanged; nothing here checks their
        // format.
        price = getIntent().getStringExtra("price");
        haveTradePwd = getIntent().getStringExtra("haveTradePwd");
        phone = getIntent().getStringExtra("phone");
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
                Intent i = new Intent(ZZMiMaActivity.this,ZFBSZmimaActivity.class);
                i.putExtra("haveTradePwd",haveTradePwd);
                startActivity(i);
            }
        });
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer is refused until the password view last reported a complete entry.
                if (!bl_mima) {
                    MyToast.show(ZZMiMaActivity.this, "请输入6位数的支付密码");
                    return;
                }
                accounttransfer();

            }
        });

        mPswEditText = findViewById(R.id.mPswEditText);
        mPswEditText.setFocusable(true);
        mPswEditText.setFocusableInTouchMode(true);
        mPswEditText.requestFocus();
        // Keeps the keyboard visible for the password view, and showInput also requests it
        // explicitly.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mPswEditText.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String password, boolean isComplete) {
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
     * Builds the AccountTransfer body with the fixed userDomain "0" and transferType
     * "transfer_balance". Gson serializes it under the single key "aaaaa", and sendrawPost sends
     * it.
     */
    private void accounttransfer() {
        AccountTransfer w = new AccountTransfer();

        w.setPassword(mima);
        w.setPrice(price);
        w.setUserDomain("0");
        w.setTransferType("transfer_balance");
        w.setReceivePhone(phone);

        Map<String, String> params = new HashMap<String, String>();
        params.put("aaaaa", new Gson().toJson(w));

        HttpSender httpSender = new HttpSender("https://api.mall.example/account/transfer","转账",params,new MyOnHttpResListener() {
            @Override
            public void onComplete(String result,int code,String msg,String data) {
            // On 200 the screen stays open behind the dialog and finishes only when the dialog's
            // button is pressed; other codes show msg, and onError shows the error text.
            if (code==200){
                new OneButtonDialog(ZZMiMaActivity.this, "转账成功，请关注您的账户余额", "确定", new OneButtonDialog.DialogConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                     finish();
                    }
                }).show();
            }else{
                MyToast.show(ZZMiMaActivity.this,""+msg);
            }
            }

            @Override
            public void onError(String error) {
                MyToast.show(ZZMiMaActivity.this,""+error);
            }
        },true);
        httpSender.setContext(this);
        httpSender.sendrawPost();
    }

    /**
     * Transfer request body; its private field names become the JSON keys.
     */
    public class AccountTransfer{
        private String price;
        private String userDomain;
        private String password;
        private String receivePhone;
        private String transferType;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUserDomain() {
            return userDomain;
        }

        public void setUserDomain(String userDomain) {
            this.userDomain = userDomain;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        public String getTransferType() {
            return transferType;
        }

        public void setTransferType(String transferType) {
            this.transferType = transferType;
        }
    }
}
