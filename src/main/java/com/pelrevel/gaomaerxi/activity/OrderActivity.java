/*
 * Shows one item for purchase, lets the user set a quantity and a delivery address, creates the
 * order on the server, and then starts the payment method chosen in a payment dialog. A successful
 * create call stores payNo, which later feeds the status query in statusextract and the
 * unpaid-order screen. A payment result can come back by several routes: onActivityResult, a deep
 * link in onNewIntent, an EventBus event, or the delayed check in onResume that bl_zhifu arms.
 * Each route ends in statusextract or in a redirect that finishes this screen. The address id
 * starts from the server's address list and is replaced whenever the picker returns a result.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.AddresslistBean;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.address.bean.GoodscreateOrderBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.base.CreateOrderBean;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.dialog.ZhiFuDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.shande.TransitDialog;
import com.pelrevel.gaomaerxi.utils.Arith;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the address picker, matched only when the result code equals
     * GlobalParamers.MY_RESULT_OK.
     */
    private static final int DIZHI = 100;
    /**
     * Request code matched in onActivityResult when the result code is RESULT_OK; that branch
     * reads a "pay_result" extra from the returned bundle.
     */
    public static final int UNION_CODE = 0x000a;
    private ImageView iv_head;
    private TextView tv_title;
    private TextView tv_count;
    private TextView tv_jiage;
    /**
     * Quantity being bought, starting at 1. Only the add and subtract buttons change it, and it is
     * mirrored into tv_count and tv_num after each change.
     */
    private int count = 1;
    private TextView tv_heji;
    /**
     * Formats totals with exactly two decimals and US symbols, so the separator is always a dot.
     * This matters because tv_heji's text is later read back with Double.parseDouble. Example:
     * 12.5 × 2 = 25.0 gives "25.00".
     */
    DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    private TextView tv_num;
    private TextView tv_add;
    private TextView tv_subtract;
    private EditText et_notes;
    private RelativeLayout rl_add_shouhuodizhi;
    private TextView tv_add_dizhi;
    private TextView tv_add_name;
    private TextView tv_phone;
    private TextView tv_add_addresses;
    private LinearLayout ll_dizhi;
    private TextView tv_tijiao;
    private String goodsId;
    private String goodsName;
    private String homeImageUrl;
    private String goodsPrice;
    /**
     * Delivery address id, set by addresslist from the server list or by the picker result, and
     * sent as addressId when the order is created.
     */
    private String id;
    /**
     * Stock kept as the string from the launching intent and parsed again on every add click.
     */
    private String stock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // Item details arrive as string extras; goodsPrice stays a string and is used for both the
        // price label and the total.
        goodsId = getIntent().getStringExtra("goodsId");
        goodsName = getIntent().getStringExtra("goodsName");
        homeImageUrl = getIntent().getStringExtra("homeImageUrl");
        goodsPrice = getIntent().getStringExtra("goodsPrice");
        stock = getIntent().getStringExtra("stock");
        // init must run first because the address callback writes into views that init looks up.
        init();
        addresslist();
    }

    private void init() {
        tv_num = findViewById(R.id.tv_num);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_subtract = findViewById(R.id.tv_subtract);
        tv_subtract.setOnClickListener(this);
        tv_count = findViewById(R.id.tv_count);
        tv_heji = findViewById(R.id.tv_heji);
        // Before any quantity change, the total is the raw price string for one item; heji formats
        // it only after the quantity moves.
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
        iv_head = findViewById(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, homeImageUrl, iv_head);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(goodsName);
        tv_jiage = findViewById(R.id.tv_jiage);
        tv_jiage.setText("¥ " + goodsPrice);
        // One TransitDialog is shared by the whole payment flow: cashierPay shows it, and the SDK
        // callbacks, onMessageEvent and the delayed onResume task hide it.
        dialog = new TransitDialog(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add://添加
                // Blocks going above stock. With stock "3" and count 3 the toast shows and count
                // stays 3.
                if (Integer.parseInt(stock) <= count) {
                    MyToast.show(this, "库存不足");
                    return;
                }
                count++;
                tv_count.setText(count + "");
                tv_num.setText(count + "");
                heji();
                break;
            case R.id.tv_subtract://减少

                // The lower bound is read from the displayed text. Since count and tv_count are
                // always updated together, the quantity cannot drop below 1.
                if (tv_count.getText().toString().trim().equals("1")) {
                    MyToast.show(this, "购买数量必须大于1");
                    return;
                }
                count--;
                tv_count.setText(count + "");
                tv_num.setText(count + "");
                heji();
                break;
            // Opens the address picker. The "name" extra identifies the caller, and the chosen
            // address returns through onActivityResult under DIZHI.
            case R.id.ll_dizhi:
                Intent intent = new Intent();
                intent.setClass(this, DizhiActivity.class);
                intent.putExtra("name", "OrderActivity");
                startActivityForResult(intent, DIZHI);
                break;
            case R.id.tv_tijiao:
                // Submitting creates the order first; payment is offered only after the server
                // answers.
                goodsdetails();
                break;

        }
    }

    /**
     * Sets the total to price × count using Arith.mul, and does nothing when the price is empty or
     * the literal text "null". Example: price "19.9" and count 3 give 59.7, shown as "59.70"; a
     * product of zero or less shows "0.00".
     */
    private void heji() {
        if (TextUtils.isEmpty(goodsPrice) || goodsPrice.equals("null")) {
            return;
        }
        double price = Double.parseDouble(goodsPrice);
        double mul = Arith.mul(price, count);
        if (mul > 0) {
            tv_heji.setText(df.format(mul) + "");
        } else {
            tv_heji.setText("0.00");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code picks the branch: the custom OK code carries an address, RESULT_OK
        // carries a payment bundle, and any other code may carry a "retMsg" to show.
        if (resultCode == GlobalParamers.MY_RESULT_OK) {
            switch (requestCode) {
                case DIZHI:
                    String receiverAddress = data.getStringExtra("receiverAddress");
                    String receiverName = data.getStringExtra("receiverName");
                    String receiverPhone = data.getStringExtra("receiverPhone");
                    // Overrides the address that addresslist picked, so the order uses the user's
                    // explicit choice.
                    id = data.getStringExtra("id");

                    tv_add_dizhi.setVisibility(View.GONE);
                    rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                    tv_add_name.setText(receiverName);
                    tv_phone.setText(receiverPhone);
                    tv_add_addresses.setText(receiverAddress);
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UNION_CODE:
                    // Clearing the flag here stops onResume, which runs after onActivityResult,
                    // from scheduling a second status query for the same payment.
                    bl_zhifu = false;
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    String result = bundle.getString("pay_result");
                    Log.i("shuoyu", "result:" + result);
                    if (result != null) {
                        // Only "success" asks the server to confirm. "fail" and "cancel" just show
                        // a toast, and any other value is ignored.
                        if (result.equalsIgnoreCase("success")) {
                            statusextract();
                        } else if (result.equalsIgnoreCase("fail")) {
                            MyToast.show(this, "支付失败");
                        } else if (result.equalsIgnoreCase("cancel")) {
                            MyToast.show(this, "取消支付");
                        }
                    }
                    break;
            }
        } else {
            // Without data there is nothing to report; otherwise a non-empty "retMsg" is shown as
            // a toast.
            if (data == null) {
                return;
            }
            String msg = data.getStringExtra("retMsg");
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds CreateOrderBean from the address id, trimmed notes, the quantity text, goodsId, a
     * fixed source "3" and a jump scheme. It serialises the bean to JSON under the key "aaaaa" and
     * sends it as a raw POST.
     */
    private void goodsdetails() {
        CreateOrderBean createOrderBean = new CreateOrderBean();
        // Concatenating with "" turns a null id into the text "null" rather than throwing.
        createOrderBean.setAddressId(id + "");
        createOrderBean.setNotes(et_notes.getText().toString().trim());
        createOrderBean.setAgSource("3");
        createOrderBean.setBuyNum(tv_count.getText().toString().trim());
        createOrderBean.setGoodsId(goodsId);
        createOrderBean.setJumpScheme("chayuanunpaid://chayuan");
        Map<String, Object> map = new HashMap<>();
        String values = new Gson().toJson(createOrderBean);
        map.put("aaaaa", values);
        HttpSender sender = new HttpSender("https://mall.example/cMall/goods/createOrder", "商品下单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                LogUtil.e("shuoyu", result);
                // On code 200, the payNo stored here is what statusextract and every unpaid-order
                // redirect use afterwards.
                if (code == 200) {
                    GoodscreateOrderBean goodscreateOrderBean = GsonUtil.getInstance().json2Bean(result, GoodscreateOrderBean.class);
                    GoodscreateOrderBean.DataBean dataobj = goodscreateOrderBean.getData();
                    payNo = dataobj.getProducePayNo();
                    // The dialog receives the password flag, the balance, the total parsed back
                    // from tv_heji and the available pay ways. The user's choice comes back as a
                    // type string in onConZhifuClick.
                    ZhiFuDialog zhiFuDialog = new ZhiFuDialog(OrderActivity.this, dataobj.getSetPayPwd(), dataobj.getBalance(), Double.parseDouble(tv_heji.getText().toString().trim()), dataobj.getPayWayVos(),new ZhiFuDialog.DialogConfirmListener() {
                        @Override
                        public void onConquxiaoClick() {
                            // Cancelling payment opens the unpaid-order screen for this payNo and
                            // closes this screen.
                            Intent zhifu = new Intent(OrderActivity.this, WeiZhiFuActivity.class);
                            zhifu.putExtra("payNo", payNo);
                            zhifu.putExtra("name", "");
                            startActivity(zhifu);
                            finish();
                        }

                        @Override
                        public void onConZhifuClick(String leixing) {
                            // Types "1", "2" and "5" look up the pay way whose msg equals a fixed
                            // label, take its sandParams, and start cashierPay. Setting bl_zhifu
                            // afterwards makes onResume query the status when the user comes back
                            // from the external payment app.
                            if (leixing.equals("1")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    // Pay ways are matched by their display label, and the first
                                    // match ends the loop.
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("支付宝支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }

                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(), sandParams.getProduct_code(), sandParams);
                                bl_zhifu = true;
                            } else if (leixing.equals("2")) {
                                for (int i = 0; i < dataobj.getPayWayVos().size(); i++) {
                                    if (dataobj.getPayWayVos().get(i).getMsg().equals("微信支付")) {
                                        sandParams = dataobj.getPayWayVos().get(i).getSandParams();
                                        break;
                                    }

                                }
                                cashierPay(sandParams.getSign_type(), sandParams.getMer_no(), sandParams.getProduct_code(), sandParams);
                                bl_zhifu = true;
                            } else if (leixing.equals("3")) {
                                // Type "3" hands the payment to the password screen along with the
                                // server's password flag and payNo, then finishes this screen.
                                Intent intent = new Intent(OrderActivity.this, ZFMiMaActivity.class);
                                intent.putExtra("haveTradePwd", dataobj.getSetPayPwd());
                                intent.putExtra("producePayNo", dataobj.getProducePayNo());
                                startActivity(intent);
                                finish();
                            } else if (leixing.equals("4")) {
                                // Type "4" starts the password screen with haveTradePwd "true" and
                                // then a second screen with "false" on top of it, before finishing
                                // this screen.
                                Intent intent = new Intent(OrderActivity.this, ZFMiMaActivity.class);
                                intent.putExtra("haveTradePwd", "true");
                                intent.putExtra("producePayNo", dataobj.getProducePayNo());
                                startActivity(intent);

                                Intent intent1 = new Intent(OrderActivity.this, ZFBSZmimaActivity.class);
                                intent1.putExtra("haveTradePwd", "false");
                                startActivity(intent1);
                                finish();
                            } else if (leixing.equals("5")) {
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
                    zhiFuDialog.show();
                } else {
                    // A non-200 create response shows the server's message, and no payment dialog
                    // opens.
                    MyToast.show(OrderActivity.this, msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        sender.setContext(OrderActivity.this);
        sender.sendrawPost();

    }

    /**
     * Builds the cashier order JSON from sandParams, with sign_type, mer_no and product_code
     * passed in separately. A single product code goes through CashierPaySingle with a per-code
     * launcher; a comma-separated list goes to CashierPayMulti without the loading dialog.
     */
    private void cashierPay(String sign_type, final String mer_no, final String product_code, GoodscreateOrderBean.DataBean.PayWayVosBean.SandParamsBean sandParams) {
        //1.数据组装得到订单orderInfo
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("version", sandParams.getVersion());
            jsonObj.put("mer_no", mer_no);
            jsonObj.put("mer_key", sandParams.getMer_key());
            jsonObj.put("mer_order_no", sandParams.getMer_order_no());
            jsonObj.put("create_time", sandParams.getCreate_time());
            jsonObj.put("expire_time", sandParams.getExpire_time());
            jsonObj.put("order_amt", sandParams.getOrder_amt());
            jsonObj.put("notify_url", sandParams.getNotify_url());
            jsonObj.put("return_url", sandParams.getReturn_url());
            jsonObj.put("create_ip", sandParams.getCreate_ip());
            jsonObj.put("goods_name", sandParams.getGoods_name());
            jsonObj.put("store_id", sandParams.getStore_id());
            jsonObj.put("clear_cycle", sandParams.getClear_cycle());
            jsonObj.put("accsplit_flag", sandParams.getAccsplit_flag());
            jsonObj.put("jump_scheme", sandParams.getJump_scheme());
            jsonObj.put("sign_type", sign_type);
            jsonObj.put("product_code", product_code);
            // Unescapes "\/" to "/" before inserting the text; for example "a\/b" becomes "a/b".
            String pay_extra = sandParams.getPay_extra().replace("\\/", "/");
            jsonObj.put("pay_extra", pay_extra);
            jsonObj.put("sign", sandParams.getSign());
        } catch (Exception e) {
            e.getStackTrace();
            MyToast.show(this, "支付信息有误");
            return;
        }
        final String orderInfo = jsonObj.toString();
        // Example: "02010005" splits into one element and takes the single path, while "A,B"
        // splits into two and takes the multi path.
        if (product_code.split(",").length == 1) {
            dialog.showDialog();
            // These three codes get a launcher below, so the loading dialog is hidden later,
            // either by a delayed task or by the returning event, rather than right away.
            if ("02010005".equals(product_code) || "02030001".equals(product_code) || "02040001".equals(product_code)) {
                hideDialogAfterPay = true;
            } else {
                hideDialogAfterPay = false;
            }
            PayUtil.CashierPaySingle(this, orderInfo, new OnPayResultListener() {
                @Override
                public void onSuccess(OrderInfo orderInfo) {
                    // Each product code reads a different OrderInfo field for its launcher: the
                    // mini-program data, getTradeNo, getSandTn or getTradeUrl.
                    if ("02010005".equals(product_code)) {
                        startWxpay(OrderActivity.this, orderInfo);
                    } else if ("02030001".equals(product_code)) {
                        startUnionpay(OrderActivity.this, orderInfo.getTradeNo());
                        if (hideDialogAfterPay) {
                            // Hides the loading dialog one second after the launcher starts,
                            // posted on a new main-thread Handler.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideDialog();
                                }
                            }, 1000);
                        }
                    } else if ("02040001".equals(product_code)) {
                        startSandPay(OrderActivity.this, orderInfo.getSandTn());
                        if (hideDialogAfterPay) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideDialog();
                                }
                            }, 1000);
                        }
                    } else if ("02000002".equals(product_code)) {
                        // Link pay needs no return trip, so the dialog is hidden at once after
                        // copying.
                        startLinkpay(OrderActivity.this, orderInfo.getTradeUrl());
                        dialog.hideDialog();
                    }
                }

                @Override
                public void onError(String retMsg) {
                    // An SDK error shows its message; confirming it leads to the unpaid-order
                    // screen for payNo and closes this screen.
                    OneButtonDialog oneButtonDialog = new OneButtonDialog(OrderActivity.this, retMsg, "确定", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent zhifu = new Intent(OrderActivity.this, WeiZhiFuActivity.class);
                            zhifu.putExtra("payNo", payNo);
                            zhifu.putExtra("name", "");
                            startActivity(zhifu);
                            finish();
                        }
                    });
                    oneButtonDialog.show();
                    dialog.hideDialog();
                }
            });
        } else {
            PayUtil.CashierPayMulti(this, orderInfo);
        }


    }

    /**
     * Registers the app id taken from OrderInfo, then launches a mini program whose user name,
     * path and type all come from the same OrderInfo.
     */
    public static void startWxpay(Context ct, OrderInfo orderInfo) {
        String WXAPPID = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(ct, WXAPPID);
        api.registerApp(WXAPPID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        // The token is appended directly with no separator added. Example: path "pages/pay?" and
        // token "T" give "pages/pay?token_id=T", so pathUrl must already end with its separator.
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        // Integer.parseInt throws if getMiniProgramType is not a whole number.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    public static void startUnionpay(Context ct, String tn) {
        String mode = "00";
        // Passes the trade number to UPPayAssistEx.startPay with mode "00" and nulls for the two
        // middle arguments.
        UPPayAssistEx.startPay(ct, null, null, tn, mode);
    }

    /**
     * Starts SpsDock with the given number and shows the outcome in a dialog on the passed
     * context. This path does not query the server itself; the status check comes from onResume
     * through bl_zhifu.
     */
    public static void startSandPay(final Context ct, String tn) {
        SpsDock spsDock = new SpsDock(ct);
        spsDock.callSps(tn, new ISpsListener() {
            @Override
            public void spsReturn(String respCode, String msg) {
                Log.e("shuoyu", "spsReturn:" + respCode + "," + msg);
                String result = "";
                if (msg != null) {
                    // The mapping reads msg, not respCode: "0000", "0001" and "0002" each get
                    // their own text, and null or any other value gets the generic error text.
                    if (msg.equalsIgnoreCase("0000")) {
                        result = "支付成功";
                    } else if (msg.equalsIgnoreCase("0001")) {
                        result = "用户取消支付";
                    } else if (msg.equalsIgnoreCase("0002")) {
                        result = "支付流程无法进行";
                    } else {
                        result = "支付异常";
                    }
                } else {
                    result = "支付异常";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                builder.setMessage(result);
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
     * Copies the trade URL to the clipboard as plain text with a null label, then shows a dialog
     * confirming the copy.
     */
    public static void startLinkpay(Context ct, String tradeUrl) {
        ((ClipboardManager) ct.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, tradeUrl));
        AlertDialog.Builder builder = new AlertDialog.Builder(ct);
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
        Uri data = intent.getData();
        if (data != null) {
            String payCode = data.getQueryParameter("payCode");
            if ("2".equals(payCode)) {//支付成功
                statusextract();
            }
        }
    }

    /**
     * Posts payNo to the status endpoint. Code 200 opens the success screen and closes this one;
     * any other code shows the server message in a dialog whose confirm button also closes this
     * screen. Every return route calls this separately, so more than one query can be sent for a
     * single payment.
     */
    private void statusextract() {
        Map<String, Object> map = new HashMap<>();
        map.put("payNo", payNo);
        HttpSender sender = new HttpSender("https://mall.example/pay/status/cMall/goods", "查询提货单是否支付成功", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {

                if (code == 200) {
                    Intent intent = new Intent(OrderActivity.this, ZhifuOkActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    OneButtonDialog oneButtonDialog = new OneButtonDialog(OrderActivity.this, msg, "确定", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            finish();
                        }
                    });
                    oneButtonDialog.show();
                }
            }

            @Override
            public void onError(String error) {
            }
        }, true);
        sender.setContext(OrderActivity.this);
        sender.sendPost();

    }

    private String payNo;
    /**
     * Set in cashierPay for the codes whose launchers hide the loading dialog after a one-second
     * delay.
     */
    private boolean hideDialogAfterPay;
    private TransitDialog dialog;
    GoodscreateOrderBean.DataBean.PayWayVosBean.SandParamsBean sandParams;
    /**
     * True from the start of an external payment until the next onResume or the RESULT_OK branch
     * of onActivityResult clears it.
     */
    private boolean bl_zhifu;
    /**
     * Runs only the delayed status check from onResume, and is cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops a pending three-second status query from firing after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the isRegistered check prevents
        // double registration. Unregistering happens only in onDestroy, which means events still
        // arrive while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 在主(UI)线程接收支付结果事件，结果用来更新UI。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean messageEvent) {
        // Hides the loading dialog for any event. Only the "weixin_zhifu" title is handled: "0"
        // queries the status, "-2" opens the unpaid-order screen, and other values do nothing
        // further.
        dialog.hideDialog();
        if(messageEvent.title.equals("weixin_zhifu")) {
            if (messageEvent.miaoxu.equals("0")) {
                statusextract();
            } else if (messageEvent.miaoxu.equals("-2")) {//支付失败
                Intent zhifu = new Intent(OrderActivity.this, WeiZhiFuActivity.class);
                zhifu.putExtra("payNo", payNo);
                zhifu.putExtra("name", "");
                startActivity(zhifu);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从支付页面返回后，延迟查询支付状态
        if (bl_zhifu) {
            // The flag is cleared before posting, so one payment schedules at most one delayed
            // query here.
            bl_zhifu = false;
            // Waits three seconds, then hides the loading dialog and asks the server for the
            // payment status.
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
     * Loads saved addresses with a GET request and fills the address panel. It uses the first
     * entry whose isDefault is "1", or otherwise the first entry in the list. An empty or null
     * list leaves the add-address prompt visible.
     */
    private void addresslist() {
        Map<String, Object> map = new HashMap<>();
        final HttpSender sender = new HttpSender("https://mall.example/address/list", "收货地址列表", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String result, int code, String msg, String data) {

                        Log.i("ahhc", result);


                        if (code == 200) {
                            AddresslistBean dizhibean = GsonUtil.getInstance().json2Bean(result, AddresslistBean.class);
                            List<AddresslistBean.DataBean> dizhiBeanData = dizhibean.getData();
                            if (dizhiBeanData != null && dizhiBeanData.size() > 0) {
                                for (int i = 0; i < dizhiBeanData.size(); i++) {

                                    // Checks for null first because isDefault can be missing on an
                                    // entry.
                                    if (dizhiBeanData.get(i).getIsDefault() != null && dizhiBeanData.get(i).getIsDefault().equals("1")) {
                                        String address = dizhiBeanData.get(i).getAddress();
                                        String contactName = dizhiBeanData.get(i).getContactName();
                                        String contactPhone = dizhiBeanData.get(i).getContactPhone();
                                        id = dizhiBeanData.get(i).getId();
                                        tv_add_dizhi.setVisibility(View.GONE);
                                        rl_add_shouhuodizhi.setVisibility(View.VISIBLE);
                                        tv_add_name.setText(contactName);
                                        tv_phone.setText(contactPhone);
                                        tv_add_addresses.setText(address);
                                        break;
                                    }
                                }
                                // An empty id after the loop means no entry was marked default, so
                                // the first entry is used instead.
                                if (TextUtils.isEmpty(id)) {

                                    String address = dizhiBeanData.get(0).getAddress();
                                    String contactName = dizhiBeanData.get(0).getContactName();
                                    String contactPhone = dizhiBeanData.get(0).getContactPhone();
                                    id = dizhiBeanData.get(0).getId();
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
        sender.setContext(this);
        sender.sendGet();
    }
}
