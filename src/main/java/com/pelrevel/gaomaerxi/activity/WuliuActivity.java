/*
 * Shows shipping-tracking details for one mall order. onCreate reads the "tradeNo" extra, init
 * sets up a vertical RecyclerView backed by a WuliuAdapter, and orderExpressInfo posts the trade
 * number to the express-info endpoint. On a status 200 reply, the callback parses the whole
 * result, fills in the send time and a summary line, and hands the list of tracking entries to the
 * adapter.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.WuliuAdapter;
import com.pelrevel.gaomaerxi.address.bean.OrderExpressInfoBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.itemdecoration.GridDividerItemDecoration;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WuliuActivity extends BaseActivity {
    private LinearLayoutManager mLinearLayoutManager;
    private TextView logisticsTime, logisticsContent;
    private RecyclerView logisticsRecycler;
    WuliuAdapter adapter;
    /**
     * Only tradeNo is filled in, from the launching intent; it is the sole request parameter.
     */
    private String tradeNo, statusString, invoiceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        tradeNo = getIntent().getStringExtra("tradeNo");
        // init must run before the request, because the callback writes into the views and the
        // adapter that init creates.
        init();
        orderExpressInfo();
    }

    private void init() {
        logisticsTime = findViewById(R.id.logisticsTime);
        logisticsContent = findViewById(R.id.logisticsContent);
        logisticsRecycler = findViewById(R.id.logisticsRecycler);
        mLinearLayoutManager = new LinearLayoutManager(this);
        logisticsRecycler.setLayoutManager(mLinearLayoutManager);
        // Separates rows using the transparent color, with 20 dp converted to pixels for the
        // current screen density.
        logisticsRecycler.addItemDecoration(new GridDividerItemDecoration(false, AndroidUtil.dip2px(this, 20), getResources().getColor(R.color.transparent)));
        adapter = new WuliuAdapter();
        logisticsRecycler.setAdapter(adapter);
    }

    private void orderExpressInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("tradeNo", tradeNo);
        HttpSender httpSender = new HttpSender("https://api.shop.example/cHome/mall/orderExpressInfo", "查看商城订单物流信息", param, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String result, int status, String message, String data) {
                if (status == 200) {
                    // The full result string is parsed, not the data argument, so the bean mirrors
                    // the whole response envelope.
                    OrderExpressInfoBean base = GsonUtil.getInstance().json2Bean(result, OrderExpressInfoBean.class);
                    OrderExpressInfoBean.DataBean bean = base.getData();
                    List<OrderExpressInfoBean.DataBean.ExpressInfosBean> datalist = bean.getExpressInfos();
                    // Concatenating with an empty string produces a String, so setText treats the
                    // value as text whatever type getSendTime returns.
                    logisticsTime.setText("" + bean.getSendTime());
                    logisticsContent.setText("快递状态:已发货" + "\n物流名称：" + bean.getSendName() + "\n快递单号:" + bean.getSendNo());
                    // setNewData replaces any rows the adapter held before with the server's
                    // tracking entries.
                    adapter.setNewData(datalist);
                }
            }
        }, true);
        // The context is attached before sending, since the sender is built with it in a separate
        // step.
        httpSender.setContext(this);
        httpSender.sendPost();

    }

}
