/*
 * Collects a six-digit payment password and sends a bank withdrawal request for the amount passed
 * in by the intent. On success it opens the withdrawal result screen. The password view reports
 * each change into mima and bl_mima, and the withdraw button reads bl_mima before calling
 * withdraw. The haveTradePwd extra sets the label of the link to the password-setting screen and
 * is passed on to that screen unchanged.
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
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.view.MNPasswordEditText;

import java.util.HashMap;
import java.util.Map;

public class MiMaActivity extends BaseActivity {
    private TextView tv_shezhi;
    private TextView tv_tixian;
    private String price;
    /**
     * Becomes true only when the password view reports its input as complete; until then the
     * withdraw button just shows a toast.
     */
    boolean bl_mima;
    MNPasswordEditText mPswEditText;
    /**
     * Raw string from the intent. Only the exact text "false" counts as no password set; null or
     * any other value shows the forget-password label.
     */
    String haveTradePwd;
    /**
     * Holds the latest content of the view, which may be partial; withdraw sends it only after
     * bl_mima has gated the click.
     */
    String mima;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_ma);
        // Kept as a string, not parsed or checked here; it goes unchanged into the request body
        // and into the success screen's intent.
        price = getIntent().getStringExtra("price");
        haveTradePwd = getIntent().getStringExtra("haveTradePwd");

        init();
    }

    private void init() {
        tv_shezhi = findViewById(R.id.tv_shezhi);
        // Checking null first keeps equals from throwing when the extra is missing.
        if (haveTradePwd!=null && haveTradePwd.equals("false")) {
            tv_shezhi.setText("设置密码");
        }else{
            tv_shezhi.setText("忘记密码");
        }
        tv_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MiMaActivity.this, ZFBSZmimaActivity.class);
                // The next screen gets the same flag, so it can tell setting a password from
                // resetting one.
                intent.putExtra("haveTradePwd", haveTradePwd);
                startActivity(intent);
            }
        });

        tv_tixian = findViewById(R.id.tv_tixian);
        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bl_mima) {
                    MyToast.show(MiMaActivity.this, "请输入6位数的支付密码");
                    return;
                }
                withdraw();
            }
        });
        mPswEditText = findViewById(R.id.mPswEditText);
        mPswEditText.setFocusable(true);
        mPswEditText.setFocusableInTouchMode(true);
        mPswEditText.requestFocus();
        // Keeps the keyboard shown whenever this window has focus, so the user can type the digits
        // at once.
        MiMaActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mPswEditText.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String content, boolean isComplete) {
                mima = content;
                bl_mima = isComplete;
            }
        });
        // Asks the input method directly as well; SHOW_IMPLICIT is only a request the system may
        // decline.
        showInput(mPswEditText);
    }

    public void showInput(final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void withdraw() {
        AccountWithdraw accountWithdraw = new AccountWithdraw();
        accountWithdraw.setPassword(mima);
        accountWithdraw.setPrice(price);
        // userDomain "0" and withdrawType "bank" are fixed, so this screen can only request bank
        // withdrawals.
        accountWithdraw.setUserDomain("0");
        accountWithdraw.setWithdrawType("bank");

        Map<String, String> par = new HashMap<>();
        // The whole bean is sent as one JSON string under the single key "aaaaa"; Gson leaves out
        // null fields by default, so an unset password is omitted, not sent as null.
        par.put("aaaaa", new Gson().toJson(accountWithdraw));
        HttpSender request = new HttpSender("https://api.shop.example/account/withdraw", "提现", par, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int statusCode, String message, String datas) {
                // Only status 200 counts as success; finish() removes this screen so Back does not
                // lead to password entry again.
                if (statusCode == 200) {
                    Intent intent =new Intent(MiMaActivity.this,TixianOkActivity.class);
                    intent.putExtra("price",price);
                    startActivity(intent);
                    finish();
                } else {
                    // The "" + prefix turns a null message into the text "null" instead of
                    // throwing.
                    MyToast.show(MiMaActivity.this, "" + message);
                }
            }

            @Override
            public void onError(String error) {
                MyToast.show(MiMaActivity.this, "" + error);
            }

        }, true);
        request.setContext(this);
        request.sendrawPost();
    }
    /**
     * Request body for withdraw; Gson writes its four private fields under their own names.
     */
    public class AccountWithdraw {

        private String password;
        private String price;
        private String userDomain;
        private String withdrawType;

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

        public String getWithdrawType() {
            return withdrawType;
        }

        public void setWithdrawType(String withdrawType) {
            this.withdrawType = withdrawType;
        }
    }
}
