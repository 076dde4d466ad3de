/*
 * Withdrawal form that takes haveTradePwd and balance from the Intent. It loads the withdrawal
 * rules once in onCreate and the bound bank card on every onResume, then checks the typed amount
 * before passing it to MiMaActivity. withdraw_min is set by the rules callback and is the lower
 * bound the submit button compares against. The text of tv_fangshi doubles as state: while it
 * equals the select-method prompt, submitting is blocked and tapping it opens the method dialog. A
 * TextWatcher keeps the amount to at most two decimals.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.BankBean;
import com.pelrevel.gaomaerxi.bean.WithdrawRuleBean;
import com.pelrevel.gaomaerxi.dialog.TixianDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;

public class TixianActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_jine;
    private TextView tv_yu_e;
    private TextView tv_tixian;
    private TextView tv_quanbu;
    private TextView tv_fangshi;
    private TextView tv_huilv;
    private TextView tv_tixianjilu;
    private String haveTradePwd, balance;
    /**
     * Minimum amount taken from the rules response. It stays 0 until that response arrives, so
     * until then any parsed amount of zero or more passes the check.
     */
    private int withdraw_min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        haveTradePwd = getIntent().getStringExtra("haveTradePwd");
        balance = getIntent().getStringExtra("balance");
        init();
        withdrawrule();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the card here, rather than in onCreate, picks up a card bound in
        // YinghangkaActivity once the user comes back to this screen.
        bank();
    }

    private void init() {
        tv_yu_e = findViewById(R.id.tv_yu_e);
        tv_yu_e.setText("当前余额" + balance + "元，");
        et_jine = findViewById(R.id.et_jine);
        tv_huilv = findViewById(R.id.tv_huilv);
        tv_fangshi = findViewById(R.id.tv_fangshi);
        tv_fangshi.setOnClickListener(this);
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_tixian.setOnClickListener(this);
        tv_quanbu = findViewById(R.id.tv_quanbu);
        tv_quanbu.setOnClickListener(this);
        tv_tixianjilu = findViewById(R.id.tv_tixianjilu);
        tv_tixianjilu.setOnClickListener(this);

        //限制小数点后面两位输入
        et_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Empty input is left alone, so the field can be cleared; this is also where the
                // re-entrant call from setText("") stops.
                if (TextUtils.isEmpty(s))
                    return;
                String content = s.toString();

                // 不允许以.或00开头
                if (content.startsWith(".")) {
                    // setText calls onTextChanged again with "", which returns at the empty check;
                    // for example ".5" clears the field.
                    et_jine.setText("");
                    return;
                } else if (content.startsWith("00")) {
                    // "00" or "007" collapses to "0" with the cursor at the end; "0" no longer
                    // starts with "00", so the nested call changes nothing.
                    et_jine.setText("0");
                    et_jine.setSelection(et_jine.getText().length());
                    return;
                }

                if (content.contains(".")) { // 如果包含小数点
                    // Everything after the first dot counts as decimals, and with more than two
                    // the text is cut at the dot's index plus three. Example: "12.345" has its dot
                    // at 2, so substring(0,5) gives "12.34"; the nested call then sees two
                    // decimals and stops.
                    String decimals = content.substring(content.indexOf(".") + 1);
                    if (!TextUtils.isEmpty(decimals)) {
                        if (decimals.length() > 2) {
                            // 如果小数点后大于两位，截取字符
                            content = content.substring(0,
                                    content.indexOf(".") + 3);
                            et_jine.setText(content);
                            et_jine.setSelection(et_jine.getText().length()); // 将光标移动到最后
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //获取银行卡信息
    private void bank() {

        HashMap<String, String> map = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.example/bank/0", "绑卡信息", map, new MyOnHttpResListener() {
            @Override
            public void onError(final String error) {

            }

            @Override
            public void onComplete(String result, int code, String msg, String datas) {
                if (code == 200) {
                    // The whole response is parsed into BankBean, and only the last four
                    // characters of bankCardId are shown after the card label.
                    BankBean bankBean = GsonUtil.getInstance().json2Bean(result, BankBean.class);
                    BankBean.DataBean data = bankBean.getData();

                    if (data != null) {
                        String bankCardId = data.getBankCardId();
                            String bank = "银行卡" + bankCardId.substring(bankCardId.length() - 4, bankCardId.length());
                            tv_fangshi.setText(bank);
                    }
                }

            }
        }, true);

        httpSender.setContext(TixianActivity.this);
        httpSender.sendGet();
    }

    //提现规则
    private void withdrawrule() {

        HashMap<String, String> map = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.example/account/withdraw/rule", "提现规则", map, new MyOnHttpResListener() {
            @Override
            public void onError(final String error) {

            }

            @Override
            public void onComplete(String response, int code, String msg, String datas) {
                // Besides code 200, the data string must be non-empty and not the literal text
                // "null" before the body is parsed.
                if (code == 200 && !TextUtils.isEmpty(datas) && !datas.equals("null")) {
                    WithdrawRuleBean withdrawRuleBean = GsonUtil.getInstance().json2Bean(response, WithdrawRuleBean.class);
                    WithdrawRuleBean.DataBean data = withdrawRuleBean.getData();
                    if (data != null) {
                        withdraw_min = data.getWithdraw_min();
                        // The rules text lists the minimum amount, the fee percent and the daily
                        // count on three lines.
                        tv_huilv.setText("1.提现金额需大于" + withdraw_min + "元" + "\n" + "2.当前提现手续费为" + data.getWithdraw_fee() + "%" + "\n" + "3.每日可提现" + data.getWithdraw_num() + "次");
                    }

                }
            }
        }, true);

        httpSender.setContext(TixianActivity.this);
        httpSender.sendGet();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_fangshi:
                // The dialog opens only while the prompt text is showing; once a card label is
                // displayed, tapping does nothing.
                if (tv_fangshi.getText().toString().trim().equals("请选择到账方式")) {
                    dialog();
                }
                break;
            case R.id.tv_tixian:
                if (tv_fangshi.getText().toString().trim().equals("请选择到账方式")) {
                    MyToast.show(TixianActivity.this, "请选择到账方式");
                    return;
                }
                if (!TextUtils.isEmpty(et_jine.getText().toString().trim())) {
                    try {
                        // The text is parsed with Float.parseFloat and widened to double.
                        // Non-numeric input throws NumberFormatException, which the catch below
                        // turns into a toast.
                        double v = Float.parseFloat(et_jine.getText().toString().trim());
                        // An amount equal to withdraw_min passes. Example with a minimum of 10:
                        // "10" moves on, while "9.99" shows the minimum toast.
                        if (v>=withdraw_min){
                            Intent intent = new Intent(TixianActivity.this, MiMaActivity.class);
                            // The trimmed text, not the parsed number, goes on as "price". This
                            // screen then finishes, so going back from MiMaActivity skips the
                            // form.
                            intent.putExtra("price", et_jine.getText().toString().trim());
                            intent.putExtra("haveTradePwd", haveTradePwd);
                            startActivity(intent);
                            finish();
                        }else {
                            MyToast.show(TixianActivity.this,"提现金额需大于"+withdraw_min);
                        }
                    }catch (Exception e){
                        MyToast.show(TixianActivity.this,"请输入金额有误");
                    }


                } else {
                    MyToast.show(TixianActivity.this, "请输入提现金额");
                }
                break;
            case R.id.tv_quanbu:
                // Fills in the balance extra exactly as received and moves the cursor to the end;
                // the TextWatcher still applies, so more than two decimals get cut.
                et_jine.setText("" + balance);
                et_jine.setSelection(et_jine.getText().toString().trim().length());
                break;
            case R.id.tv_tixianjilu:
                startActivity(new Intent(TixianActivity.this, TixianjiluActivity.class));
                break;
            default:
                break;
        }
    }
    private void dialog() {
        // Only the yinghangka callback acts: it opens YinghangkaActivity, and on return onResume
        // calls bank() again to refresh tv_fangshi. The other callbacks do nothing.
        TixianDialog dialogs = new TixianDialog(TixianActivity.this, "", new TixianDialog.DialogConfirmListener() {
            @Override
            public void Weixin(String leixing, String accountType) {
            }
            @Override
            public void yinghangka(String leixing, String accountType) {
                Intent intent = new Intent(TixianActivity.this, YinghangkaActivity.class);
                startActivity(intent);
            }

            @Override
            public void onConZhifubaoOnClick(String leixing, String accountType) {
            }

            @Override
            public void onConquxiaoClick() {
            }
        });
        dialogs.show();
    }

}
