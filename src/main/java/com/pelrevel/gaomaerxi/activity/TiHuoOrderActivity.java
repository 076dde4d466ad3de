/*
 * Screen that submits a pick-up request for one item. It reads the item id, name, image, score and
 * sendType from the launching Intent and shows them. It fills a receiver address either from the
 * server's address list on start or from an address picked in DizhiActivity. The three receiver
 * fields are shared by the list callback, onActivityResult and marketpickUp, and marketpickUp
 * refuses to send until receiverPhone is non-empty. A code 200 reply closes the screen; any other
 * code shows the server message.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.AddresslistBean;
import com.pelrevel.gaomaerxi.address.bean.MarketPickUpBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

//提货订单界面
public class TiHuoOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_head;
    private TextView tv_add_addresses, tv_jifen, tv_title, tv_tihuo,tv_phone,tv_add_name,tv_add_dizhi;
    private String id, mallAuctionGoodsName, homeImage, currentScore, receiverPhone, receiverName, receiverAddress, sendType;
    /**
     * Request code for the address picker; onActivityResult matches it to know that the returned
     * extras carry the receiver fields.
     */
    private static final int DIZHI = 100;
    private LinearLayout ll_xianxia_dizhi;
    private RelativeLayout rl_add_shouhuodizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_huo_order);
        // All extras are read as strings; a missing one leaves its field null, and that null flows
        // as is into the title, the image loader and the request bean.
        id = getIntent().getStringExtra("id");
        mallAuctionGoodsName = getIntent().getStringExtra("mallAuctionGoodsName");
        homeImage = getIntent().getStringExtra("homeImage");
        currentScore = getIntent().getStringExtra("currentScore");
        sendType = getIntent().getStringExtra("sendType");
        init();
        // The address list request starts only after init has bound the views, because its
        // callback writes straight into tv_add_dizhi, rl_add_shouhuodizhi and the three address
        // text views.
        addresslist();
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mallAuctionGoodsName);

        ll_xianxia_dizhi = findViewById(R.id.ll_xianxia_dizhi);
        ll_xianxia_dizhi.setOnClickListener(this);

        tv_add_dizhi = findViewById(R.id.tv_add_dizhi);
        tv_add_name = findViewById(R.id.tv_add_name);
        tv_phone = findViewById(R.id.tv_phone);

        tv_add_addresses = findViewById(R.id.tv_add_addresses);

        rl_add_shouhuodizhi = findViewById(R.id.rl_add_shouhuodizhi);

        iv_head = findViewById(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, homeImage, iv_head);

        tv_jifen = findViewById(R.id.tv_jifen);
        // The score is shown as the raw extra text with a fixed suffix appended, with no number
        // formatting.
        tv_jifen.setText(currentScore + "积分");

        tv_tihuo = findViewById(R.id.tv_tihuo);
        tv_tihuo.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_xianxia_dizhi:
                Intent intent_dizhi = new Intent();
                intent_dizhi.setClass(TiHuoOrderActivity.this, DizhiActivity.class);
                // The caller's class name goes in the "name" extra, and the picked address comes
                // back to onActivityResult under DIZHI.
                intent_dizhi.putExtra("name","TiHuoOrderActivity");
                startActivityForResult(intent_dizhi, DIZHI);
                break;
            case R.id.tv_tihuo:

                marketpickUp();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results equal to GlobalParamers.MY_RESULT_OK are handled, so a picker closed any
        // other way leaves the current receiver fields and views as they were.
        if (resultCode == GlobalParamers.MY_RESULT_OK) {
            switch (requestCode) {

                case DIZHI:
                    // A picked address overwrites any default filled in by the address list, then
                    // hides the add-address prompt and shows the filled address block.
                    receiverAddress = data.getStringExtra("receiverAddress");
                    receiverName = data.getStringExtra("receiverName");
                    receiverPhone = data.getStringExtra("receiverPhone");
                    tv_add_dizhi.setVisibility(View.GONE);
                    rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                    tv_add_name.setText(receiverName);
                    tv_phone.setText(receiverPhone);
                    tv_add_addresses.setText(receiverAddress);
                    break;

                default:
                    break;
            }
        }
    }

    //提货
    private void marketpickUp() {

        // Only receiverPhone is checked; it marks that an address was chosen, since every path
        // that sets it also sets receiverName and receiverAddress together.
        if (TextUtils.isEmpty(receiverPhone)){
            MyToast.show(TiHuoOrderActivity.this,"请选择收货地址");
            return;
        }

        // rand is a fresh random UUID plus the current milliseconds, so every submit carries a
        // different value. vsign is the MD5 of "rand=<rand>&key=<key>", which lets the server
        // rebuild the signature from rand alone.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String signText = "rand=" + rand + "&key=" + "YOUR_SIGN_KEY";
        String vSign = StringUtil.getMd5Value(signText);
        MarketPickUpBean marketPickUpBean = new MarketPickUpBean();
        marketPickUpBean.setId(id);
        marketPickUpBean.setReceiverAddress(receiverAddress);
        marketPickUpBean.setReceiverName(receiverName);
        marketPickUpBean.setReceiverPhone(receiverPhone);
        marketPickUpBean.setSendType(sendType);
        marketPickUpBean.setRand(rand);
        marketPickUpBean.setVsign(vSign);

        HashMap<String, String> map = new HashMap<>();
        // The whole bean is serialized to one JSON string and sent as the single map entry through
        // sendrawPost.
        String json = new Gson().toJson(marketPickUpBean);
        map.put("aaaaa", json);
        HttpSender httpSender = new HttpSender("https://api.example/auction/market/pickUp", "提货(竞品、产品券)", map, new MyOnHttpResListener() {
            @Override
            public void onError(final String error) {

            }

            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // Only code 200 finishes the activity; any other code keeps the screen open with
                // the server message, so the user can submit again.
                if (code == 200) {
                    MyToast.show(TiHuoOrderActivity.this, "提货成功");
                    finish();
                } else {
                    MyToast.show(TiHuoOrderActivity.this, msg);
                }

            }
        }, true);

        httpSender.setContext(TiHuoOrderActivity.this);
        httpSender.sendrawPost();
    }

    //拿原有数据

    private void addresslist() {

        HashMap<String, String> map = new HashMap<>();
        // The address list is fetched by GET with an empty parameter map.
        HttpSender httpSender = new HttpSender("https://api.example/address/list", "收货地址列表", map, new MyOnHttpResListener() {
            @Override
            public void onError(final String error) {

            }

            @Override
            public void onComplete(String result, int code, String msg, String datas) {
                Log.i("ahhc",result);
                if (code == 200) {
                    AddresslistBean addresslistBean = GsonUtil.getInstance().json2Bean(result, AddresslistBean.class);
                    List<AddresslistBean.DataBean> data = addresslistBean.getData();
                    // The first entry whose isDefault is non-null and equals "1" wins, and the
                    // loop stops there. Example: flags ["0","1","1"] pick index 1, while
                    // [null,"0"] match nothing and fall through to entry 0 below.
                    if (data!=null&&data.size()>0){

                            for (int i=0;i<data.size();i++){
                                if (data.get(i).getIsDefault()!=null&&data.get(i).getIsDefault().equals("1")){
                                    receiverAddress=data.get(i).getAddress();
                                    receiverName=data.get(i).getContactName();
                                    receiverPhone=data.get(i).getContactPhone();

                                    tv_add_dizhi.setVisibility(View.GONE);
                                    rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                                    tv_add_name.setText(receiverName);
                                    tv_phone.setText(receiverPhone);
                                    tv_add_addresses.setText(receiverAddress);
                                    break;
                                }
                            }
                        // This test relies only on receiverPhone being empty, so it also runs when
                        // the matched default entry has an empty contact phone, replacing it with
                        // entry 0.
                        if (TextUtils.isEmpty(receiverPhone)){
                            receiverAddress=data.get(0).getAddress();
                            receiverName=data.get(0).getContactName();
                            receiverPhone=data.get(0).getContactPhone();

                            tv_add_dizhi.setVisibility(View.GONE);
                            rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                            tv_add_name.setText(receiverName);
                            tv_phone.setText(receiverPhone);
                            tv_add_addresses.setText(receiverAddress);
                        }
                    }

                }
            }
        }, true);

        httpSender.setContext(TiHuoOrderActivity.this);
        httpSender.sendGet();
    }

}
