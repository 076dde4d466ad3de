/*
 * Shows one mall order passed in the intent as the serializable "listdata", without any network
 * call. init fills the text fields with a blank-to-empty fallback, maps the payment-type code to a
 * label, then picks which sections to show from paymentStatus and sendStatus. An order awaiting
 * payment that has a payment number starts CustomCountDown toward its overTime; its onFinish hides
 * the pay-now section, and onDestroy cancels the timer. The pay button opens WeiZhiFuActivity with
 * the order's payment number.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.MallorderBean;
import com.pelrevel.gaomaerxi.utils.DataTimeUtils;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity {
    /**
     * Must be supplied by the caller, because init dereferences it with no null check.
     */
    MallorderBean.DataBean listobj;
    private LinearLayout ll_qufukuan, ll_tuikuan;
    /**
     * Created only for orders awaiting payment; kept as a field so onDestroy can cancel it and
     * stop ticks to this screen's views.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        listobj = (MallorderBean.DataBean) getIntent().getSerializableExtra("listdata");
        init();
    }

    private void init() {
        ll_tuikuan = findViewById(R.id.ll_tuikuan);
        ImageView iv_head = findViewById(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, listobj.getImageUrl(), iv_head);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_jiage = findViewById(R.id.tv_jiage);
        TextView tv_duoguige = findViewById(R.id.tv_duoguige);
        TextView tv_dingdan = findViewById(R.id.tv_dingdan);
        TextView tv_xiadan = findViewById(R.id.tv_xiadan);
        TextView tv_fangshi = findViewById(R.id.tv_fangshi);
        TextView tv_zhifu_time = findViewById(R.id.tv_zhifu_time);
        TextView tv_peisong_time = findViewById(R.id.tv_peisong_time);
        TextView tv_shouhuo_time = findViewById(R.id.tv_shouhuo_time);
        TextView tv_peisong = findViewById(R.id.tv_peisong);
        TextView tv_daojishi = findViewById(R.id.tv_daojishi);
        TextView tv_beizhu = findViewById(R.id.tv_beizhu);


        LinearLayout ll_peisong = findViewById(R.id.ll_peisong);
        LinearLayout ll_shouhuo = findViewById(R.id.ll_shouhuo);
        LinearLayout ll_zhifu = findViewById(R.id.ll_zhifu);
        ll_qufukuan = findViewById(R.id.ll_qufukuan);


        tv_title.setText(StringUtil.isBlank(listobj.getGoodsName()) ? "" : listobj.getGoodsName());
        tv_jiage.setText("¥ " + (StringUtil.isBlank(listobj.getGoodsPrice()) ? "" : listobj.getGoodsPrice()));
        tv_duoguige.setText("x" + (StringUtil.isBlank(listobj.getBuyNum()) ? "" : listobj.getBuyNum()));
        tv_dingdan.setText(StringUtil.isBlank(listobj.getTradeNo()) ? "" : listobj.getTradeNo());
        tv_xiadan.setText(StringUtil.isBlank(listobj.getCreateTime()) ? "" : listobj.getCreateTime());
        tv_zhifu_time.setText(StringUtil.isBlank(listobj.getPaymentTime()) ? "" : listobj.getPaymentTime());
        tv_peisong_time.setText(StringUtil.isBlank(listobj.getSendTime()) ? "" : listobj.getSendTime());
        tv_shouhuo_time.setText(StringUtil.isBlank(listobj.getUpdateTime()) ? "" : listobj.getUpdateTime());
        tv_beizhu.setText(StringUtil.isBlank(listobj.getNotes()) ? "" : listobj.getNotes());
        // Codes "1" to "5" map to the five payment-method labels in that order; null or any other
        // code gives an empty text.
        tv_fangshi.setText(listobj.getPayType() != null && listobj.getPayType().equals("1") ? "支付宝" : listobj.getPayType() != null && listobj.getPayType().equals("2") ? "微信"
                : listobj.getPayType() != null && listobj.getPayType().equals("3") ? "银联" : listobj.getPayType() != null && listobj.getPayType().equals("4") ? "余额" : listobj.getPayType() != null && listobj.getPayType().equals("5") ? "其他" : "");

        // Status "1" with a payment number is an order awaiting payment: shipping and payment-time
        // sections are hidden and the pay-now section is shown.
        if (listobj.getPaymentStatus().equals("1") && !TextUtils.isEmpty(listobj.getPaymentNo())) {
            String overTime = listobj.getOverTime();
            long srart = System.currentTimeMillis() / 1000;  //秒
            long ends = DataTimeUtils.dateTimeStamp(overTime);
            // ends is in milliseconds, hence the division, and the result is the remaining
            // seconds; an overTime 15 minutes ahead gives 900, so the timer runs 900000 ms with
            // 1000 ms ticks, and a time already passed makes CountDownTimer finish at once.
            long mss = ends / 1000 - srart;//秒
            timer = new CustomCountDown(mss * 1000, 1000, tv_daojishi);
            timer.start();
            ll_peisong.setVisibility(View.GONE);
            ll_zhifu.setVisibility(View.GONE);
            ll_qufukuan.setVisibility(View.VISIBLE);

        } else if (listobj.getPaymentStatus().equals("2")) {
            if (listobj.getSendStatus().equals("1")) {
                tv_peisong.setText("待发货");
                ll_peisong.setVisibility(View.GONE);
            } else if (listobj.getSendStatus().equals("2")) {
                tv_peisong.setText("已发货");
                ll_shouhuo.setVisibility(View.GONE);
            } else if (listobj.getSendStatus().equals("3")) {
                tv_peisong.setText("已签收");
                ll_shouhuo.setVisibility(View.VISIBLE);
            }
        } else if (listobj.getPaymentStatus().equals("3")) {
            tv_daojishi.setText("超时未支付");
            ll_zhifu.setVisibility(View.GONE);
            ll_shouhuo.setVisibility(View.GONE);
            ll_peisong.setVisibility(View.GONE);
        } else if (listobj.getPaymentStatus().equals("4") ) {  //退款
            ll_zhifu.setVisibility(View.VISIBLE);
            ll_shouhuo.setVisibility(View.GONE);
            ll_peisong.setVisibility(View.GONE);
            ll_tuikuan.setVisibility(View.VISIBLE);
        }

        TextView tv_fukuan = findViewById(R.id.tv_fukuan);
        tv_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this,WeiZhiFuActivity.class);
                intent.putExtra("payNo",listobj.getPaymentNo());
                startActivity(intent);
            }
        });
        // Runs after the status branches, so a missing payment number overrides them, hiding
        // payment-related sections and clearing the countdown text; the timer is never started in
        // this case, because its branch needs a payment number.
        if (TextUtils.isEmpty(listobj.getPaymentNo())) {
            ll_peisong.setVisibility(View.GONE);
            ll_zhifu.setVisibility(View.GONE);
            ll_qufukuan.setVisibility(View.GONE);
            tv_daojishi.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 自定义倒计时类中实现抽象方法
     * millisInFuture     倒计时的总数（这里用毫秒）
     * countDownInterval  表示间隔 （单位同上）
     */
    private class CustomCountDown extends CountDownTimer {
        /**
         * Target view that each tick updates and onFinish rewrites.
         */
        private TextView tv_time;

        public CustomCountDown(long millisInFuture, long countDownInterval, TextView tv_time) {
            super(millisInFuture, countDownInterval);
            this.tv_time = tv_time;
        }

        /**
         * 回调函数, 固定间隔被调用, 就是每隔countDownInterval会回调一次方法onTick
         *
         * @param millisUntilFinished 还有多久结束(倒计时剩余的时间)
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Made visible on every tick, so the countdown appears with the first tick.
            tv_time.setVisibility(View.VISIBLE);
            if (millisUntilFinished > 0) {
                // Splits whole seconds into days, hours, minutes and seconds, then zero-pads each
                // part; for example 3725000 ms gives 3725 s, which is hour 1, minute 2, second 5,
                // shown as "01:02:05".
                long time = millisUntilFinished / 1000;
                int day = (int) time / (24 * 60 * 60);
                int hour = (int) (time - day * 24 * 60 * 60) / 3600;
                int minute = (int) (time - day * 24 * 60 * 60 - hour * 3600) / 60;
                int second = (int) (time - day * 24 * 60 * 60 - hour * 3600 - minute * 60) / 1;
                String hourString = hour + "";
                if (hour < 10) {
                    hourString = "0" + hour;
                }
                String minuteString = minute + "";
                if (minute < 10) {
                    minuteString = "0" + minute;
                }
                String secondString = second + "";
                if (second < 10) {
                    secondString = "0" + second;
                }
                tv_time.setText(hourString + ":" + minuteString + ":" + secondString);
                if (hourString.equals("00") && minuteString.equals("00") && secondString.equals("00")) {
                }
            }
        }

        /**
         * 回调函数, 倒计时结束时被调用
         */
        @Override
        public void onFinish() {
            // Shows the timed-out text and hides the pay-now section once the deadline passes
            // while the screen is open.
            tv_time.setText("超时未支付");
            ll_qufukuan.setVisibility(View.GONE);

        }
    }

}
