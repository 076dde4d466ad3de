/*
 * Form screen for entering a recipient's name, phone, region and detailed address, plus a
 * default-address flag. The region is picked in an AddressDialog, whose callback stores the
 * province, city and county ids and shows the joined region name. Saving checks the fields in a
 * fixed order, packs them into an AddressAddBean serialized as JSON under a single parameter, and
 * posts it through HttpSender. A reply code of 200 closes the screen. onCreate builds the views
 * and then the dialog, so both exist before any click handler can run.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.AddressDialog;
import com.pelrevel.gaomaerxi.address.AddressSelector;
import com.pelrevel.gaomaerxi.address.OnAddressSelectedListener;
import com.pelrevel.gaomaerxi.address.bean.City;
import com.pelrevel.gaomaerxi.address.bean.County;
import com.pelrevel.gaomaerxi.address.bean.Province;
import com.pelrevel.gaomaerxi.address.bean.Street;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.AddressAddBean;
import com.pelrevel.gaomaerxi.dialog.TwoButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;

public class AddressDTOActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_shanchu;
    private EditText et_name;
    private EditText et_phone;
    private TextView et_adminareas;
    private EditText et_addresses;
    private Switch ch_switch;
    private Button bt_save;
    /**
     * Sent as the default flag; it starts at "1" and only changes when the switch is toggled, so
     * an untouched switch saves the address as default.
     */
    private String isDefault = "1";
    private String address;
    private String mobile;
    /**
     * The three region ids are filled only by the address dialog callback, each as a decimal
     * string or empty when that level was not chosen.
     */
    private String consignee, district_id, city_id, province_id, addressId;
    private AddressDialog dialog;
    private String mProvince, mCity, mArea;
    /**
     * Starts empty so the region check in addresssave blocks saving until the dialog has reported
     * a selection.
     */
    private String mergerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_dtoactivity);
        init();
        initDialog();
    }

    private void init() {
        tv_shanchu = findViewById(R.id.tv_shanchu);
        tv_shanchu.setOnClickListener(this);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        // Caps input at 11 characters; this class applies no other format check before saving.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_adminareas = findViewById(R.id.et_adminareas);
        et_adminareas.setOnClickListener(this);
        et_addresses = findViewById(R.id.et_addresses);
        ch_switch = findViewById(R.id.ch_switch);
        ch_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });
        bt_save = findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addresssave();
            }
        });
    }


    //收货地址添加或修改
    private void addresssave() {
        // Checks run in the order name, phone, region, detail; the first empty field shows its
        // prompt and stops the save.
        String name = et_name.getText().toString().trim();
        String addresses = et_addresses.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (name.equals("")) {
            MyToast.show(this, "收货人姓名");
            return;
        }
        if (phone.equals("")) {
            MyToast.show(this, "收货人手机号码");
            return;
        }
        // mergerName is set in the same callback as the three ids, so passing this check means
        // they are non-null and the "" + concatenations below never produce "null".
        if (mergerName != null) {
            if (mergerName.equals("")) {
                MyToast.show(this, "请选择收货人所在区域");
                return;
            }
        }
        if (addresses.equals("")) {
            MyToast.show(this, "收货人详细地址");
            return;
        }
        AddressAddBean addressAddBean = new AddressAddBean();
        addressAddBean.setAddress(addresses);
        addressAddBean.setContactName(name);
        addressAddBean.setContactPhone(phone);
        addressAddBean.setIsDefault("" + isDefault);
        addressAddBean.setLocCity("" + city_id);
        addressAddBean.setLocCounty("" + district_id);
        addressAddBean.setLocProvince("" + province_id);
        HashMap<String, String> params = new HashMap<>();
        // The whole bean is serialized to one JSON string and sent as the value of a single form
        // key rather than as separate fields.
        params.put("aaaaa", new Gson().toJson(addressAddBean));
        HttpSender httpSender = new HttpSender("https://shop.example/address/add", "添加或修改收货地址", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // 200 confirms the save and closes the screen; any other code shows the msg passed
                // to onComplete.
                if (code == 200) {
                    MyToast.show(AddressDTOActivity.this, "设置成功");
                    finish();
                } else {
                    MyToast.show(AddressDTOActivity.this, msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendrawPost();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shanchu:
                // Shows a confirmation dialog with cancel on the left button and confirm on the
                // right.
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this, "确定删除收货地址吗？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                    @Override
                    public void onClickLeft() {

                    }

                    @Override
                    public void onClickRight() {

                    }
                });
                twoButtonDialog.show();
                break;
            case R.id.et_adminareas:
                // dialog is created in initDialog during onCreate, so it exists before any click
                // can arrive.
                dialog.show();
                break;
        }
    }

    private void initDialog() {
        dialog = new AddressDialog(this);
        dialog.setTextSize(18.0f);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sizes the dialog to 60% of the screen height at full width; on a 1920-pixel-tall display
        // lp.height is (int)(1920*0.6) = 1152.
        lp.height = (int) (display.getHeight() * 0.6);
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);


        dialog.setIndicatorBackgroundColor(R.color.text_fc4b33);//指示条的背景颜色
        dialog.setTextSelectedColor(R.color.black);//选中的文字的颜色
        dialog.setTextUnSelectedColor(R.color.text_fc4b33);//未选中的文字的颜色
        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                // Each missing level becomes an empty string, and ids are turned into strings with
                // "" + id.
                mProvince = (province == null ? "" : province.name);
                province_id = (province == null ? "" : "" + province.id);
                city_id = (city == null ? "" : "" + city.id);
                district_id = (county == null ? "" : "" + county.id);
                Log.i("ahhc",province_id+"   "+city_id+"       "+district_id);
                mCity = (city == null ? "" : city.name);
                // The area text combines county and street names, so a street extends the
                // displayed text but adds no id to the saved bean.
                mArea = (county == null ? "" : county.name) + (street == null ? "" : street.name);
                // Parts are joined with no separator; province "A", city "B" and no county or
                // street give "AB".
                mergerName = mProvince + mCity + mArea;
                et_adminareas.setText(mergerName);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Lets the selector's own close action dismiss the dialog.
        dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
            @Override
            public void dialogclose() {
                dialog.dismiss();
            }
        });
    }
}
