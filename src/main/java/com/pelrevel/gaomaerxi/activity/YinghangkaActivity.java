/*
 * Collects bank-card binding details and submits them. init wires the clicks and text watchers,
 * and initDialog builds a region picker whose choice fills mergerName. Picking a bank opens
 * YinghangkaListActivity for a result that fills unbind_bank. On submit, bankband checks each
 * field in order and builds a signed BankBandBean. It sends that bean as JSON in one raw POST
 * parameter. On success, it returns a card label and the full number to its caller.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.AddressDialog;
import com.pelrevel.gaomaerxi.address.AddressSelector;
import com.pelrevel.gaomaerxi.address.OnAddressSelectedListener;
import com.pelrevel.gaomaerxi.address.bean.BankBandBean;
import com.pelrevel.gaomaerxi.address.bean.City;
import com.pelrevel.gaomaerxi.address.bean.County;
import com.pelrevel.gaomaerxi.address.bean.Province;
import com.pelrevel.gaomaerxi.address.bean.Street;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YinghangkaActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_unbind_card, et_unbind_bank_child, et_unbind_name, et_unbind_id, et_unbind_phone;
    private LinearLayout ll_unbind_bank, ll_area, ll_clause, ll_unbind_phone_tip, ll_owner_id_error;
    private TextView tv_unbind_bank, tv_area, tv_unbind_tip, tv_submit;
    /**
     * unbind_bank comes from the bank list result and mergerName from the region picker; bankband
     * refuses to submit while either is empty.
     */
    private String unbind_bank, mergerName, mProvince, mCity, mArea;
    private AddressDialog dialog;
    /**
     * The picker ids are stored as 0 whenever that level of the address was not chosen.
     */
    private int province_id;
    private int city_id;
    private int district_id;
    /**
     * Request code that onActivityResult matches to recognise the bank list's reply.
     */
    private static final int YINHANG = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinghangka);
        init();
        initDialog();
    }

    private void init() {
        ll_clause = findViewById(R.id.ll_clause);
        ll_clause.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_unbind_tip = findViewById(R.id.tv_unbind_tip);
        tv_unbind_bank = findViewById(R.id.tv_unbind_bank);
        // The last six characters of the tip text from the layout are colored with this red. With
        // a 20-character tip, the span covers 14 to 20. The text must be at least six characters
        // long, or the start index goes negative.
        int color = getResources().getColor(R.color.text_ea2011);
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_unbind_tip.getText().toString());
        builder.setSpan(new ForegroundColorSpan(color), tv_unbind_tip.getText().length() - 6, tv_unbind_tip.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_unbind_tip.setText(builder);
        ll_area = findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        ll_unbind_bank = findViewById(R.id.ll_unbind_bank);
        ll_unbind_bank.setOnClickListener(this);
        tv_area = findViewById(R.id.tv_area);
        et_unbind_card = findViewById(R.id.et_unbind_card);
        ll_unbind_phone_tip = findViewById(R.id.ll_unbind_phone_tip);
        ll_owner_id_error = findViewById(R.id.ll_owner_id_error);
        et_unbind_id = findViewById(R.id.et_unbind_id);
        et_unbind_bank_child = findViewById(R.id.et_unbind_bank_child);
        et_unbind_name = findViewById(R.id.et_unbind_name);
        et_unbind_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Any change to the ID field, including clearing it, makes the ID error row
                // visible.
                ll_owner_id_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_unbind_phone = findViewById(R.id.et_unbind_phone);
        et_unbind_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Any change to the phone field likewise shows the phone tip row.
                ll_unbind_phone_tip.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //选择地区
    private void initDialog() {
        // The dialog is built once here and reused by every tap on the area row.
        dialog = new AddressDialog(this);
        dialog.setTextSize(18);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The dialog takes 60% of the screen height and the full width; a 2000 px tall display
        // gives a height of 1200 px.
        attributes.height = (int) (defaultDisplay.getHeight() * 0.6);
        attributes.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(attributes);
        dialog.setIndicatorBackgroundColor(R.color.text_fc4b33);
        dialog.setTextSelectedColor(R.color.black);
        dialog.setTextUnSelectedColor(R.color.text_fc4b33);
        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                // Each missing level becomes an empty string and an id of 0, so a partial
                // selection still yields a usable mergerName.
                mProvince = (province == null ? "" : province.name);
                province_id = (province == null ? 0 : province.id);
                city_id = (city == null ? 0 : city.id);
                district_id = (county == null ? 0 : county.id);
                mCity = (city == null ? "" : city.name);
                // County and street are joined with no separator. Province "A", city "B", county
                // "C" and no street give mergerName "ABC".
                mArea = (county == null ? "" : county.name) + (street == null ? "" : street.name);
                mergerName = mProvince + mCity + mArea;
                tv_area.setText(mergerName);
                // The dialog closes as soon as an address is chosen.
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
            @Override
            public void dialogclose() {
                // The selector's own close action also just dismisses the reusable dialog.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clause://服务条款

                // Opens the agreement screen for the "bind_bank_privacy" key.
                Intent intent = new Intent(this, XieYiActivity.class);
                intent.putExtra("name", "bind_bank_privacy");
                startActivity(intent);
                break;
            case R.id.tv_submit://提交
                bankband();
                break;
            case R.id.ll_unbind_bank://选择银行
                // The intent variable declared in the earlier case is in scope for the whole
                // switch, so it is reassigned here rather than redeclared.
                intent = new Intent();
                intent.setClass(this, YinghangkaListActivity.class);
                startActivityForResult(intent, YINHANG);
                break;
            case R.id.ll_area:
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and YINHANG must match; the list screen puts the chosen bank under
        // "name".
        if (resultCode == GlobalParamers.MY_RESULT_OK && requestCode == YINHANG) {
            unbind_bank = data.getStringExtra("name");
            tv_unbind_bank.setText(unbind_bank);
        }
    }

    private void bankband() {
        // Every field is trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String bankCardId = et_unbind_card.getText().toString().trim();
        String bankBranch = et_unbind_bank_child.getText().toString().trim();
        String bankCardOwner = et_unbind_name.getText().toString().trim();
        String ownerIdCard = et_unbind_id.getText().toString().trim();
        String bankPhone = et_unbind_phone.getText().toString().trim();
        // Checks run in form order, and the first empty field shows its toast and ends the submit.
        if (TextUtils.isEmpty(bankCardId)) {
            MyToast.show(this, "请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(unbind_bank)) {
            MyToast.show(this, "请选择银行");
            return;
        }
        // mergerName stays null until the picker reports a choice; a choice with every level
        // missing gives an empty string, which also fails here.
        if (TextUtils.isEmpty(mergerName)) {
            MyToast.show(this, "请选择开户行所在地区");
            return;
        }
        if (TextUtils.isEmpty(bankBranch)) {
            MyToast.show(this, "请输入开户行");
            return;
        }
        if (TextUtils.isEmpty(bankCardOwner)) {
            MyToast.show(this, "请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(ownerIdCard)) {
            MyToast.show(this, "请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(bankPhone)) {
            MyToast.show(this, "请输入银行预留手机号");
            return;
        }
        // The nonce is a random UUID followed by the current milliseconds.
        String nonceStr = UUID.randomUUID().toString() + System.currentTimeMillis();
        // request signature: MD5 over the nonce and the shared key
        String md5code = StringUtil.getMd5Value("rand=" + nonceStr + "&key=YOUR_SIGN_KEY");
        // The bean carries the form values plus the same nonce that went into the vsign hash.
        BankBandBean bankBandBean = new BankBandBean();
        bankBandBean.setBankBranch(bankBranch);
        bankBandBean.setBankCardId(bankCardId);
        bankBandBean.setBankCardOwner(bankCardOwner);
        bankBandBean.setBankName(unbind_bank);
        bankBandBean.setBankPhone(bankPhone);
        bankBandBean.setOwnerIdCard(ownerIdCard);
        // userDomain is always sent as "0".
        bankBandBean.setUserDomain("0");
        bankBandBean.setRand(nonceStr);
        bankBandBean.setVsign(md5code);
        Map<String, String> param = new HashMap<>();
        // The whole bean is serialized to one JSON string under a single parameter, and
        // sendrawPost below sends it.
        param.put("aaaaa", new Gson().toJson(bankBandBean));

        HttpSender httpSender = new HttpSender("https://api.shop.example/bank/band", "绑定银行卡", param, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String result, int status, String message, String data) {
                if (status == 200) {

                    MyToast.show(YinghangkaActivity.this, "绑定成功");
                    Intent intent = new Intent();
                    // The label is "银行卡" plus the last four digits, so "6222001234567890" gives
                    // "银行卡7890". The card number needs at least four characters here, or substring
                    // throws.
                    intent.putExtra("name", "银行卡" + bankCardId.substring(bankCardId.length() - 4, bankCardId.length()));
                    intent.putExtra("account", bankCardId);
                    // The caller gets both the label and the full card number with MY_RESULT_OK,
                    // then this screen closes.
                    setResult(GlobalParamers.MY_RESULT_OK, intent);
                    finish();
                } else {
                    // On any other status, the server's message is shown and the form stays open
                    // for another try.
                    MyToast.show(YinghangkaActivity.this, "" + message);
                }
            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendrawPost();
    }
}
