/*
 * Product detail screen. onCreate reads the product and club ids plus display fields from the
 * Intent, binds views and requests details. When a login token is stored, it also requests the
 * cart's item-type count. The detail response fills the name, price, optional attribute rows,
 * banner and HTML description, and sets stock, which gates buying and adding to the cart. Each of
 * the three buttons sends a user without a token to LoginActivity after clearing the login
 * preferences. A successful add refreshes the cart badge through cardtypeNum. The activity is
 * registered with EventBus from onStart until onDestroy.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.address.bean.GoodsDetailsBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * goodsId and clubId are sent with both the detail request and the add-to-cart request.
     */
    private String goodsId;
    private LinearLayout ll_jibenxingxi,ll_gouwu;
    /**
     * Each ll_ row pairs with the tv_ field of the same suffix. init makes none of them visible;
     * goodsdetails shows a row only when its value is non-empty.
     */
    private RelativeLayout ll_specification;
    private RelativeLayout  ll_standardNo;
    private RelativeLayout ll_batching;
    private RelativeLayout ll_productionLicense;
    private RelativeLayout ll_guaranteePeriod;
    private RelativeLayout  ll_uniqueCode;
    private RelativeLayout ll_origin;
    private RelativeLayout ll_conditions;
    TextView tv_specification;
    TextView  tv_standardNo;
    TextView  tv_batching;
    TextView tv_productionLicense;
    TextView tv_guaranteePeriod;
    TextView tv_uniqueCode;
    TextView tv_origin;
    TextView tv_conditions;


    private TextView tv_yishouqing,tv_goumai,tv_gouwuche,tv_name,tv_xiaoshou_jiage,tv_num,tv_text;
    private Banner banner;
    private String clubId;
    /**
     * goodsName, homeImageUrl and goodsPrice come only from the Intent and are forwarded unchanged
     * to OrderActivity. The server's name and price only reach the views.
     */
    private String goodsName;
    private String homeImageUrl;
    private String goodsPrice;
    /**
     * Defaults to "0", so buying and adding are refused with a toast until a detail response sets
     * a non-zero value. The comparison is against the exact string "0".
     */
    private String stock = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        goodsId = getIntent().getStringExtra("goodsId");
        clubId = getIntent().getStringExtra("clubId");
        goodsName = getIntent().getStringExtra("goodsName");
        homeImageUrl = getIntent().getStringExtra("homeImageUrl");
        goodsPrice = getIntent().getStringExtra("goodsPrice");
        init();
        // goodsdetails runs after init because its callback writes to the views bound there.
        goodsdetails();
        // The cart count is requested only when the login preferences hold a non-empty token.
        if(!TextUtils.isEmpty(mLoginSharef.getString("token", ""))){
            cardtypeNum();
        }

    }

    private void init() {
        tv_yishouqing = findViewById(R.id.tv_yishouqing);
        ll_jibenxingxi = findViewById(R.id.ll_jibenxingxi);
        ll_specification = findViewById(R.id.ll_specification);
        ll_standardNo = findViewById(R.id.ll_standardNo);
        ll_batching = findViewById(R.id.ll_batching);
        ll_productionLicense = findViewById(R.id.ll_productionLicense);
        ll_guaranteePeriod = findViewById(R.id.ll_guaranteePeriod);
        ll_uniqueCode = findViewById(R.id.ll_uniqueCode);
        ll_origin = findViewById(R.id.ll_origin);
        ll_conditions = findViewById(R.id.ll_conditions);
        tv_specification = findViewById(R.id.tv_specification);
        tv_standardNo = findViewById(R.id.tv_standardNo);
        tv_batching = findViewById(R.id.tv_batching);
        tv_productionLicense = findViewById(R.id.tv_productionLicense);
        tv_guaranteePeriod = findViewById(R.id.tv_guaranteePeriod);
        tv_uniqueCode = findViewById(R.id.tv_uniqueCode);
        tv_origin = findViewById(R.id.tv_origin);
        tv_conditions = findViewById(R.id.tv_conditions);


        tv_num = findViewById(R.id.tv_num);
        tv_text = findViewById(R.id.tv_text);

        ll_gouwu = findViewById(R.id.ll_gouwu);
        ll_gouwu.setOnClickListener(this);

        tv_goumai = findViewById(R.id.tv_goumai);
        tv_goumai.setOnClickListener(this);

        tv_gouwuche = findViewById(R.id.tv_gouwuche);
        tv_gouwuche.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);

        tv_xiaoshou_jiage = findViewById(R.id.tv_xiaoshou_jiage);

        banner = findViewById(R.id.banner);

    }
    int  cartNum = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_gouwu:
                // With no token, all login preferences are cleared synchronously with commit, the
                // login screen opens and this screen closes.
                if(TextUtils.isEmpty(mLoginSharef.getString("token", ""))){
                    SharedPreferences.Editor edit = mLoginSharef.edit();
                    edit.clear();
                    edit.commit();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                else {
                    // With a token, posts an EventBean tagged "gouwu" with an empty second value
                    // and closes this screen.
                    EventBus.getDefault().post(new EventBean("gouwu",""));
                    finish();
                }
                break;
            case R.id.tv_goumai:
                if(TextUtils.isEmpty(mLoginSharef.getString("token", ""))){
                    SharedPreferences.Editor edit = mLoginSharef.edit();
                    edit.clear();
                    edit.commit();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                else {
                    // The stock check comes after the login check, so a logged-out user is sent to
                    // login even when stock is zero.
                    if(stock.equals("0")){
                        MyToast.show(this,"商品库存不足！");
                        return;
                    }
                    // The order screen receives the Intent values plus the stock from the server.
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("goodsId",goodsId);
                    intent.putExtra("goodsName",goodsName);
                    intent.putExtra("homeImageUrl",homeImageUrl);
                    intent.putExtra("goodsPrice",goodsPrice);
                    intent.putExtra("stock",stock);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_gouwuche:
                if(TextUtils.isEmpty(mLoginSharef.getString("token", ""))){
                    SharedPreferences.Editor edit = mLoginSharef.edit();
                    edit.clear();
                    edit.commit();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                else {
                    if(stock.equals("0")){
                        MyToast.show(this,"商品库存不足！");
                        return;
                    }
                    // The same stock check as buying applies before one unit is added.
                    goodsaddCard();
                }
                break;

        }
    }
    private void goodsdetails() {
        String url = "https://mall-api.example/cMall/goods/details";

        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("clubId", clubId);

        HttpSender httpSender = new HttpSender(url, "获取商品详情信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String message,String data) {
                // On code 200 the whole result is parsed. Any other code shows the server's
                // message and changes nothing.
                if (code == 200) {
                    GoodsDetailsBean goodsDetailsBean1 = GsonUtil.getInstance().json2Bean(result, GoodsDetailsBean.class);
                    GoodsDetailsBean.DataBean goodsDetailsBean = goodsDetailsBean1.getData();
                    // A blank stock is treated as "0" and shows tv_yishouqing. This method never
                    // hides it again.
                    stock = StringUtil.isBlank(goodsDetailsBean.getStock()) ? "0":goodsDetailsBean.getStock();
                    if(stock.equals("0")){
                        tv_yishouqing.setVisibility(View.VISIBLE);
                    }
                    tv_name.setText(goodsDetailsBean.getGoodsName());
                    tv_xiaoshou_jiage.setText(goodsDetailsBean.getGoodsPrice());
                    if(!TextUtils.isEmpty(goodsDetailsBean.getSpecification())){
                        ll_specification.setVisibility(View.VISIBLE);
                        tv_specification.setText(""+goodsDetailsBean.getSpecification());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getStandardNo())){
                        ll_standardNo.setVisibility(View.VISIBLE);
                        tv_standardNo.setText(""+goodsDetailsBean.getStandardNo());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getBatching())){
                        ll_batching.setVisibility(View.VISIBLE);
                        tv_batching.setText(""+goodsDetailsBean.getBatching());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getProductionLicense())){
                        ll_productionLicense.setVisibility(View.VISIBLE);
                        tv_productionLicense.setText(""+goodsDetailsBean.getProductionLicense());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getGuaranteePeriod())){
                        ll_guaranteePeriod.setVisibility(View.VISIBLE);
                        tv_guaranteePeriod.setText(""+goodsDetailsBean.getGuaranteePeriod());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getUniqueCode())){
                        ll_uniqueCode.setVisibility(View.VISIBLE);
                        tv_uniqueCode.setText(""+goodsDetailsBean.getUniqueCode());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getOrigin())){
                        ll_origin.setVisibility(View.VISIBLE);
                        tv_origin.setText(""+goodsDetailsBean.getOrigin());
                    }
                    if(!TextUtils.isEmpty(goodsDetailsBean.getConditions())){
                        ll_conditions.setVisibility(View.VISIBLE);
                        tv_conditions.setText(""+goodsDetailsBean.getConditions());
                    }

                    // When all eight attributes are empty, the whole ll_jibenxingxi block is
                    // hidden rather than just its rows.
                    if(TextUtils.isEmpty(goodsDetailsBean.getConditions()) &&TextUtils.isEmpty(goodsDetailsBean.getOrigin()) &&
                            TextUtils.isEmpty(goodsDetailsBean.getUniqueCode()) &&TextUtils.isEmpty(goodsDetailsBean.getGuaranteePeriod())
                            &&TextUtils.isEmpty(goodsDetailsBean.getProductionLicense()) &&TextUtils.isEmpty(goodsDetailsBean.getBatching())
                            &&TextUtils.isEmpty(goodsDetailsBean.getStandardNo()) &&TextUtils.isEmpty(goodsDetailsBean.getSpecification())
                    ){
                        ll_jibenxingxi.setVisibility(View.GONE);
                    }
                    // Each banner image is centre-cropped and given 6-pixel rounded corners by
                    // Glide.
                    banner.setAdapter(new BannerImageAdapter<String>(goodsDetailsBean.getInfoImageUrlList()) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            Glide.with(holder.itemView)
                                    .load(data)
                                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6)))
                                    .into(holder.imageView);
                        }
                    });
                    String goodsDetailData = goodsDetailsBean.getDetailsInfo();
                    // The description is parsed as HTML only when it is non-empty and not the
                    // literal "null"; otherwise tv_text keeps its layout text.
                    if (!TextUtils.isEmpty(goodsDetailData) && !goodsDetailData.equals("null")) {
                        Spanned html = Html.fromHtml(goodsDetailData);
                        tv_text.setText(html);
                    }

                } else {
                    MyToast.show(DetailsActivity.this, message);
                }
            }

            // Network errors are ignored, so stock stays "0" and buying stays blocked.
            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();

    }

    private void goodsaddCard() {
        String url = "https://mall-api.example/cMall/goods/addCard";

        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("clubId", clubId);
        // Always adds one unit per tap, sent as a POST.
        map.put("num", "1");

        HttpSender httpSender = new HttpSender(url, "加入购物车", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String message,String data) {
                if (code == 200) {
                    MyToast.show(DetailsActivity.this, "加入购物车成功");
                    // After a successful add, the badge is refreshed from the server instead of
                    // being incremented locally.
                    cardtypeNum();

                } else {
                    MyToast.show(DetailsActivity.this, message);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendPost();

    }

    private void cardtypeNum() {
        String url = "https://mall-api.example/cMall/card/typeNum";

        HashMap<String, String> map = new HashMap<>();
        // The request takes no parameters and passes false where the other requests pass true.
        HttpSender httpSender = new HttpSender(url, "获取购物车内商品种类数", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String message,String data) {
                if (code == 200) {
                    // A null or "0" count hides the badge; any other value is shown as it arrives,
                    // e.g. "3" shows 3.
                    if (data!=null && !data.equals("0")){
                        tv_num.setText(""+data);
                        tv_num.setVisibility(View.VISIBLE);
                    }else {
                        tv_num.setVisibility(View.GONE);
                    }

                } else {
                    MyToast.show(DetailsActivity.this, message);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendGet();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard keeps unregister from running on an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, and EventBus throws when a subscriber is
        // registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    // 接收订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean eventBean) {


    }
}
