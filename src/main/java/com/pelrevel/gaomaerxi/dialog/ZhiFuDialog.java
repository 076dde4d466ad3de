/*
 * Shows a bottom sheet for choosing a payment method that displays the amount and reveals one row
 * for each entry in datalist whose msg text it recognizes. The wallet row is shown whenever it is
 * offered, but the other rows only when jine is above zero. Tapping a row stores its code in
 * leixing and shows only that row's check image. Confirming passes the code to the listener; if
 * the wallet is chosen while setPayPwd is not "true", a second dialog offers code "4" instead. The
 * close icon dismisses and calls the cancel callback.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.GoodscreateOrderBean;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 支付方式
 */
public class ZhiFuDialog  extends Dialog implements View.OnClickListener {
    private DialogConfirmListener listener;
    private ImageView iv_finsh;
    private TextView tv_jin_e;
    private RelativeLayout rl_qianbao;
    private ImageView iv_qianbao1;
    private RelativeLayout rl_weixin;
    private ImageView iv_weixin1;
    private RelativeLayout rl_zhifubao;
    private ImageView iv_zhifubao1;
    private TextView tv_queding;
    /**
     * Stays null until a row is tapped; rl_zhifubao sets "1", rl_weixin "2", rl_qianbao "3" and
     * rl_yinlian "5".
     */
    private String leixing;
    private String shenyu;
    /**
     * Balance text shown in the wallet row, taken from the constructor's shenyu argument.
     */
    private String yue;
    private double jine;
    List<GoodscreateOrderBean.DataBean.PayWayVosBean> datalist;
    private RelativeLayout rl_yinlian;
    private ImageView iv_yinlian1;
    /**
     * Compared as a string with "true"; any other value sends a wallet payment to the set-password
     * prompt.
     */
    private String setPayPwd;
    private Context mContext;
    private TextView tv_qianbao;

    public ZhiFuDialog(Context context, String setPayPwd,String shenyu, double jine,List<GoodscreateOrderBean.DataBean.PayWayVosBean> datalist, DialogConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        this.datalist=datalist;
        this.jine=jine;
        this.mContext=context;
        this.yue=shenyu;
        this.setPayPwd=setPayPwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhifu);
        // Taps outside do not close the sheet, so it closes through iv_finsh, the confirm paths or
        // the back key.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        Window window = this.getWindow();
        // Anchors the window to the bottom edge and stretches it to full width with content
        // height.
        window.setGravity(Gravity.BOTTOM);//（此处以从底部弹出为例）
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        iv_finsh = findViewById(R.id.iv_finsh);
        tv_jin_e = findViewById(R.id.tv_jin_e);
        // Uses double's string form, so 12.5 shows as ¥12.5 and 10 as ¥10.0.
        tv_jin_e.setText("¥"+jine);
        tv_qianbao = findViewById(R.id.tv_qianbao);
        rl_qianbao = findViewById(R.id.rl_qianbao);
        iv_qianbao1 = findViewById(R.id.iv_qianbao1);
        rl_weixin = findViewById(R.id.rl_weixin);
        iv_weixin1 = findViewById(R.id.iv_weixin1);
        rl_zhifubao = findViewById(R.id.rl_zhifubao);
        iv_zhifubao1 = findViewById(R.id.iv_zhifubao1);
        rl_yinlian = findViewById(R.id.rl_yinlian);
        iv_yinlian1 = findViewById(R.id.iv_yinlian1);
        tv_queding = findViewById(R.id.tv_queding);

        // Each entry is matched by exact msg text, and unknown texts are ignored; with jine at 0,
        // only the wallet row can appear. A null msg throws NullPointerException.
        for (int i = 0; i < datalist.size(); i++) {
            if (datalist.get(i).getMsg().equals("余额支付")){
                rl_qianbao.setVisibility(View.VISIBLE);
                tv_qianbao.setText("钱包（剩余¥"+yue+"）");
            }else if (datalist.get(i).getMsg().equals("支付宝支付")&&jine>0){
                rl_zhifubao.setVisibility(View.VISIBLE);
            }else if (datalist.get(i).getMsg().equals("微信支付")&&jine>0){
                rl_weixin.setVisibility(View.VISIBLE);
            }else if (datalist.get(i).getMsg().equals("银联支付")&&jine>0){
                rl_yinlian.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initEvent() {
        iv_finsh.setOnClickListener(this);
        rl_qianbao.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
        rl_yinlian.setOnClickListener(this);
    }

    public interface DialogConfirmListener {
        void onConZhifuClick(String leixing);

        void onConquxiaoClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finsh:
                dismiss();
                // The dialog is dismissed before the listener is told about the cancel.
                listener.onConquxiaoClick();
                break;
            case R.id.rl_qianbao:
                leixing="3";
                iv_qianbao1.setVisibility(View.VISIBLE);
                iv_weixin1.setVisibility(View.GONE);
                iv_zhifubao1.setVisibility(View.GONE);
                iv_yinlian1.setVisibility(View.GONE);
                break;
            case R.id.rl_weixin:
                // If WeChat is not installed, a toast appears and the previous selection stays as
                // it was.
                if (isWXAppInstalledAndSupported(mContext)){
                    leixing="2";
                    iv_qianbao1.setVisibility(View.GONE);
                    iv_weixin1.setVisibility(View.VISIBLE);
                    iv_zhifubao1.setVisibility(View.GONE);
                    iv_yinlian1.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_yinlian:
                leixing="5";
                iv_qianbao1.setVisibility(View.GONE);
                iv_weixin1.setVisibility(View.GONE);
                iv_zhifubao1.setVisibility(View.GONE);
                iv_yinlian1.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_zhifubao:
                leixing="1";
                iv_qianbao1.setVisibility(View.GONE);
                iv_weixin1.setVisibility(View.GONE);
                iv_yinlian1.setVisibility(View.GONE);
                iv_zhifubao1.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_queding:
                // Also covers null, which is the state before any row is tapped.
                if (TextUtils.isEmpty(leixing)){
                    MyToast.show(mContext,"请选择支付方式");
                    return;
                }

                if (leixing.equals("3")&&!setPayPwd.equals("true")){
                    // The right button forwards "4" and closes this sheet, while the left button
                    // does nothing and leaves the sheet open with the wallet still selected.
                    new IosDialog(mContext, "", "您还未设置支付密码", "取消", "去设置", "2", new IosDialog.ConfirmListener() {
                        @Override
                        public void onClickRight() {
                            listener.onConZhifuClick("4");
                            dismiss();
                        }

                        @Override
                        public void onClickLeft() {

                        }
                    }).show();
                    return;
                }
                // Sends the chosen code and closes the sheet.
                listener.onConZhifuClick(leixing);
                dismiss();
                break;
        }
    }

    /**
     * 判断当前用户是否安装微信
     */
    private boolean isWXAppInstalledAndSupported(Context context) {
        // A new IWXAPI is created on every call, and only isWXAppInstalled decides the result.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);//*******开发者的申请的appid********
        boolean flag = false;
        if (api.isWXAppInstalled()) {
            flag = true;
        } else {
            MyToast.show(mContext,"没有安装微信");
            flag = false;
        }
        return flag;
    }
}
