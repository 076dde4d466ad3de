/*
 * Binds mall orders to item_orderadd rows through a custom holder that owns a CountDownTimer.
 * convert first cancels that holder's earlier timer and fills in the image, name, price and
 * quantity. It then picks the status panel from the payment status and, for paid orders, from the
 * shipping status. An unpaid order that has a payment number and a future overTime starts a
 * one-second CustomCountDown. That timer writes the remaining time into tv_time, and when it
 * finishes it hides the pay button and shows the timeout text. onViewRecycled also cancels the
 * timer, so each holder has at most one timer running.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.MallorderBean;
import com.pelrevel.gaomaerxi.utils.DataTimeUtils;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * The second type argument makes BaseQuickAdapter create CountDownHolder instances for each row,
 * which gives convert access to the timer field.
 */
public class OrderAllAdapter extends BaseQuickAdapter<MallorderBean.DataBean,OrderAllAdapter.CountDownHolder> {

    public OrderAllAdapter() {
        super(R.layout.item_orderadd);
    }

    @Override
    protected void convert(CountDownHolder helper, MallorderBean.DataBean item) {

        // The timer left from the item this holder showed before must be stopped first, or it
        // would keep writing its countdown into the reused row's tv_time.
        CountDownTimer timer = helper.timer;
        if (timer != null){
            timer.cancel();
        }

        ImageView image = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getImageUrl(), image);

        helper.setText(R.id.tv_title, StringUtil.isBlank(item.getGoodsName())?"":item.getGoodsName());  //商品名称
        // A blank price or quantity still shows its prefix, for example "¥ " or "x" with nothing
        // after it.
        helper.setText(R.id.tv_jiage, "¥ "+(StringUtil.isBlank(item.getGoodsPrice())?"":item.getGoodsPrice())); //商品价格
        helper.setText(R.id.tv_num, "x"+(StringUtil.isBlank(item.getBuyNum())?"":item.getBuyNum())); //商品数量

        RelativeLayout rl_yiwancheng = helper.getView(R.id.rl_yiwancheng);          //已完成
        RelativeLayout rl_yifahuo = helper.getView(R.id.rl_yifahuo);                //已发货
        RelativeLayout rl_yifukuan = helper.getView(R.id.rl_yifukuan);              //已付款
        RelativeLayout rl_daifukuan = helper.getView(R.id.rl_daifukuan);            //待付款
        TextView tv_time = helper.getView(R.id.tv_time);                              //时间
        TextView tv_fukuan = helper.getView(R.id.tv_fukuan);                              //付款

        TextView tv_yituikuan = helper.getView(R.id.tv_yituikuan);                //已退款

        // equals is called on paymentStatus, so it must be non-null. Values other than "1" to "4"
        // leave the panel visibilities as the recycled row had them.
        String paymentStatus = item.getPaymentStatus();    //商城订单_支付状态：1待支付，2已支付，3超时未支付，4已退款
        if(paymentStatus.equals("1")){
            tv_yituikuan.setVisibility(View.GONE);
            rl_daifukuan.setVisibility(View.VISIBLE);
            rl_yifahuo.setVisibility(View.GONE);
            rl_yifukuan.setVisibility(View.GONE);
            rl_yiwancheng.setVisibility(View.GONE);
            tv_fukuan.setVisibility(View.VISIBLE);
            String finishTime = item.getOverTime();
            // Both times are reduced to whole seconds so their difference is a count of seconds.
            // For example, an overTime 300 s after now gives kaishi = 300 and a 300000 ms timer.
            long currentTime = System.currentTimeMillis()/1000;                 //    获取当前的时间戳

            long deadline = DataTimeUtils.dateTimeStamp(finishTime)/1000;                      //将时间cuo转换为时间戳
            long kaishi = deadline - currentTime;
            // With no payment number, the pending panel made visible a few lines above is hidden
            // again and no timer starts.
            if (TextUtils.isEmpty(item.getPaymentNo())) {

                rl_daifukuan.setVisibility(View.GONE);
            } else {
                if (kaishi > 0) {                                    //开始走时间
                    // The timer gets this row's own tv_time and tv_fukuan, so its ticks and its
                    // finish change only the row that started it.
                    helper.timer = new CustomCountDown(kaishi * 1000, 1000,
                            helper.getView(R.id.tv_time),helper.getView(R.id.tv_fukuan));//后面的1000表示一秒钟
                    helper.timer.start();
                    rl_daifukuan.setVisibility(View.VISIBLE);

                } else {
                    // A deadline that has already passed hides the pending panel instead of
                    // starting a countdown.
                    rl_daifukuan.setVisibility(View.GONE);
                }
            }

        }else if(paymentStatus.equals("2")){
            tv_yituikuan.setVisibility(View.GONE);
            // equals is called on sendStatus, so it must be non-null. A value other than "1", "2"
            // or "3" changes no panel.
            String sendStatus = item.getSendStatus();         //货态状态：1备货中，2已发货，3已收货
            if(sendStatus.equals("1")){
                rl_yifahuo.setVisibility(View.GONE);
                rl_yiwancheng.setVisibility(View.GONE);
                rl_yifukuan.setVisibility(View.VISIBLE);
                rl_daifukuan.setVisibility(View.GONE);
            }else if(sendStatus.equals("2")){
                rl_yifahuo.setVisibility(View.VISIBLE);
                rl_yiwancheng.setVisibility(View.GONE);
                rl_yifukuan.setVisibility(View.GONE);
                rl_daifukuan.setVisibility(View.GONE);
            }else if(sendStatus.equals("3")){
                rl_yiwancheng.setVisibility(View.VISIBLE);
                rl_yifukuan.setVisibility(View.GONE);
                rl_yifahuo.setVisibility(View.GONE);
                rl_daifukuan.setVisibility(View.GONE);
            }
        }else if(paymentStatus.equals("3")){
            tv_yituikuan.setVisibility(View.GONE);
            // A timed-out order reuses the pending panel without the pay button, and shows the
            // same text that CustomCountDown.onFinish writes.
            rl_daifukuan.setVisibility(View.VISIBLE);
            rl_yifahuo.setVisibility(View.GONE);
            rl_yifukuan.setVisibility(View.GONE);
            rl_yiwancheng.setVisibility(View.GONE);
            tv_fukuan.setVisibility(View.GONE);
            tv_time.setText("超时未支付");
        }
        else if(paymentStatus.equals("4")){
            tv_yituikuan.setVisibility(View.VISIBLE);
            rl_daifukuan.setVisibility(View.GONE);
            rl_yifahuo.setVisibility(View.GONE);
            rl_yifukuan.setVisibility(View.GONE);
            rl_yiwancheng.setVisibility(View.GONE);
            tv_fukuan.setVisibility(View.GONE);
        }

