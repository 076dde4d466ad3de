/*
 * Lets the user transfer money to another account. onCreate reads the trade-password flag and the
 * available balance from the launching intent, and init wires up the views and the amount filter.
 * onClick checks both fields and then calls account(), which validates the payee with a GET
 * request. On a 200 code it shows a confirmation dialog, and confirming starts ZZMiMaActivity with
 * the amount, the flag and the payee, then closes this screen. The balance is used only for the
 * label and the "all" button, and the flag is only passed along.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.ZhunnZhangBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.dialog.ZhuanzhangDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;

public class ZhuanZhangActivity extends BaseActivity implements View.OnClickListener {

    String haveTradePwd;    //有无设置过交易密码
    String balance;         //可用余额
    private EditText et_zhanghu, et_jine;       //收款账户，转账金额
    private TextView tv_ketixian, tv_tixian,tv_quanbu;     //可提现
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_zhang);
        //接收上个界面数据
        haveTradePwd = getIntent().getStringExtra("haveTradePwd");
        // Both extras are read as strings; if the balance extra is absent, string concatenation
        // makes the label and the "all" button show the text null.
        balance = getIntent().getStringExtra("balance");
        init();
    }

    private void init() {
        et_jine = findViewById(R.id.et_jine);
        et_zhanghu = findViewById(R.id.et_zhanghu);
        tv_ketixian = findViewById(R.id.tv_ketixian);
        tv_ketixian.setText("当前可用余额" + balance + "元，");
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_tixian.setOnClickListener(this);
        tv_quanbu=findViewById(R.id.tv_quanbu);
        tv_quanbu.setOnClickListener(this);
        //转账金额的输入框不能以00开头，不能以点开头,只能输入小数点后两位
        et_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each setText below triggers this watcher again, and the rewritten text passes every
            // check, so the re-entry stops after one round.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                String string = s.toString();
                // A leading dot clears the whole field, so ".5" becomes empty.
                if (string.startsWith(".")) {
                    et_jine.setText("");
                    return;//限制输入的第一个字符不能是点
                }
                // The whole text is replaced, not just the first two characters, so typing "005"
                // leaves only "0".
                if (string.startsWith("00")) {
                    et_jine.setText("0");
                    //光标的位置放到最后
                    et_jine.setSelection(et_jine.getText().length());
                    return;//第一个字符不能是00
                }
                //小数点后面不能多余两位
                if (string.contains(".")) {
                    String substring = string.substring(string.indexOf(".") + 1);
                    if (!TextUtils.isEmpty(substring) && substring.length() > 2) {
                        String c_edittext = string.substring(0, string.indexOf(".") + 3);
                        et_jine.setText(c_edittext);
                        //光标的位置放到最后
                        et_jine.setSelection(et_jine.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void account() {
        HashMap map = new HashMap<>();
        // The trimmed payee text is URL-encoded into the path, and the empty map adds no
        // parameters.
        String url = "https://api.example/account/validation/" + Uri.encode(et_zhanghu.getText().toString().trim());
        HttpSender httpSender = new HttpSender(url, "转账收款人手机号校验", map, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {
                MyToast.show(ZhuanZhangActivity.this, "" + error);
            }
            @Override
            public void onComplete(String response, int code, String msg, String datas) {
                // Only a 200 code opens the dialog; any other code shows the server message, as a
                // network error shows its own.
                if (code == 200) {
                    // The dialog title is built from the phone and the user name in the parsed
                    // response data.
                    ZhunnZhangBean result = GsonUtil.getInstance().json2Bean(response, ZhunnZhangBean.class);
                    ZhunnZhangBean.DataBean data = result.getData();
                    ZhuanzhangDialog dialog = new ZhuanzhangDialog(ZhuanZhangActivity.this,
                            data.getPhone() + " (" + data.getUserName() + ") 的账户",
                            et_jine.getText().toString().trim(), new ZhuanzhangDialog.DialogConfirmListener() {
                        @Override
                        public void onConTixianClick() {
                            // The amount and the payee are read from the fields again when confirm
                            // is tapped, and finish() takes this screen off the back stack.
                            Intent intent = new Intent(ZhuanZhangActivity.this, ZZMiMaActivity.class);
                            intent.putExtra("price", et_jine.getText().toString().trim());
                            intent.putExtra("haveTradePwd", haveTradePwd);
                            intent.putExtra("phone",et_zhanghu.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    MyToast.show(ZhuanZhangActivity.this, msg);
                }
            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tixian:        //转账
                // The payee is checked before the amount, so when both are empty only the payee
                // prompt is shown.
                if (TextUtils.isEmpty(et_zhanghu.getText().toString().trim())) {
                    MyToast.show(this, "请输入收款人账户");
                    return;
                }
                if (TextUtils.isEmpty(et_jine.getText().toString().trim())) {
                    MyToast.show(this, "请输入转账金额");
                    return;
                }
                if (!TextUtils.isEmpty(et_jine.getText().toString().trim())) {
                    account();
                } else {
                    MyToast.show(this, "请输入提现金额");
                }
                break;
            case R.id.tv_quanbu:        //点击全部
                // Setting the text runs the amount watcher, so a balance such as "10.567" is cut
                // to "10.56" before the cursor is moved to the end.
                et_jine.setText(balance+"");
                et_jine.setSelection(et_jine.getText().toString().trim().length());
                break;
            default:
                break;
        }
    }
}
