/*
 * Runs the checkout screen for cart items passed in the "listdata" intent extra. Users can change
 * item quantities, choose a delivery address, submit the order and pay for it. onCreate wires the
 * list, totals the checked items with jiesuan and loads the default address. Submitting calls
 * createCardOrder, which stores payNo and opens ZhiFuDialog; card-style options go through
 * cashierPay to PayUtil and an app launcher. Payment outcomes arrive through onActivityResult,
 * onNewIntent, onMessageEvent or the delayed check in onResume, and each success path calls
 * statusextract, which confirms payNo with the server before opening ZhifuOkActivity.
 */
package com.pelrevel.gaomaerxi.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.GouWuOrderAdapter;
import com.pelrevel.gaomaerxi.address.bean.AddresslistBean;
import com.pelrevel.gaomaerxi.address.bean.CreateCardOrderBean;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.address.bean.GoodscreateOrderBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.CardListBean;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.dialog.ZhiFuDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.shande.TransitDialog;
import com.pelrevel.gaomaerxi.utils.Arith;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.LogUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;
import com.sand.sandbao.spsdock.ISpsListener;
import com.sand.sandbao.spsdock.SpsDock;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GouWuOrderActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    GouWuOrderAdapter adapter;
    private TextView tv_heji;
    private TextView tv_num;
    private TextView tv_tijiao;
    /**
     * Replaced in onCreate by the intent extra, and the adapter is given this same list instance,
     * so setBuyNum changes made in cardGoodschange show up after notifyDataSetChanged.
     */
    List<CardListBean.DataBean> listdata = new ArrayList<>();
    /**
     * Sum over checked items of price times quantity, rebuilt from zero on every jiesuan call; its
     * formatted text in tv_heji is later parsed back as the amount handed to ZhiFuDialog.
     */
    double zhongjia;
    int buyNum = 0;
    /**
     * Pattern "#.00" with US symbols always writes a dot separator and two decimals, which
     * Double.parseDouble in createCardOrder depends on; 12.5 becomes "12.50" and 0.5 becomes
     * ".50", which still parses to 0.5.
     */
    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    /**
     * New absolute quantity computed by the item click listener and sent to cardGoodschange; the
     * list itself is only updated once the server accepts it.
     */
    private int count = 1;
    private EditText et_notes;
    private RelativeLayout rl_add_shouhuodizhi;
    private TextView tv_add_dizhi;
    private TextView tv_add_name;
    private TextView tv_add_addresses;
    private TextView tv_phone;
    /**
     * Delivery address id, filled by addresslist or by the DIZHI result; createCardOrder sends it
     * as id+"", so an unset id goes out as the text "null".
     */
    private String id;
    /**
     * Payment parameters of the pay way picked in onConZhifuClick, passed on to cashierPay.
     */
    GoodscreateOrderBean.DataBean.PayWayVosBean.SandParamsBean sandParams;
    public static final int UNION_CODE = 10;
    /**
     * Set once an external payment has been launched, so the next onResume schedules a status
     * check; cleared there and in the UNION_CODE result branch so the check runs once.
     */
    private boolean bl_zhifu;
    /**
     * Only onResume posts to this handler, and onDestroy removes its pending runnables; the
     * postDelayed calls in cashierPay use separate Handler instances.
     */
    private final Handler handler = new Handler();

    private TransitDialog dialog;

    /**
     * Pay number from the order response; statusextract sends it as carPayNo and the unpaid-order
     * screen receives it as "payNo".
     */
    private String payNo;
    /**
     * True only for the three single product codes that launch another app; the matching success
     * branches then hide the transit dialog after one second.
     */
    private boolean hideDialogAfterPay;
    private static final int DIZHI = 100;
    private LinearLayout ll_dizhi;
    private String stock;
    private String goodsPrice;
    /**
     * Comma-joined ids of checked cart items built by jiesuan and appended to the order URL path.
     */
    String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gou_wu_order);
        // The screen requires this extra, because init and jiesuan both iterate listdata straight
        // away.
        listdata = (List<CardListBean.DataBean>) getIntent().getSerializableExtra("listdata");
        Log.i("shuoyu", new Gson().toJson(listdata) + "");

        // init must run first, since jiesuan writes into tv_heji and tv_num, which init looks up.
        init();
        jiesuan();


        // Asynchronous; the address views fill in when the response arrives, and until then id
        // stays unset.
        addresslist();


    }

    private void init() {

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new GouWuOrderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The adapter gets the same list object, so in-place quantity changes need only
        // notifyDataSetChanged.
        adapter.setNewData(listdata);

        // Minus is refused at quantity 1 and plus has no upper check here. Either way the new
        // value is sent to the server first; for example, buyNum 3 plus a minus tap sends 2, and
        // the row shows 2 only after code 200.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This local id is the clicked view's id and shadows the address id field.
                int id = view.getId();

                if (id == R.id.tv_subtract) {
                    if (listdata.get(position).getBuyNum() == 1) {
                        MyToast.show(GouWuOrderActivity.this, "购买数量必须大于1");

                    }else {
                        count=listdata.get(position).getBuyNum()-1;
                        cardGoodschange(listdata.get(position).getGoodsId(), count, position);
                    }

                } else if (id == R.id.tv_add) {
                        count = listdata.get(position).getBuyNum() + 1;
                        cardGoodschange(listdata.get(position).getGoodsId(), count, position);
                }

            }
        });
        tv_heji = findViewById(R.id.tv_heji);
        tv_num = findViewById(R.id.tv_num);
        tv_num = findViewById(R.id.tv_num);

        tv_heji = findViewById(R.id.tv_heji);
        // Temporary text; jiesuan runs right after init in onCreate and overwrites it with the
        // formatted total.
        tv_heji.setText(goodsPrice + "");
        et_notes = findViewById(R.id.et_notes);
        rl_add_shouhuodizhi = findViewById(R.id.rl_add_shouhuodizhi);
        tv_add_dizhi = findViewById(R.id.tv_add_dizhi);
        tv_add_name = findViewById(R.id.tv_add_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_add_addresses = findViewById(R.id.tv_add_addresses);

        ll_dizhi = findViewById(R.id.ll_dizhi);
        ll_dizhi.setOnClickListener(this);

        tv_tijiao = findViewById(R.id.tv_tijiao);
        tv_tijiao.setOnClickListener(this);

        // Progress dialog that cashierPay shows for single-product payments; success branches,
        // error callbacks, onMessageEvent and onResume's delayed runnable each hide it.
        dialog = new TransitDialog(GouWuOrderActivity.this);

    }

    /**
     * Recomputes total, item count and ids from scratch over the checked rows only, so unchecked
     * rows add nothing. For example, checked quantities 2 and 1 give buyNum 3. The comma is left
     * off only when the row is the last index of the whole list, so three checked rows a, b, c
     * give "a,b,c".
     */
    private void jiesuan() {
        zhongjia = 0;
        buyNum = 0;
        ids = "";
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).isIscheck()) {
                zhongjia = zhongjia + Arith.mul(Double.parseDouble(listdata.get(i).getGoodsPrice()), listdata.get(i).getBuyNum());
                buyNum = buyNum + listdata.get(i).getBuyNum();
                if (i==listdata.size()-1){
                    ids=ids+listdata.get(i).getId();
                }else {
                    ids=ids+listdata.get(i).getId()+",";
                }

            }
        }
        // Formatted through df so the text is parseable later; a total of 24.8 shows as "24.80".
        tv_heji.setText(df.format(zhongjia) + "");
        tv_num.setText(buyNum + "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the address picker tagged "OrderActivity"; the chosen address comes back under
            // request code DIZHI.
            case R.id.ll_dizhi:
                Intent intent = new Intent();
                intent.setClass(GouWuOrderActivity.this, DizhiActivity.class);
                intent.putExtra("name", "OrderActivity");
                startActivityForResult(intent, DIZHI);
                break;
            case R.id.tv_tijiao:
                // Each tap sends a new order request with the current address, notes and ids.
                createCardOrder();
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three branches: the custom MY_RESULT_OK carries a picked address, RESULT_OK with
        // UNION_CODE carries a pay_result, and any other result code only shows the retMsg extra
        // if it has one.
        if (resultCode == GlobalParamers.MY_RESULT_OK) {
            switch (requestCode) {

                case DIZHI:
                    // This branch reads extras without a null check, so it expects the picker to
                    // always return data with MY_RESULT_OK.
                    String receiverAddress = data.getStringExtra("receiverAddress");
                    String receiverName = data.getStringExtra("receiverName");
                    String receiverPhone = data.getStringExtra("receiverPhone");

                    // Replacing id here makes the next createCardOrder use the picked address
                    // instead of the one addresslist chose.
                    id = data.getStringExtra("id");

                    tv_add_dizhi.setVisibility(View.GONE);
                    rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                    tv_add_name.setText(receiverName);
                    tv_phone.setText(receiverPhone);
                    tv_add_addresses.setText(receiverAddress);
                    break;

            }

        } else if (resultCode == RESULT_OK) {
            if (requestCode == UNION_CODE) {
                // Cleared before checking the result so onResume does not start a second status
                // check; only "success" leads to statusextract, and "fail" and "cancel" only show
                // a toast.
                bl_zhifu = false;
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String result = bundle.getString("pay_result");
                Log.i("shuoyu", "result:" + result);
                if (result != null) {
                    if (result.equalsIgnoreCase("success")) {
                        statusextract();
                    } else if (result.equalsIgnoreCase("fail")) {
                        MyToast.show(GouWuOrderActivity.this, "支付失败");
                    } else if (result.equalsIgnoreCase("cancel")) {
                        MyToast.show(GouWuOrderActivity.this, "取消支付");
                    }
                }
            }
        } else {
            // Results with no data are ignored silently.
            if (null == data) {
                return;
            }
            String errorMsg = data.getStringExtra("retMsg");
            if (!TextUtils.isEmpty(errorMsg)) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the new absolute quantity, not a step, for one goodsId. The captured position is
     * updated and totals are recomputed only on code 200; other codes show msg, and onError does
     * nothing.
     */
    private void cardGoodschange(String goodsId, int value, int position) {
        HashMap<String, String> params = new HashMap<>();

        params.put("goodsId", goodsId);

        params.put("value", value + "");


        HttpSender httpSender = new HttpSender("https://api.mall.example/cMall/card/cardGoods/change", "购物车内商品数量变动", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    listdata.get(position).setBuyNum(value);
                    adapter.notifyDataSetChanged();
                    jiesuan();
                } else {
                    MyToast.show(GouWuOrderActivity.this, msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * Serializes the address id, trimmed notes, agSource "3" and the jump scheme as JSON under the
     * key "aaaaa", and sends it with sendrawPost to the order URL with ids appended.
     */
    private void createCardOrder() {
        CreateCardOrderBean bean = new CreateCardOrderBean();
        bean.setAddressId(id+"");
        bean.setNotes(et_notes.getText().toString().trim());
        bean.setAgSource("3");
        bean.setJumpScheme( "gouwuchayuanunpaid://gouwuchayuan");
        HashMap<String, String> params = new HashMap<>();
        params.put("aaaaa", new Gson().toJson(bean));
        String url="https://api.mall.example/cMall/card/createCardOrder/"+ids;
        HttpSender httpSender = new HttpSender(url, "商品下单", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                LogUtil.e("shuoyu", result);
                if (code == 200) {
                    GoodscreateOrderBean goodscreateOrderBean = GsonUtil.getInstance().json2Bean(result, GoodscreateOrderBean.class);
                    GoodscreateOrderBean.DataBean dataobj = goodscreateOrderBean.getData();
                    // Stored before the dialog opens, because cancel, the error dialog,
                    // onMessageEvent and statusextract all read payNo later.
                    payNo = dataobj.getProducePayNo();
                    // The amount passed to the dialog is parsed from tv_heji, so it reflects the
                    // last jiesuan total. This local dialog shadows the TransitDialog field.
                    ZhiFuDialog dialog = new ZhiFuDialog(GouWuOrderActivity.this, dataobj.getSetPayPwd(), dataobj.getBalance(), Double.parseDouble(tv_heji.getText().toString().trim()), dataobj.getPayWayVos(), new ZhiFuDialog.DialogConfirmListener() {
                        @Override
                        public void onConquxiaoClick() {
                            // Cancelling leaves the order unpaid: it opens the unpaid-order screen
                            // for payNo and closes checkout.
                            Intent intent1 = new Intent(GouWuOrderActivity.this, GoWuWeiZhiFuActivity.class);
                            intent1.putExtra("payNo", payNo);
                            startActivity(intent1);
                            finish();

                        }

                        @Override
                        public void onConZhifuClick(String zhifutype) {
                            // Options "1", "2" and "5" each pick the first pay way whose message
                            // text matches, then hand its sandParams to cashierPay. If no entry
                            // matches, sandParams keeps whatever it held before.
                            if (zhifutype.equals("1")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("支付宝支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }
                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(), sandParams.getProduct_code(), sandParams);
                                // Set after cashierPay returns, so returning to this screen
                                // triggers onResume's delayed status check.
                                bl_zhifu = true;
                            } else if (zhifutype.equals("2")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("微信支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }
                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(), sandParams.getProduct_code(), sandParams);
                                bl_zhifu = true;
                            } else if (zhifutype.equals("3")) {
                                // Option "3" moves to the password screen with the order's pay
                                // number and whether a trade password exists, then closes
                                // checkout.
                                Intent intent = new Intent(GouWuOrderActivity.this, ZFMiMaActivity.class);
                                intent.putExtra("haveTradePwd", dataobj.getSetPayPwd());
                                intent.putExtra("producePayNo", dataobj.getProducePayNo());
                                intent.putExtra("name", "GouWuOrderActivity");
                                startActivity(intent);
                                finish();
                            } else if (zhifutype.equals("4")) {
                                // Option "4" starts the password screen and then ZFBSZmimaActivity
                                // with haveTradePwd "false"; because the second is started last,
                                // it opens above the first.
                                Intent intent = new Intent(GouWuOrderActivity.this, ZFMiMaActivity.class);
                                intent.putExtra("haveTradePwd", dataobj.getSetPayPwd());
                                intent.putExtra("producePayNo", dataobj.getProducePayNo());
                                intent.putExtra("name", "GouWuOrderActivity");
                                startActivity(intent);

                                Intent intent1 = new Intent(GouWuOrderActivity.this, ZFBSZmimaActivity.class);
                                intent1.putExtra("haveTradePwd", "false");
                                startActivity(intent1);
                                finish();
                            } else if (zhifutype.equals("5")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("银联支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }
                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(), sandParams.getProduct_code(), sandParams);
                                bl_zhifu = true;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    MyToast.show(GouWuOrderActivity.this, msg);

                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendrawPost();

    }

    /**
     * Copies sandParams into a JSON body, taking sign_type, mer_no and product_code from the
     * arguments. Any exception while building it, such as pay_extra being null, shows a toast and
     * returns before any dialog or payment call.
     */
    private void cashierPay(String SignType, String MerNo, String ProductCode, GoodscreateOrderBean.DataBean.PayWayVosBean.SandParamsBean sandParams) {
        JSONObject bizContent = new JSONObject();
        try {
            bizContent.put("version", sandParams.getVersion());
            bizContent.put("mer_no", MerNo);
            bizContent.put("mer_key", sandParams.getMer_key());
            bizContent.put("mer_order_no", sandParams.getMer_order_no());
            bizContent.put("create_time", sandParams.getCreate_time());
            bizContent.put("expire_time", sandParams.getExpire_time());
            bizContent.put("order_amt", sandParams.getOrder_amt());
            bizContent.put("notify_url", sandParams.getNotify_url());
            bizContent.put("return_url", sandParams.getReturn_url());
            bizContent.put("create_ip", sandParams.getCreate_ip());
            bizContent.put("goods_name", sandParams.getGoods_name());
            bizContent.put("store_id", sandParams.getStore_id());
            bizContent.put("clear_cycle", sandParams.getClear_cycle());
            bizContent.put("accsplit_flag", sandParams.getAccsplit_flag());
            bizContent.put("jump_scheme", sandParams.getJump_scheme());
            bizContent.put("sign_type", SignType);
            bizContent.put("product_code", ProductCode);
            // Unescapes slashes in pay_extra, so "a\/b" becomes "a/b".
            bizContent.put("pay_extra", sandParams.getPay_extra().replace("\\/", "/"));
            bizContent.put("sign", sandParams.getSign());
        } catch (Exception e) {
            e.getStackTrace();
            MyToast.show(this, "支付信息有误");
            return;
        }
        // A single product code goes through CashierPaySingle with a result listener and the
        // transit dialog. A comma list such as "x,y" goes to CashierPayMulti, which has no
        // listener here and shows no dialog.
        String[] productCodeArr = ProductCode.split(",");

        if (productCodeArr.length == 1) {
            dialog.showDialog();
            // These three codes are the ones routed below to startWxpay, startUnionpay and
            // startSandPay.
            if ("02010005".equals(ProductCode) || "02030001".equals(ProductCode) || "02040001".equals(ProductCode)) {
                hideDialogAfterPay = true;
            } else {
                hideDialogAfterPay = false;
            }
            PayUtil.CashierPaySingle(this, bizContent.toString(), new OnPayResultListener() {
                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    // Each code is routed to one launcher. For the first code the dialog stays up
                    // until onMessageEvent or onResume hides it. The link code is not among the
                    // three flagged above, so it hides the dialog at once. A code matching no
                    // branch leaves the dialog shown.
                    if ("02010005".equals(ProductCode)) {
                        startWxpay(GouWuOrderActivity.this, orderInfo);
                    } else if ("02030001".equals(ProductCode)) {
                        startUnionpay(GouWuOrderActivity.this, orderInfo.getTradeNo());
                        if (hideDialogAfterPay) {
                            // Hides the dialog one second after the launcher is called; this
                            // Handler is not the field, so onDestroy does not cancel it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideDialog();
                                }
                            }, 1000);
                        }
                    } else if ("02040001".equals(ProductCode)) {
                        startSandPay(GouWuOrderActivity.this, orderInfo.getSandTn());
                        if (hideDialogAfterPay) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideDialog();
                                }
                            }, 1000);
                        }
                    } else if ("02000002".equals(ProductCode)) {
                        startLinkpay(GouWuOrderActivity.this, orderInfo.getTradeUrl());
                        dialog.hideDialog();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // Shows the error, then on confirm sends the user to the unpaid-order screen
                    // for payNo.
                    new OneButtonDialog(GouWuOrderActivity.this, errorMsg, "确定", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent1 = new Intent(GouWuOrderActivity.this, GoWuWeiZhiFuActivity.class);
                            intent1.putExtra("payNo", payNo);
                            startActivity(intent1);
                            finish();
                        }
                    }).show();
                    dialog.hideDialog();
                }


            });
        } else {
            PayUtil.CashierPayMulti(GouWuOrderActivity.this, bizContent.toString());
        }
    }

    /**
     * Registers the app id and launches a mini program request. The path is getPathUrl joined
     * directly to "token_id=", so the path URL must already end with its query separator, as in
     * "pages/pay?" + "token_id=abc". Integer.parseInt throws if the mini program type is not
     * numeric.
     */
    public static void startWxpay(Context context, OrderInfo info) {
        String appId = info.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = info.getGhOriId();
        req.path = info.getPathUrl() + "token_id=" + info.getTokenId();
        req.miniprogramType = Integer.parseInt(info.getMiniProgramType());
        api.sendReq(req);

    }

    public static void startUnionpay(Context context, String tn) {
        // Passes the trade number tn to UPPayAssistEx with no activity or library name; the result
        // comes back as pay_result in onActivityResult.
        UPPayAssistEx.startPay(context, null, null, tn, "00");
    }

    /**
     * Static, so its callback cannot reach this activity's state. It only maps the returned code
     * to a message in an AlertDialog and does not call statusextract. A null or unrecognised code
     * shows "支付异常".
     */
    public static void startSandPay(Context context, String tn) {
        SpsDock sps = new SpsDock(context);
        sps.callSps(tn, new ISpsListener() {
            @Override
            public void spsReturn(String tn, String result) {
                Log.e("shuoyu", "spsReturn:" + tn + "," + result);
                String resultMsg = "支付异常";
                if (result != null) {
                    if (result.equalsIgnoreCase("0000")) {
                        resultMsg = "支付成功";
                    } else if (result.equalsIgnoreCase("0001")) {
                        resultMsg = "用户取消支付";
                    } else if (result.equalsIgnoreCase("0002")) {
                        resultMsg = "支付流程无法进行";
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(resultMsg);
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Puts the trade link on the clipboard under no label and tells the user it was copied.
     */
    public static void startLinkpay(Context context, String tradeUrl) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, tradeUrl));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("已复制到剪切板");
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A return URI whose payCode is "2" triggers the status check; any other value or a
        // missing query is ignored.
        Uri data = intent.getData();

        if (data != null) {
            String payCode = data.getQueryParameter("payCode");
            if ("2".equals(payCode)) {
                statusextract();

            }
        }
    }

    /**
     * Asks the server whether payNo is paid. Code 200 opens the success screen and closes
     * checkout; any other code shows msg and closes on confirm. onError does nothing, so the
     * screen stays as it is.
     */
    private void statusextract() {
        HashMap<String, String> params = new HashMap<>();

        params.put("carPayNo", payNo);


        HttpSender httpSender = new HttpSender("https://api.mall.example/pay/status/cMall/card", "C端商城购物车支付成功后调用", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {

                if (code == 200) {
                    Intent intent = new Intent(GouWuOrderActivity.this, ZhifuOkActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    new OneButtonDialog(GouWuOrderActivity.this, msg, "确定", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            finish();
                        }
                    }).show();

                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending onResume check so it cannot touch the dialog after destruction, then
        // unregisters from EventBus.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so the isRegistered guard keeps a second
        // register call from being made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        // Delivered on the main thread. Only the "weixin_zhifu" title is handled: "0" checks
        // status, "-2" goes to the unpaid-order screen, and other values only hide the dialog.
        if (event.title.equals("weixin_zhifu")) {
            dialog.hideDialog();
            if (event.miaoxu.equals("0")) {
                statusextract();
            } else if (event.miaoxu.equals("-2")) {
                Intent intent1 = new Intent(GouWuOrderActivity.this, GoWuWeiZhiFuActivity.class);
                intent1.putExtra("payNo", payNo);
                startActivity(intent1);
                finish();

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before posting so repeated resumes schedule only one check, which
        // runs 3000 ms later and then hides the dialog and calls statusextract.
        if (bl_zhifu == true) {
            bl_zhifu = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.hideDialog();
                    statusextract();
                }
            }, 3000);


        }
    }

    /**
     * Loads addresses with a GET and no parameters. The first entry with isDefault "1" wins;
     * without one, the first entry is used. For example, [A "0", B "1"] picks B, while [A "0", B
     * null] falls back to A. The local listdata shadows the cart list field.
     */
    private void addresslist() {
        HashMap<String, String> params = new HashMap<>();

        HttpSender httpSender = new HttpSender("https://api.mall.example/address/list", "收货地址列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                Log.i("ahhc", result);
                if (code == 200) {
                    AddresslistBean addresslistBean = GsonUtil.getInstance().json2Bean(result, AddresslistBean.class);
                    List<AddresslistBean.DataBean> listdata = addresslistBean.getData();
                    if (listdata != null && listdata.size() > 0) {
                        for (int i = 0; i < listdata.size(); i++) {

                            if (listdata.get(i).getIsDefault() != null && listdata.get(i).getIsDefault().equals("1")) {
                                String address = listdata.get(i).getAddress();
                                String contactName = listdata.get(i).getContactName();
                                String contactPhone = listdata.get(i).getContactPhone();
                                id = listdata.get(i).getId();

                                tv_add_dizhi.setVisibility(View.GONE);
                                rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                                tv_add_name.setText(contactName);
                                tv_phone.setText(contactPhone);
                                tv_add_addresses.setText(address);
                                break;
                            }
                        }
                        // no default address: fall back to the first one
                        if (TextUtils.isEmpty(id)) {

                            // TextUtils.isEmpty treats both null and "" as unset, so a default
                            // entry with an empty id also falls back to the first entry.
                            String address = listdata.get(0).getAddress();
                            String contactName = listdata.get(0).getContactName();
                            String contactPhone = listdata.get(0).getContactPhone();
                            id = listdata.get(0).getId();

                            tv_add_dizhi.setVisibility(View.GONE);
                            rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                            tv_add_name.setText(contactName);
                            tv_phone.setText(contactPhone);
                            tv_add_addresses.setText(address);
                        }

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
