/*
 * Lets the user edit their nickname, prefilled from the "nickName" intent extra, and save it to
 * the server. Tapping the done view with non-blank text calls updateinfo, which makes a random
 * token, signs it with MD5 and sends the name, token and signature as one JSON string in a PUT
 * request. A 200 reply stores the trimmed name under "userName" in mLoginSharef, hands it back to
 * the caller as a "nickName" result extra and closes the screen; any other code shows the server's
 * message.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TomodifyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_shanchu;
    private EditText et_edittext;
    private String nickName;
    private TextView tv_wancheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tomodify);
        // Null when the caller passes no extra, in which case init leaves the field empty.
        nickName = getIntent().getStringExtra("nickName");
        init();
    }


    private void init() {
        iv_shanchu = findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(this);
        et_edittext = findViewById(R.id.et_edittext);
        if (!TextUtils.isEmpty(nickName)) {
            et_edittext.setText(nickName + "");
        }
        tv_wancheng = findViewById(R.id.tv_wancheng);
        tv_wancheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shanchu:
                // After clearing, pressing done shows the prompt instead of sending a request.
                et_edittext.setText(null);
                break;
            case R.id.tv_wancheng:
                //修改昵称
                if (!TextUtils.isEmpty(et_edittext.getText().toString().trim())) {
                    updateinfo();
                } else {
                    MyToast.show(this, "请输入昵称");
                }
                break;
        }
    }

    private void updateinfo() {
        // A UUID string followed by the current millisecond count, so each request carries a fresh
        // token.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String pram = "rand=" + rand + "&key=" + "YOUR_SIGN_KEY";
        // The signature is the MD5 of "rand=<rand>&key=<key>", so rand and vsign must come from
        // the same value; both go into the body.
        String vsign = StringUtil.getMd5Value(pram);
        UpdateInfoBean updateInfoBean = new UpdateInfoBean();
        updateInfoBean.setUserName(et_edittext.getText().toString().trim());
        updateInfoBean.setRand(rand);
        updateInfoBean.setVsign(vsign);
        Map<String, String> params = new HashMap<>();
        // The whole bean is sent as a single JSON string under one form key, not as separate
        // fields.
        params.put("aaaaa", new Gson().toJson(updateInfoBean));
        HttpSender sender = new HttpSender("https://api.example/user/updateInfo", "会员头像昵称修改", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String response, int code, String msg, String data) {
                if (code == 200) {
                    SharedPreferences.Editor editor = mLoginSharef.edit();
                    // The name is read from the field again when the reply arrives, not captured
                    // when the request was sent.
                    editor.putString("userName", et_edittext.getText().toString().trim());
                    editor.apply();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("nickName", et_edittext.getText().toString().trim());
                    // The caller gets the new name with MY_RESULT_OK only on success.
                    setResult(GlobalParamers.MY_RESULT_OK, returnIntent);
                    finish();
                    MyToast.show(TomodifyActivity.this, "修改成功");
                } else {
                    MyToast.show(TomodifyActivity.this, msg + "");
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        sender.setContext(this);
        sender.sendPut();
    }

    /**
     * Gson turns the three private fields into JSON keys of the same names: rand, vsign and
     * userName.
     */
    public class UpdateInfoBean {
        private String rand;
        private String vsign;
        private String userName;

        public String getRand() {
            return rand;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }

        public String getVsign() {
            return vsign;
        }

        public void setVsign(String vsign) {
            this.vsign = vsign;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