        // These child-click ids are registered on every row regardless of status; the adapter's
        // item child click listener receives the taps.
        helper.addOnClickListener(R.id.tv_wuliu).addOnClickListener(R.id.tv_shouhuo).addOnClickListener(R.id.tv_fukuan)
                .addOnClickListener(R.id.tv_tixing);


    }


    /**
     * A recycled row's timer stops with it; OrderAllFragment recycles the rows when the list leaves
     * the window.
     */
    @Override
    public void onViewRecycled(CountDownHolder holder) {
        super.onViewRecycled(holder);
        if (holder.timer != null) {
            holder.timer.cancel();
        }
    }

    public class CountDownHolder extends BaseViewHolder {

        /**
         * Set only in convert when a countdown starts, so it is null until then. After a cancel it
         * still points to the stopped timer.
         */
        private CountDownTimer timer;

        public CountDownHolder(View view) {
            super(view);
        }
    }

    /**
     * Counts down to the payment deadline, writing HH:MM:SS into tv_time every second and
     * switching the row to the timeout state when it ends.
     */
    private class CustomCountDown extends CountDownTimer {

        private TextView tv_time;
        private TextView tv_fukuan;

        public CustomCountDown(long millisInFuture,
                                long countDownInterval, TextView time, TextView tv_fukuan) {
            super(millisInFuture, countDownInterval);
            tv_time = time;
            this.tv_fukuan = tv_fukuan;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setVisibility(View.VISIBLE);
            if (millisUntilFinished>0) {
                // Whole days are removed before the hours are computed. For example, 3725000 ms
                // gives temp 3725, hour 1, minute 2, second 5, shown as "01:02:05". 90061 s gives
                // day 1 and is shown as "01:01:01".
                long temp = millisUntilFinished / 1000;
                int day = (int) temp / 86400;//计算天数
                temp = temp - day * 86400;
                int hour = (int) temp / 3600;
                int minute = (int) (temp - hour * 3600) / 60;
                int second = (int) (temp - hour * 3600 - minute * 60) / 1;

                String hourstr, minstr, secondstr;

                // Each part is padded to two digits, so 5 becomes "05" and 12 stays "12".
                if (hour < 10) {
                    hourstr = "0" + hour;
                } else {
                    hourstr = "" + hour;
                }

                if (minute < 10) {
                    minstr = "0" + minute;
                } else {
                    minstr = "" + minute;
                }


                if (second < 10) {
                    secondstr = "0" + second;
                } else {
                    secondstr = "" + second;
                }
                tv_time.setText(hourstr + ":" + minstr + ":" + secondstr);

                //判断小时、分钟、秒是否全部等于00
                if (hourstr.equals("00")&&minstr.equals("00")){
                    if (secondstr.equals("00")){
                    }else {
                    }
                }else {
                }

            }


        }

        @Override
        public void onFinish() {
            // Runs once when the countdown reaches its end: the pay button is hidden and the
            // countdown text is replaced.
            tv_fukuan.setVisibility(View.GONE);
            tv_time.setText("超时未支付");

        }
    }


}
