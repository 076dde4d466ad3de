/*
 * Shows the order details behind one bill. The bill id comes in the payBillId extra and is sent as
 * a GET parameter, and the returned orders fill the list; the first order also supplies the header
 * fields for trade number, times, remark line and payment method.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.JYXiangqingAdapter;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.TradeBillDetailBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;

public class JYXiangqingActivity extends BaseActivity{
    private RecyclerView recyclerView;
    JYXiangqingAdapter adapter;
    private TextView tv_dingdan; //商户订单号
    private TextView tv_xiadan; //下单时间
    private TextView tv_zhifu_time; //支付时间
    private TextView tv_fangshi; //支付方式
    private TextView tv_beizhu; //备注
    private String payBillId;
    private ImageView iv_head; //图标
    private TextView tv_jiage; //订单价格
    private TextView tv_title;
    private TextView tv_num;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyxiangqing);
        // Read before orderstatistics, which sends it as the only query parameter.
        payBillId = getIntent().getStringExtra("payBillId");
        init();
        orderstatistics();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new JYXiangqingAdapter();
        recyclerView.setAdapter(adapter);
        
        tv_dingdan = findViewById(R.id.tv_dingdan);
        tv_xiadan = findViewById(R.id.tv_xiadan);
        tv_zhifu_time = findViewById(R.id.tv_zhifu_time);
        tv_fangshi = findViewById(R.id.tv_fangshi);
        tv_beizhu = findViewById(R.id.tv_beizhu);
    }
    /**
     * 查询账单对应订单明细
     */
    private void orderstatistics() {
        HashMap<String, String> map = new HashMap<>();
        map.put("payBillId", payBillId);
        HttpSender httpSender = new HttpSender("https://api.example/account/tradeBillDetail", "查询账单对应订单明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // An empty data field or the literal text null means no orders, and the views keep
                // their layout values; the response code is not checked here.
                if (TextUtils.isEmpty(data) || data.equals("null")){

                }else {
                    // The full result string is parsed; the data argument only serves the
                    // emptiness test above.
                    TradeBillDetailBean bean = GsonUtil.getInstance().json2Bean(result, TradeBillDetailBean.class);
                    List<TradeBillDetailBean.DataBean> data1 = bean.getData();
                    // An empty list is skipped as well, so data1.get(0) below always has an
                    // element.
                    if (data1 != null && data1.size() > 0){
                        adapter.setNewData(data1);
                        // Appending an empty string turns each value into a String before setText.
                        tv_dingdan.setText(data1.get(0).getTradeNo()+"");
                        tv_xiadan.setText(data1.get(0).getCreateTime()+"");
                        tv_zhifu_time.setText(data1.get(0).getPaymentTime()+"");
                        // The remark line is filled with the buyer's phone number from the first
                        // order.
                        tv_beizhu.setText(data1.get(0).getBuyerUserPhone()+"");
                        // Maps the payType code to a label: 1 Alipay, 2 WeChat, 3 UnionPay, 4
                        // balance, 5 other; for example 3 shows UnionPay. A null or any other code
                        // leaves the label empty.
                        String payTypeName= "";
                        if (data1.get(0).getPayType() != null && data1.get(0).getPayType().equals("1")){
                            payTypeName = "支付宝";
                        }else if (data1.get(0).getPayType() != null && data1.get(0).getPayType().equals("2")) {
                            payTypeName = "微信";
                        }else if (data1.get(0).getPayType() != null && data1.get(0).getPayType().equals("3")) {
                            payTypeName = "银联";
                        }else if (data1.get(0).getPayType() != null && data1.get(0).getPayType().equals("4")) {
                            payTypeName = "余额";
                        }else if (data1.get(0).getPayType() != null && data1.get(0).getPayType().equals("5")) {
                            payTypeName = "其他";
                        }
                        tv_fangshi.setText(payTypeName+"");

                    }
                }

            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();
    }

}
