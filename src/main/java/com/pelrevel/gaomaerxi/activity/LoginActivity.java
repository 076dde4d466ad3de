/*
 * Signs a user in with phone number and password. The login button posts both trimmed fields
 * through HttpSender. A 200 reply stores the returned token and the phone in the inherited
 * mLoginSharef preferences, opens MainActivity and closes this screen. Any other code shows the
 * server's message as a toast. The other two buttons only open EnrollActivity or ForgetActivity.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.HttpUrl;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;

/**
 * 登录：手机号 + 密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        TextView tv_login = findViewById(R.id.tv_login);
        TextView tv_zhuce = findViewById(R.id.tv_zhuce);
        TextView tv_wangji = findViewById(R.id.tv_wangji);
        tv_login.setOnClickListener(this);
        tv_zhuce.setOnClickListener(this);
        tv_wangji.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                userlogin();
                break;
            case R.id.tv_zhuce:
                startActivity(new Intent(this, EnrollActivity.class));
                break;
            case R.id.tv_wangji:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    private void userlogin() {
        // Trimmed before the check, so input of only spaces counts as empty. Final because the
        // callback stores it after the reply arrives.
        final String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // The phone is checked first, so with both fields empty only the phone toast appears and
        // no request is sent.
        if (phone.equals("")) {
            MyToast.show(this, "请填写手机号码");
            return;
        }
        if (pwd.equals("")) {
            MyToast.show(this, "请填写密码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        HttpSender sender = new HttpSender(HttpUrl.userlogin, "登录", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int resultCode, String message, String data) {
                // The token is read by key from the reply's data part through GsonUtil. The phone
                // saved is the one typed, not one taken from the reply.
                if (resultCode == 200) {
                    SharedPreferences.Editor edit = mLoginSharef.edit();
                    edit.putString("token", GsonUtil.getInstance().getValue(data, "token"));
                    edit.putString("phone", phone);
                    // commit writes synchronously, so the token and phone are stored before
                    // MainActivity starts.
                    edit.commit();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    MyToast.show(LoginActivity.this, message);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        sender.setContext(this);
        sender.sendlogPost();
    }
}
