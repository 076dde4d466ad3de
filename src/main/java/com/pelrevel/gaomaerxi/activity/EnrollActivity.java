/*
 * Registers a new account from the phone, SMS code, password, invitation code and real name, once
 * the terms checkbox is ticked. The code button requests an SMS with purpose "register". Only on
 * success does it start a 120-second countdown that keeps the button disabled. Registration packs
 * the form into a UserRegister, turns it into JSON with Gson under the single map key "aaaaa", and
 * closes the screen on success. The timer is cancelled in onDestroy so it stops ticking once the
 * screen is gone.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.UserRegister;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;

public class EnrollActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_code, tv_ok, tv_yinshi;
	private EditText et_phone, et_code, et_pwd, et_xingmin,et_invitation;
	private CheckBox cb;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll);
		init();
	}

	private void init() {
		// 120000 ms in total with a 1000 ms interval gives about 120 one-second updates of the
		// button label.
		time = new TimeCount(120000, 1000);//构造CountDownTimer对象
		et_xingmin = findViewById(R.id.et_xingmin);
		et_phone = findViewById(R.id.et_phone);
		// Limits phone input to 11 characters. No other format check is made on this screen.
		et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		et_code = findViewById(R.id.et_code);
		et_pwd = findViewById(R.id.et_pwd);
		et_invitation = findViewById(R.id.et_invitation);
		tv_code = findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);
		tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		tv_yinshi = findViewById(R.id.tv_yinshi);
		tv_yinshi.setOnClickListener(this);
		cb = findViewById(R.id.cb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_code:
				sendSmsCode();
				break;
			case R.id.tv_ok:
				userregister();
				break;
			case R.id.tv_yinshi:
				Intent intent = new Intent(this, XieYiActivity.class);
				intent.putExtra("name","user_privacy_policy3");
				startActivity(intent);
				break;
		}
	}

	private void sendSmsCode() {
		String phone = et_phone.getText().toString().trim();
		// Only emptiness is checked. The text is trimmed first, so input made only of spaces
		// counts as empty.
		if (phone.equals("")) {
			MyToast.show(this, "请填写手机号码");
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("phone", phone);
		map.put("busDesc", "register");
		HttpSender httpSender = new HttpSender("https://api.shop.example/code/sendSmsCode",
				"获取验证码", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String result, int code, String msg, String data) {
						if (code == 200) {
							// The countdown starts only after the server accepts, so a failed send
							// leaves the button usable.
							time.start();
							MyToast.show(EnrollActivity.this, "发送成功");
						} else {
							// Non-200 codes show the server's message. onError is empty, so
							// transport failures give no feedback here.
							MyToast.show(EnrollActivity.this, msg);
						}

					}

					@Override
					public void onError(String error) {


					}
				}, true);
		httpSender.setContext(EnrollActivity.this);
		httpSender.sendPost();
	}

	private void userregister() {
		String phone = et_phone.getText().toString().trim();
		String invitation = et_invitation.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String xingming = et_xingmin.getText().toString().trim();
		// Checks run in a fixed order and stop at the first missing field, so the user sees one
		// prompt at a time. The agreement checkbox is checked last.
		if (phone.equals("")) {
			MyToast.show(this, "请填写手机号码");
			return;
		}
		if (code.equals("")) {
			MyToast.show(EnrollActivity.this, "请填写验证码");
			return;
		}
		if (pwd.equals("")) {
			MyToast.show(EnrollActivity.this, "请填写密码");
			return;
		}
		if (invitation.equals("")) {
			MyToast.show(EnrollActivity.this, "请填写邀请码");
			return;
		}
		if (xingming.equals("")) {
			MyToast.show(EnrollActivity.this, "请填写真实姓名");
			return;
		}
		if (!cb.isChecked()) {
			MyToast.show(EnrollActivity.this, "请同意用户协议");
			return;
		}
		UserRegister userRegister = new UserRegister();
		userRegister.setPhone(phone);
		userRegister.setInviteCode(invitation);
		userRegister.setPassword(pwd);
		// regType "3", userType "0" and userDomain "0" are fixed values sent with every
		// registration.
		userRegister.setRegType("3");
		userRegister.setRegVersion(AndroidUtil.getVersionName(this));//本机 app 版本号
		userRegister.setSmsCode(code);
		userRegister.setUserType("0");
		userRegister.setUserName(xingming);//姓名
		userRegister.setUserDomain("0");

		HashMap<String, Object> map = new HashMap<>();
		Gson gson = new Gson();
		// The whole object goes as one JSON string under the key "aaaaa". How the map is put on
		// the wire is up to sendjson2Post.
		map.put("aaaaa", gson.toJson(userRegister));


		HttpSender httpSender = new HttpSender("https://api.shop.example/user/register",
				"注册", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String result, int code, String msg, String data) {
						if (code == 200) {
							MyToast.show(EnrollActivity.this, "注册成功");
							// Closes the screen without setting a result.
							finish();
						} else {
							MyToast.show(EnrollActivity.this, msg);
						}

					}

					@Override
					public void onError(String error) {


					}
				}, true);
		httpSender.setContext(EnrollActivity.this);
		httpSender.sendjson2Post();


	}

	/**
	 * Declared as an inner class so it can reach tv_code directly.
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
			// Integer division rounds down, so 119500 ms left shows "119 s". Each tick disables
			// the button, and only onFinish enables it again.
			tv_code.setText(millisUntilFinished / 1000 + " s");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
	}
}
