/*
 * Shows an agreement text chosen by the "name" extra. onCreate finds the TextView, then
 * appAgreementinfo sends a GET with that value as "key". On status 200, the callback parses the
 * result, stores the agreement name in the inherited title field, and renders the agreement body
 * as HTML.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.XieYiBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class XieYiActivity extends BaseActivity {
    TextView tv;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        name = getIntent().getStringExtra("name");
        tv = findViewById(R.id.tv);
        appAgreementinfo();
    }

    private void appAgreementinfo() {
        Map<String, String> param = new HashMap<>();
        // The caller's extra is passed through unchanged; YinghangkaActivity sends
        // "bind_bank_privacy".
        param.put("key", name);
        HttpSender httpSender = new HttpSender("https://api.shop.example/config/appAgreement/info", "协议", param, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String result, int status, String message, String data) {
                Log.i("ahhc", result);
                if (status == 200) {
                    XieYiBean xieYiBean = GsonUtil.getInstance().json2Bean(result, XieYiBean.class);
                    XieYiBean.DataBean dataBean = xieYiBean.getData();
                    // title is not declared here; it comes from BaseActivity.
                    title = dataBean.getAgreementName();
                    // Html.fromHtml turns the server's markup into styled spans, so tags are
                    // rendered rather than shown as text.
                    tv.setText(Html.fromHtml(dataBean.getAgreementInfo()));
                }
            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();
    }
}
