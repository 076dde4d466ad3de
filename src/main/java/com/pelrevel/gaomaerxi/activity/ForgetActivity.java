/*
 * Resets or changes the login password using an SMS code. If mLoginSharef holds a "phone" value,
 * the screen switches to change mode. The title and button text change, and the phone field shows
 * AndroidUtil.phone of the stored number and cannot be focused. In that mode both the SMS request
 * and the change request send the stored number, not the field text. The SMS request uses purpose
 * "loginPwd" and starts a 120-second countdown on success. The change request builds a
 * UserchangePassword carrying a random rand and its MD5 vsign, turns it into JSON with Gson under
 * key "aaaaa", and closes the screen on success.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.HashMap;
import java.util.UUID;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox cb_pwd;
    private EditText et_phone, et_pwd, et_code;
    private TextView tv_ok, tv_code;
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        init();
        // Set after init. No click can reach sendSmsCode before onCreate returns, so time exists
        // by the time a response calls start.
        time = new TimeCount(120000, 1000);//构造CountDownTimer对象

    }

    private void init() {
        et_phone = findViewById(R.id.et_phone);
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        et_code = findViewById(R.id.et_code);
        // The empty default means a missing key takes the plain reset path.
        if (!TextUtils.isEmpty(mLoginSharef.getString("phone", ""))) {
            // Assigns the title field inherited from BaseActivity; how it is shown depends on
            // BaseActivity.
            title = "修改密码";
            tv_ok.setText("修改");
            // The field holds the output of AndroidUtil.phone rather than the stored value, so the
            // requests below read the stored value instead of this text.
            et_phone.setText(AndroidUtil.phone(mLoginSharef.getString("phone", "")));
            // Both focus flags are cleared so the number cannot be edited in change mode.
            et_phone.setFocusable(false);
            et_phone.setFocusableInTouchMode(false);
        }
        et_pwd = findViewById(R.id.et_pwd);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        cb_pwd = findViewById(R.id.cb_pwd);
        cb_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //显示为普通文本
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor to the end after the input type changes. The trimmed length
                    // is never longer than the text, so the position is always in range. With
                    // trailing spaces, the cursor lands before them.
                    et_pwd.setSelection(et_pwd.getText().toString().trim().length());
                } else {
                    //显示为密码
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().toString().trim().length());

                }
            }
        });
    }

    private void changePassword() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // Checks stop at the first empty field, in the order phone, code, password.
        if (phone.equals("")) {
            MyToast.show(ForgetActivity.this, "请填写手机号码");
            return;
        }
        if (code.equals("")) {
            MyToast.show(ForgetActivity.this, "请填写验证码");
            return;
        }
        if (pwd.equals("")) {
            MyToast.show(ForgetActivity.this, "请填写密码");
            return;
        }
        //生成随机串 rand 及其 MD5 签名 vsign
       String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        // The signed text is "rand=" plus rand plus "&key=" plus the fixed key text.
        // StringUtil.getMd5Value turns it into vsign, and both rand and vsign are sent.
        String vsign = "rand=" + rand + "&key=SIGN_KEY_PLACEHOLDER";
        String vsign_value = StringUtil.getMd5Value(vsign);
        UserchangePassword passwordChange = new UserchangePassword();
        passwordChange.setPassword(pwd);
        // The stored phone takes priority over the field text, the same rule sendSmsCode uses, so
        // the code is requested for and checked against one number.
        if (!TextUtils.isEmpty(mLoginSharef.getString("phone", ""))) {
            passwordChange.setPhone(mLoginSharef.getString("phone", ""));
        } else {
            passwordChange.setPhone(phone);
        }
        passwordChange.setSmsCode(code);
        // The type "loginPwd" matches the busDesc sent with the SMS request.
        passwordChange.setType("loginPwd");
        passwordChange.setRand(rand);
        passwordChange.setVsign(vsign_value);
        HashMap<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("aaaaa", gson.toJson(passwordChange));
        HttpSender httpSender = new HttpSender("https://api.shop.example/user/changePassword",
                "修改密码", map,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String result, int code, String msg, String data) {
                        if (code == 200) {
                            MyToast.show(ForgetActivity.this, "修改成功");
                            finish();
                        } else {
                            MyToast.show(ForgetActivity.this, msg);
                        }

                    }

                    @Override
                    public void onError(String error) {


                    }
                }, true);
        httpSender.setContext(ForgetActivity.this);
        // Sent with sendrawPost, while registration uses sendjson2Post. Both pass the JSON under
        // the same key "aaaaa".
        httpSender.sendrawPost();
    }

    private void sendSmsCode() {
        String phone = et_phone.getText().toString().trim();
        if (phone.equals("")) {
            MyToast.show(this, "请填写手机号码");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Same priority as in changePassword: the stored number wins over the field.
        if (!TextUtils.isEmpty(mLoginSharef.getString("phone", ""))) {
            map.put("phone", mLoginSharef.getString("phone", ""));
        } else {
            map.put("phone", phone);
        }
        map.put("busDesc", "loginPwd");
        HttpSender httpSender = new HttpSender("https://api.shop.example/code/sendSmsCode",
                "获取验证码", map,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String result, int code, String msg, String data) {
                        if (code == 200) {
                            // The countdown starts only on a 200 response. Other codes show the
                            // server's message, and onError stays silent.
                            time.start();
                            MyToast.show(ForgetActivity.this, "发送成功");
                        } else {
                            MyToast.show(ForgetActivity.this, msg);
                        }

                    }

                    @Override
                    public void onError(String error) {


                    }
                }, true);
        httpSender.setContext(ForgetActivity.this);
        httpSender.sendPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                sendSmsCode();
                break;
            case R.id.tv_ok:
                changePassword();
                break;
        }
    }

    /**
     * Same countdown as on the registration screen: whole seconds rounded down, with the button
     * disabled while it runs.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            tv_code.setClickable(false);
            tv_code.setText(millisUntilFinished / 1000 + " s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching tv_code after the activity is destroyed.
        time.cancel();
    }

    /**
     * 修改密码请求参数
     */
    public class UserchangePassword {
        /**
         * Gson by default uses these field names as the JSON keys, so renaming a field changes
         * what the server receives.
         */
        private String password;
        private String phone;
        private String smsCode;
        private String type;
        private String rand;

        /**
         * The MD5 of the string built from rand in changePassword. rand and vsign must come from
         * the same call to match.
         */
        private String vsign;

        public String getVsign() {
            return vsign;
        }

        public void setVsign(String vsign) {
            this.vsign = vsign;
        }

        public String getRand() {
            return rand;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
