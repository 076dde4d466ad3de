/*
 * Shows an unpaid order named by the "payNo" intent extra and lets the user pay it. onCreate loads
 * the order's receiver, items, number, creation time and expiry countdown, and sums price ×
 * quantity into zhongjia. Tapping tv_quzhifu posts to continuePayUrl; its reply replaces payNo
 * with producePayNo and feeds the pay ways into ZhiFuDialog. The chosen way either opens
 * ZFMiMaActivity or builds a cashier JSON for PayUtil, whose result launches a mini program,
 * UPPayAssistEx, SpsDock or a copied link. onActivityResult, onNewIntent, an EventBus event and
 * onResume (after bl_zhifu was set) can each call statusextract, which opens ZhifuOkActivity when
 * the server answers 200.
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.WeiZhiFuAdapter;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.address.bean.GoodscreateOrderBean;
import com.pelrevel.gaomaerxi.address.bean.PayNoDetailsBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.dialog.ZhiFuDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.shande.TransitDialog;
import com.pelrevel.gaomaerxi.utils.Arith;
import com.pelrevel.gaomaerxi.utils.DataTimeUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GoWuWeiZhiFuActivity extends BaseActivity {
    /**
     * Request code handled by the switch in onActivityResult; a RESULT_OK result with any other
     * request code is ignored there.
     */
    public static final int UNION_CODE = 10;
    private TextView tv_name, tv_dianhua, tv_addresses, tv_quzhifu, tv_dingdan, tv_xiadan;
    private RecyclerView recyclerview;
    WeiZhiFuAdapter adapter;
    /**
     * Starts as the intent extra and is replaced by producePayNo once the continue-pay call
     * succeeds, so later status checks and the "-2" event send the newer number.
     */
    private String payNo;
    /**
     * Created only when the order's over time is still in the future; cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Sum of price × quantity over the loaded items, added onto its current value; ZhiFuDialog
     * gets it after rounding through df.
     */
    double zhongjia = 0;
    /**
     * US symbols force a dot separator whatever the device locale, so Double.parseDouble can read
     * the result back; for example 12.5 formats as "12.50" and 0.5 as ".50", which parse back to
     * 12.5 and 0.5.
     */
    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Set true right after handing off to an external cashier so onResume schedules one delayed
     * status check; cleared in onResume and in the UNION_CODE result branch.
     */
    private boolean bl_zhifu;
    /**
     * Carries the delayed status check posted in onResume; onDestroy removes its pending callbacks
     * so the runnable does not run after the screen is gone.
     */
    private final Handler handler = new Handler();
    /**
     * Decided per single-code payment; in the branches that read it, the loading dialog is hidden
     * one second after the external payment is started.
     */
    private boolean hideDialogAfterPay;
    /**
     * Loading dialog shown before CashierPaySingle and hidden by the pay callbacks, the onResume
     * runnable or the EventBus event. Inside goodsdetails' callback a local ZhiFuDialog of the
     * same name hides this field.
     */
    private TransitDialog dialog;
    // 购物车支付单的接口；WeiZhiFuActivity 换成商城支付单的
    protected String continuePayUrl = "https://mall-api.example/cMall/card/continue/pay", payNoKey = "cardPayNo";
    /**
     * statusextract posts payNo under statusKey to statusUrl; the keys are sent exactly as
     * written, and these fields are protected and non-final so a subclass can point them at
     * another endpoint.
     */
    protected String statusUrl = "https://mall-api.example/pay/status/cMall/card", statusKey = "carPayNo";
    /**
     * Sent as the "name" extra when pay way "3" or "4" opens ZFMiMaActivity.
     */
    protected String zfMiMaName = "GouWuOrderActivity";

    /**
     * payNo must be read before payNodetails because that request sends it, and init must run
     * first because the response writes into the views and adapter it sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_wu_wei_zhi_fu);
        payNo = getIntent().getStringExtra("payNo");
        init();
        payNodetails();

    }



    /**
     * Binds the views and attaches the adapter while it is still empty; payNodetails later fills
     * it with setNewData.
     */
    private void init() {
        dialog = new TransitDialog(this);
        tv_name = findViewById(R.id.tv_name);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        tv_addresses = findViewById(R.id.tv_addresses);
        tv_dingdan = findViewById(R.id.tv_dingdan);
        tv_xiadan = findViewById(R.id.tv_xiadan);
        recyclerview = findViewById(R.id.recyclerview);
        tv_quzhifu = findViewById(R.id.tv_quzhifu);

        //去支付
        tv_quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsdetails();
            }
        });

        adapter = new WeiZhiFuAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * GETs the order details for payNo; on 200 the whole response is parsed with Gson into
     * PayNoDetailsBean and its data fills the header views, item list, countdown and total.
     */
    private void payNodetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("payNo", payNo);
        HttpSender sender = new HttpSender("https://mall-api.example/cMall/goods/payNo/details",
                "获取待支付的支付单详情", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int resultCode, String message, String data) {
                if (resultCode == 200) {
                    PayNoDetailsBean payNoDetailsBean = GsonUtil.getInstance().json2Bean(result, PayNoDetailsBean.class);
                    PayNoDetailsBean.DataBean dataBean = payNoDetailsBean.getData();
                    tv_name.setText(dataBean.getReceiverName());
                    tv_dianhua.setText(dataBean.getReceiverPhone());
                    tv_addresses.setText(dataBean.getReceiverAddress());
                    List<PayNoDetailsBean.DataBean.SimpleInfoListBean> simpleInfoList = dataBean.getSimpleInfoList();
                    adapter.setNewData(simpleInfoList);

                    tv_dingdan.setText(dataBean.getPayNo());
                    tv_xiadan.setText(dataBean.getCreateTime());


                    String time = dataBean.getOverTime();
                    long nowSeconds = System.currentTimeMillis() / 1000;
                    // Both sides are reduced to whole seconds; for example an over time 15 minutes
                    // ahead gives 900, so the timer runs 900000 ms and ticks every 1000 ms. Zero
                    // or less starts no timer.
                    long secondsLeft = DataTimeUtils.dateTimeStamp(time) / 1000 - nowSeconds;
                    if (secondsLeft > 0) {
                        timer = new CustomCountDown(secondsLeft * 1000, 1000, findViewById(R.id.tv_time));
                        timer.start();
                    }

                    // Arith.mul multiplies each item's price by its quantity; for example price
                    // "9.90" with buyNum "3" adds 29.7 to zhongjia.
                    for (int i = 0; i < simpleInfoList.size(); i++) {
                        zhongjia = Arith.mul(Double.parseDouble(simpleInfoList.get(i).getGoodsPrice()), Double.parseDouble(simpleInfoList.get(i).getBuyNum())) + zhongjia;

                    }


                } else {
                    // Any non-200 code shows the server's message in a dialog whose button only
                    // closes it.
                    new OneButtonDialog(GoWuWeiZhiFuActivity.this, message,
                            "确定", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    }).show();

                }

            }

            @Override
            public void onError(String error) {

            }
        }, true);
        sender.setContext(this);
        sender.sendGet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so clearing bl_zhifu here keeps onResume from
        // also scheduling its delayed status check for this result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UNION_CODE:
                    bl_zhifu = false;
                    String msg = "";
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    String payResult = extras.getString("pay_result");
                    Log.i("PayLog", "result:" + payResult);

                    if (payResult != null) {
                        // Matching ignores case; only "success" checks the status with the server,
                        // while "fail" and "cancel" just show a toast and leave the screen open.
                        if (payResult.equalsIgnoreCase("success")) {
                            statusextract();
                        } else if (payResult.equalsIgnoreCase("fail")) {
                            msg = "支付失败";
                            MyToast.show(this,msg);
                        } else if (payResult.equalsIgnoreCase("cancel")) {
                            msg = "取消支付";
                            MyToast.show(this,msg);
                        }
                    }
                    break;
            }
        } else {
            // For any result other than RESULT_OK, a non-empty "retMsg" extra is shown as a toast
            // and nothing else happens.
            if (data == null) {
                return;
            }
            String retMsg = data.getStringExtra("retMsg");
            if (!TextUtils.isEmpty(retMsg)) {
                Toast.makeText(GoWuWeiZhiFuActivity.this, retMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Kept as a field so the anonymous ZhiFuDialog listener can assign it; it holds the params of
     * the pay way last matched by its msg text.
     */
    GoodscreateOrderBean.DataBean.PayWayVosBean.SandParamsBean sandParams;
    /**
     * Asks the server to continue paying this order; the reply carries a new producePayNo, the
     * user's balance, whether a pay password is set, and the available pay ways.
     */
    private void goodsdetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put(payNoKey, payNo);
        map.put("jumpScheme", "weizhiunpaid://weizhichayuan");
        HttpSender sender = new HttpSender(continuePayUrl,
                "商品下单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int resultCode, String message, String data) {
                LogUtil.e("PayLog", result);
                if (resultCode == 200) {
                    GoodscreateOrderBean bean = GsonUtil.getInstance().json2Bean(result, GoodscreateOrderBean.class);
                    GoodscreateOrderBean.DataBean dataobj = bean.getData();
                    // Replacing payNo here means every later status check uses the number from
                    // this reply rather than the original extra.
                    payNo = dataobj.getProducePayNo();
                    // The total is rounded to two decimals through df before being passed on; the
                    // dialog reports the user's choice as the leixin code below.
                    ZhiFuDialog dialog = new ZhiFuDialog(GoWuWeiZhiFuActivity.this, dataobj.getSetPayPwd(), dataobj.getBalance(),
                            Double.parseDouble(df.format(zhongjia)),
                            dataobj.getPayWayVos(), new ZhiFuDialog.DialogConfirmListener() {
                        @Override
                        public void onConZhifuClick(String leixin) {
                            // For "1", "2" and "5" the loop takes the first pay way whose msg text
                            // matches, hands its sand params to cashierPay, then sets bl_zhifu so
                            // coming back to this screen triggers a status check.
                            if (leixin.equals("1")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("支付宝支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }
                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(),
                                        sandParams.getProduct_code(), sandParams);
                               bl_zhifu = true;
                            } else if (leixin.equals("2")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("微信支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }
                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(),
                                        sandParams.getProduct_code(), sandParams);
                                bl_zhifu = true;
                            } else if (leixin.equals("3")) {
                                // Codes "3" and "4" take the same route: the password screen gets
                                // the new producePayNo and this screen closes, so no status check
                                // runs from here.
                                Intent intent = new Intent(GoWuWeiZhiFuActivity.this, ZFMiMaActivity.class);
                                intent.putExtra("haveTradePwd", dataobj.getSetPayPwd());
                                intent.putExtra("producePayNo", dataobj.getProducePayNo());
                                intent.putExtra("name", zfMiMaName);
                                startActivity(intent);
                                finish();

                            } else if (leixin.equals("4")) {

                                Intent intent = new Intent(GoWuWeiZhiFuActivity.this, ZFMiMaActivity.class);
                                intent.putExtra("haveTradePwd", dataobj.getSetPayPwd());
                                intent.putExtra("producePayNo", dataobj.getProducePayNo());
                                intent.putExtra("name", zfMiMaName);
                                startActivity(intent);
                                finish();
                            } else if (leixin.equals("5")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("银联支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }
                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(),
                                        sandParams.getProduct_code(), sandParams);

                                bl_zhifu = true;
                            }
                        }

                        @Override
                        public void onConquxiaoClick() {

                        }
                    });
                    dialog.show();
                } else {
                    MyToast.show(GoWuWeiZhiFuActivity.this, message);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Copies the sand params into the JSON the cashier library expects, taking sign_type, mer_no
     * and product_code from the arguments. Escaped slashes in pay_extra are unescaped, e.g. "a\/b"
     * becomes "a/b". If building the JSON throws, a toast is shown and nothing is sent.
     */
    private void cashierPay(String sign_type, String mer_no, final String product_code,
                            GoodscreateOrderBean.DataBean.PayWayVosBean.SandParamsBean sandParams) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("version", sandParams.getVersion());
            jsonObject.put("mer_no", mer_no);
            jsonObject.put("mer_key", sandParams.getMer_key());
            jsonObject.put("mer_order_no", sandParams.getMer_order_no());
            jsonObject.put("create_time", sandParams.getCreate_time());
            jsonObject.put("expire_time", sandParams.getExpire_time());
            jsonObject.put("order_amt", sandParams.getOrder_amt());
            jsonObject.put("notify_url", sandParams.getNotify_url());
            jsonObject.put("return_url", sandParams.getReturn_url());
            jsonObject.put("create_ip", sandParams.getCreate_ip());
            jsonObject.put("goods_name", sandParams.getGoods_name());
            jsonObject.put("store_id", sandParams.getStore_id());
            jsonObject.put("clear_cycle", sandParams.getClear_cycle());
            jsonObject.put("accsplit_flag", sandParams.getAccsplit_flag());
            jsonObject.put("jump_scheme", sandParams.getJump_scheme());
            jsonObject.put("sign_type", sign_type);
            jsonObject.put("product_code", product_code);
            jsonObject.put("pay_extra", sandParams.getPay_extra().replace("\\/", "/"));
            jsonObject.put("sign", sandParams.getSign());
        } catch (Exception e) {
            e.getStackTrace();
            MyToast.show(this, "支付信息有误");
            return;
        }

        // A code with no comma yields one part and goes through CashierPaySingle with a callback
        // and the loading dialog; a list like "A,B" splits into two and goes to CashierPayMulti,
        // which gets no callback and shows no loading dialog here.
        if (product_code.split(",").length == 1) {//单一支付下单
            dialog.showDialog();
            // For the remaining single code the flag stays false; the "02000002" branch hides the
            // dialog itself without reading it.
            if ("02010005".equals(product_code) || "02030001".equals(product_code) || "02040001".equals(product_code)){
                hideDialogAfterPay = true;
            }else{
                hideDialogAfterPay = false;
            }

            PayUtil.CashierPaySingle(GoWuWeiZhiFuActivity.this, jsonObject.toString(), new OnPayResultListener() {
                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    // Dispatches on the same product_code to the matching launcher; a code outside
                    // these four branches does nothing, and the loading dialog stays up.
                    if ("02010005".equals(product_code)) {
                        //微信
                        startWxpay(GoWuWeiZhiFuActivity.this, orderInfo);
                    } else if ("02030001".equals(product_code)) {
                        //银联
                        GoWuWeiZhiFuActivity.startUnionpay(GoWuWeiZhiFuActivity.this, orderInfo.getTradeNo());
                        //隐藏loading
                        if (hideDialogAfterPay) {
                            // Waits one second after launching the external payment before hiding
                            // the loading dialog.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideDialog();
                                }
                            }, 1000);
                        }
                    } else if ("02040001".equals(product_code)) {
                        //杉德
                        GoWuWeiZhiFuActivity.startSandPay(GoWuWeiZhiFuActivity.this, orderInfo.getSandTn());
                        //隐藏loading
                        if (hideDialogAfterPay) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideDialog();
                                }
                            }, 1000);
                        }
                    } else if ("02000002".equals(product_code)) {
                        //直连
                        GoWuWeiZhiFuActivity.startLinkpay(GoWuWeiZhiFuActivity.this, orderInfo.getTradeUrl());
                        //隐藏loading
                        dialog.hideDialog();
                    }
                }

                @Override
                public void onError(String message) {
                    new OneButtonDialog(GoWuWeiZhiFuActivity.this, message,
                            "确定", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    }).show();
                    dialog.hideDialog();
                }
            });
        } else {//聚合支付
            PayUtil.CashierPayMulti(GoWuWeiZhiFuActivity.this, jsonObject.toString());
        }
    }

    /**
     * Registers the app id supplied by the order and opens a mini program page. "token_id=" is
     * appended directly to getPathUrl, so that path must already end in "?" or "&"; e.g.
     * "pages/pay?" with token "abc" becomes "pages/pay?token_id=abc". The type string must parse
     * as an integer.
     */
    public static void startWxpay(Context context, OrderInfo orderInfo) {
        String wx_appid = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wx_appid);
        api.registerApp(wx_appid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 小程序原始id
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();// 拉起小程序页面的带参路径
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 小程序版本类型
        api.sendReq(req);
    }

    //跳转到银联支付
    public static void startUnionpay(Context context, String tradeNo) {
        // The two null arguments and the mode string are fixed values; only tradeNo comes from the
        // order.
        UPPayAssistEx.startPay(context, null, null, tradeNo, "00");
    }

    /**
     * Maps msgStr, not retCode, to a message: "0000" success, "0001" cancelled by the user, "0002"
     * cannot continue, and anything else or null an error. The result only shows an AlertDialog;
     * being static with just a Context, it does not call statusextract.
     */
    public static void startSandPay(final Context context, String sandtn) {
        SpsDock spsDock = new SpsDock(context);
        spsDock.callSps(sandtn, new ISpsListener() {
            @Override
            public void spsReturn(String retCode, String msgStr) {
                Log.e("PayLog", "spsReturn:" + retCode + "," + msgStr);
                String resultMsg = "";
                if (null != msgStr) {
                    if (msgStr.equalsIgnoreCase("0000")) {
                        resultMsg = "支付成功";
                    } else if (msgStr.equalsIgnoreCase("0001")) {
                        resultMsg = "用户取消支付";
                    } else if (msgStr.equalsIgnoreCase("0002")) {
                        resultMsg = "支付流程无法进行";
                    } else {
                        resultMsg = "支付异常";
                    }
                } else {
                    resultMsg = "支付异常";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(resultMsg);
                builder.setInverseBackgroundForced(true);//背景黑色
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
     * Puts the trade link on the clipboard with a null label, then tells the user it was copied.
     */
    public static void startLinkpay(Context context, String content) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, content));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("已复制到剪切板");
        builder.setInverseBackgroundForced(true);//背景黑色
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
        Uri uri = intent.getData();
        if (uri != null) {
            String payCode = uri.getQueryParameter("payCode");
            if ("2".equals(payCode)) {
                statusextract();
            }
        }
    }

    /**
     * Shows the time left to pay as HH:mm:ss and closes the screen when it runs out.
     */
    private class CustomCountDown extends CountDownTimer {

        private TextView tv_time;

        public CustomCountDown(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv_time = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Made visible on each tick, so it appears once counting starts.
            tv_time.setVisibility(View.VISIBLE);
            if (millisUntilFinished > 0) {
                long second = millisUntilFinished / 1000;
                // 去掉整天，只显示剩余的时分秒
                second = second - (second / (3600 * 24) * 3600 * 24);
                int h = (int) (second / 3600);
                int m = (int) ((second - h * 3600) / 60);
                int s = (int) ((second - h * 3600 - m * 60) / 1);

                String hh = h < 10 ? ("0" + h) : ("" + h);
                String mm = m < 10 ? ("0" + m) : ("" + m);
                String ss = s < 10 ? ("0" + s) : ("" + s);
                tv_time.setText(hh + ":" + mm + ":" + ss);
                if (hh.equals("00") && mm.equals("00")) {
                    if (ss.equals("00")) {

                    }
                }

            }
        }

        /**
         * Closing at zero means the order can no longer be paid from this screen.
         */
        @Override
        public void onFinish() {
            finish();
        }
    }

    /**
     * Posts the current payNo under statusKey. On 200 it opens the success screen and closes this
     * one; otherwise it shows the message, and confirming closes this screen. Several paths call
     * this, and each call sends its own request.
     */
    private void statusextract() {//C端商城支付成功后调用

        HashMap<String, String> map = new HashMap<>();
        map.put(statusKey, payNo);

        HttpSender sender = new HttpSender(statusUrl,
                "C端商城购物车支付成功后调用", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int resultCode, String message, String data) {
                if (resultCode == 200) {
                    Intent intent = new Intent(GoWuWeiZhiFuActivity.this, ZhifuOkActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    new OneButtonDialog(GoWuWeiZhiFuActivity.this, message,
                            "确定", new OneButtonDialog.DialogConfirmListener() {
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
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending callbacks stops the delayed status check from running on a destroyed
        // screen; the timer and the EventBus registration are released for the same reason.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so registration is checked first; it
        // lasts until onDestroy, so events also arrive while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean bean) {
        // Only "weixin_zhifu" events are handled. "0" checks the status; "-2" opens a new copy of
        // this screen for the current payNo with an empty name; other values just hide the loading
        // dialog.
        if (bean.title.equals("weixin_zhifu")) {
            dialog.hideDialog();
            if (bean.miaoxu.equals("0")) {
                statusextract();
            } else if (bean.miaoxu.equals("-2")) {
                Intent intent = new Intent(GoWuWeiZhiFuActivity.this, GoWuWeiZhiFuActivity.class);
                intent.putExtra("payNo", payNo);
                intent.putExtra("name", "");
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before posting means a later resume will not schedule a second check;
        // the 3000 ms delay gives the server time before statusextract asks about the payment.
        if (bl_zhifu) {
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
}
