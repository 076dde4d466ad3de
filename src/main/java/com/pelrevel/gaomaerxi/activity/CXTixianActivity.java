/*
 * Shows the amount, times and status of one withdrawal record, taking them either from the
 * launching Intent's extras or, when a payBillId extra is present, from a server detail request.
 * Both paths use the same status mapping. Approval statuses set only the creation time. Refusal
 * statuses set both times, switch iv_3 to jujue, set the refused label and hide
 * rl_daozhang_fangshi. PASS sets the success label, the lvgou icon and both times. A null or
 * unrecognised status leaves everything except the amount at the layout's defaults.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.WithdrawBilDetailBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;

import java.util.HashMap;

public class CXTixianActivity extends BaseActivity {
    /**
     * The price, status and time extras are read on every launch but are displayed only when
     * payBillId is empty.
     */
    private String price;
    private String status;
    private String createTime;
    private String updateTime;
    private TextView tv_ok;
    private ImageView iv_3;
    private TextView tv3;
    private TextView tv_qian;
    private TextView tv_time3;
    private TextView tv_time;
    private RelativeLayout rl_daozhang_fangshi;
    /**
     * Decides the data source: a non-empty value sends all display work to withdrawBilDetail.
     */
    private String payBillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cxtixian);
        price = getIntent().getStringExtra("price");
        status = getIntent().getStringExtra("status");
        createTime = getIntent().getStringExtra("createTime");
        updateTime = getIntent().getStringExtra("updateTime");
        payBillId = getIntent().getStringExtra("payBillId");

        // init must come after setContentView, because it looks up views in that layout.
        init();
    }

    private void init() {
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_daozhang_fangshi = findViewById(R.id.rl_daozhang_fangshi);
        iv_3 = findViewById(R.id.iv_3);
        tv3 = findViewById(R.id.tv3);
        tv_qian = findViewById(R.id.tv_qian);
        tv_time3 = findViewById(R.id.tv_time3);
        tv_time = findViewById(R.id.tv_time);
        // TextUtils.isEmpty also treats null as empty, so any missing or empty id falls through to
        // the extras.
        if (payBillId!= null && !TextUtils.isEmpty(payBillId)){
            withdrawBilDetail();
        }else {
            // The string concatenation never throws on a missing extra; a null price is shown as
            // the text "null".
            tv_qian.setText(""+price);
            // Status matching is exact and case-sensitive, so "pass" or "APPROVE" matches no
            // branch.
            if (status!=null && (status.equals("APPROVE_KJ") || status.equals("APPROVE_CN"))){
                tv_time.setText(""+createTime);
            }else if (status!=null && (status.equals("REFUSE_KJ") || status.equals("REFUSE_CN"))){
                tv_time.setText(""+createTime);
                tv_time3.setText(""+updateTime);
                iv_3.setImageResource(R.mipmap.jujue);
                tv3.setText("已拒绝");
                // The refusal branch is the only one that hides rl_daozhang_fangshi.
                rl_daozhang_fangshi.setVisibility(View.GONE);
            }else if (status!=null && status.equals("PASS")){
                tv3.setText("提现成功");
                iv_3.setImageResource(R.mipmap.lvgou);
                tv_time.setText(""+createTime);
                tv_time3.setText(""+updateTime);

            }
        }

    }
    /**
     * Sends a GET carrying payBillId; the callback repeats init's status mapping, using the values
     * from the parsed bean.
     */
    private void withdrawBilDetail() {
        String url = "https://mall-api.example/account/withdrawBilDetail";

        HashMap<String, String> map = new HashMap<>();
        map.put("payBillId", payBillId);

        HttpSender httpSender = new HttpSender(url, "提现详情接口", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String message, String data) {
                // The response is parsed only when the code is 200 and data is neither empty nor
                // the literal "null"; otherwise the screen keeps its defaults. The whole result
                // string is parsed, not data.
                if (code == 200 && !TextUtils.isEmpty(data) && !data.equals("null")){
                    WithdrawBilDetailBean withdrawBilDetailBean = GsonUtil.getInstance().json2Bean(result, WithdrawBilDetailBean.class);
                    WithdrawBilDetailBean.DataBean bilDetailData = withdrawBilDetailBean.getData();
                    tv_qian.setText(""+bilDetailData.getPrice());
                    if (bilDetailData.getStatus()!=null && (bilDetailData.getStatus().equals("APPROVE_KJ") || bilDetailData.getStatus().equals("APPROVE_CN"))){
                        tv_time.setText(""+bilDetailData.getCreateTime());
                    }else if (bilDetailData.getStatus()!=null && (bilDetailData.getStatus().equals("REFUSE_KJ") || bilDetailData.getStatus().equals("REFUSE_CN"))){
                        tv_time.setText(""+bilDetailData.getCreateTime());
                        tv_time3.setText(""+bilDetailData.getUpdateTime());
                        iv_3.setImageResource(R.mipmap.jujue);
                        tv3.setText("已拒绝");
                        rl_daozhang_fangshi.setVisibility(View.GONE);
                    }else if (bilDetailData.getStatus()!=null && bilDetailData.getStatus().equals("PASS")){
                        tv3.setText("提现成功");
                        iv_3.setImageResource(R.mipmap.lvgou);
                        tv_time.setText(""+bilDetailData.getCreateTime());
                        tv_time3.setText(""+bilDetailData.getUpdateTime());

                    }
                }
            }

            // Failures are ignored and leave the layout defaults in place.
            @Override
            public void onError(String error) {

            }
        },true);
        // The context is set before sendGet, so the request starts with it already attached.
        httpSender.setContext(this);
        httpSender.sendGet();
    }
}
