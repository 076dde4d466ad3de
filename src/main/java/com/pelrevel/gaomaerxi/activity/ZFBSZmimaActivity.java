/*
 * Lets the signed-in user set or reset a six-digit trade password. The phone stored in
 * mLoginSharef is shown masked, tv_code requests an SMS code for it, and tv_ok checks the code and
 * the twice-typed password before posting a signed JSON request. A successful SMS send starts the
 * TimeCount countdown, which locks tv_code until it ends, and onDestroy cancels it. The
 * haveTradePwd extra only picks the title; both cases post the same request with type "tradePwd".
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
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
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ZFBSZmimaActivity extends BaseActivity implements View.OnClickListener{
    private String haveTradePwd;
    private TextView tv_phone;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_invitation;
    private TextView tv_ok;
    private TextView tv_code;
    private TimeCount time;
    private CheckBox cb_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfbszmima);
        haveTradePwd = getIntent().getStringExtra("haveTradePwd");

        init();

        // 120000 ms in total with 1000 ms ticks gives a 120-second resend lock; it starts only
        // after an SMS send returns 200.
        time = new TimeCount(120000, 1000);
        // Only the exact string "true" gives the forgot-password title; null or any other value
        // falls to the set-password title.
        if (haveTradePwd!=null && haveTradePwd.equals("true")){
            title = "忘记密码";
        }else{
            title = "设置密码";
        }
    }

    private void init() {
        tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        String phone = mLoginSharef.getString("phone", "");//传入默认值

        // Masks the middle four digits, e.g. "12345678901" becomes "123****8901"; the substrings
        // need a stored phone of at least 7 characters, and the empty default makes substring
        // throw StringIndexOutOfBoundsException.
        tv_phone.setText(phone.substring(0,3)+"****"+phone.substring(7,phone.length()));

        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        // Both entry fields are capped at 6 characters, matching the exact-length check in
        // userchangePassword.
        et_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_invitation = findViewById(R.id.et_invitation);
        et_invitation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        cb_pwd = findViewById(R.id.cb_pwd);
        cb_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type resets the cursor, so each branch moves it back to the
                // end of the trimmed text.
                if(isChecked){
                    //显示密码
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().toString().trim().length());
                }else{
                    //隐藏密码
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    et_pwd.setSelection(et_pwd.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * Checks run in order: code present, password present, password exactly 6 characters,
     * confirmation equal. The first failure shows a toast and returns without sending anything.
     */
    private void userchangePassword() {
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String invitation = et_invitation.getText().toString().trim();

        if (code.equals("")){
            MyToast.show(this,"请填写验证码");
            return;
        }
        if (pwd.equals("")){
            MyToast.show(this,"请填写密码");
            return;
        }
        if (pwd.length()!=6){
            MyToast.show(this,"请输入6位数的支付密码");
            return;
        }
        if (!pwd.equals(invitation)){
            MyToast.show(this,"两次密码不一致密码");
            return;
        }

        // The random UUID plus the current millisecond time makes rand differ per request; vsign
        // is the MD5 of "rand=<rand>&key=<key>", and both rand and vsign go in the body.
        String rand= UUID.randomUUID().toString()+System.currentTimeMillis();
        String vc = "rand="+rand+"&key="+"YOUR_SIGN_KEY";
        String vsign= StringUtil.getMd5Value(vc);

        UserchangePassword mima = new UserchangePassword();
        mima.setPassword(pwd);
        String phone = mLoginSharef.getString("phone", "");//传入默认值
        mima.setPhone(phone);
        mima.setSmsCode(code);
        mima.setType("tradePwd");
        mima.setRand(rand);
        mima.setVsign(vsign);

        Map<String, String> params = new HashMap<String, String>();
        // Gson turns the whole bean into one JSON string under the key "aaaaa", which is posted
        // with sendrawPost; the SMS request instead sends its fields as separate params through
        // sendPost.
        params.put("aaaaa", new Gson().toJson(mima));

        HttpSender httpSender = new HttpSender("https://api.mall.example/user/changePassword","设置支付密码",params,new MyOnHttpResListener() {
            @Override
            public void onComplete(String result,int code,String msg,String data) {
                // Only code 200 counts as success and closes the activity; any other code leaves
                // the form open and shows the server's msg.
                if (code==200){
                    MyToast.show(ZFBSZmimaActivity.this,"设置成功");
                    finish();
                }else{
                    MyToast.show(ZFBSZmimaActivity.this,msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        },true);
        httpSender.setContext(this);
        httpSender.sendrawPost();
    }

    /**
     * Sends busDesc "tradePwd", the same value later sent as type, with the stored phone. After a
     * failed send tv_code stays clickable, because the countdown starts only on success.
     */
    private void onSendSmsCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("busDesc", "tradePwd");
        String phone = mLoginSharef.getString("phone", "");//传入默认值
        params.put("phone", phone);

        HttpSender httpSender = new HttpSender("https://api.mall.example/code/sendSmsCode","发送短信验证码",params,new MyOnHttpResListener() {
            @Override
            public void onComplete(String result,int code,String msg,String data) {
                if (code==200){
                    MyToast.show(ZFBSZmimaActivity.this,"发送成功");
                    time.start();
                }else{
                    MyToast.show(ZFBSZmimaActivity.this,""+msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        },true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                userchangePassword();
                break;
            case R.id.tv_code:
                onSendSmsCode();
                break;
        }
    }

    /**
     * Drives tv_code during the lock. Each tick disables it and shows the whole seconds left, and
     * onFinish restores its label and enables it again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Integer division truncates, e.g. 119500 ms left shows "119 s".
            tv_code.setText( millisUntilFinished / 1000 + " s");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update tv_code after the activity is destroyed.
        time.cancel();
    }

    /**
     * Request body for the password change; Gson uses its private field names as the JSON keys, so
     * renaming a field changes the request.
     */
    public class UserchangePassword{
        private String rand;
        private String password;
        private String phone;
        private String vsign;
        private String smsCode;
        private String type;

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
