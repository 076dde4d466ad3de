/*
 * Binds auction listings to item_paiping rows and shows one of two panels depending on where the
 * current time falls relative to the item's start and end times. Before the start, rl_jingpai is
 * shown and a CustomCountDown updates its countdown every second. Between start and end, rl_kaishi
 * is shown; after the end, neither panel is shown. The holder keeps the running timer so that
 * convert and onViewRecycled can cancel it when the row is rebound or recycled. When the countdown
 * reaches zero, the timer itself swaps rl_jingpai for rl_kaishi without waiting for a rebind.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.MarketListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class PaipingAdapter extends BaseQuickAdapter<MarketListBean.DataBean,PaipingAdapter.CountDownHolder> {

    public PaipingAdapter() {
        super(R.layout.item_paiping);
    }

    @Override
    protected void convert(CountDownHolder helper, MarketListBean.DataBean item) {

        // Stops the countdown belonging to the item this holder showed before, so it cannot
        // overwrite the new item's panels.
        CountDownTimer timer = helper.timer;
        if (timer != null){
            timer.cancel();
        }

        /** 图片 */
        ImageView iv_goods_img = helper.getView(R.id.iv_image);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getHomeImage(),iv_goods_img);
        // Unlike some other rows, a blank score here shows as empty text rather than "0".
        helper.setText(R.id.tv_jifen, StringUtil.isBlank(item.getCurrentScore())?"":item.getCurrentScore());     //积分
        helper.setText(R.id.tv_bianhao, StringUtil.isBlank(item.getAuctionGoodsId())?"":(item.getAuctionGoodsId()+""));     //编号

        /** 距离开始倒计时 */
        TextView tv_daojishi = helper.getView(R.id.tv_daojishi);
        RelativeLayout rl_jingpai = helper.getView(R.id.rl_jingpai);
        RelativeLayout rl_kaishi = helper.getView(R.id.rl_kaishi);
        TextView tv_daojishi2 = helper.getView(R.id.tv_daojishi2);

        /** 开始结束 时间 */
        long startime = item.getLongstartTime() / 1000;
        long endTime = item.getLongendTime() / 1000;

        long currentTime = System.currentTimeMillis()/1000;                 //    获取当前的时间戳
        // For example, a start 120 s after now gives kaishi = 120 and a 120000 ms countdown.
        long kaishi = startime - currentTime;


        Log.i("shuoyua","startime:"+startime+"   endTime:"+endTime+"   currentTime:"+currentTime+"   kaishi:"+kaishi);

        // There are three cases. Before the start, the countdown runs. From the start up to (but
        // not including) the end, the auction panel is shown. At or after the end, both panels are
        // hidden.
        if(currentTime < startime){
            rl_jingpai.setVisibility(View.VISIBLE);
            rl_kaishi.setVisibility(View.GONE);
            // The timer gets this row's own text and panels, so when it reaches zero it can switch
            // the panels itself.
            helper.timer = new CustomCountDown(kaishi * 1000, 1000,
                    helper.getView(R.id.tv_daojishi),helper.getView(R.id.rl_jingpai), helper.getView(R.id.rl_kaishi));//后面的1000表示一秒钟
            helper.timer.start();

        }else if(currentTime >= startime && currentTime < endTime){
            rl_jingpai.setVisibility(View.GONE);
            rl_kaishi.setVisibility(View.VISIBLE);

        }else {
            rl_jingpai.setVisibility(View.GONE);
            rl_kaishi.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.tv_xiadan);
    }

    @Override
    public void onViewRecycled(CountDownHolder holder) {
        // Cancelling here stops a recycled row's timer from ticking into views that another item
        // may now be using.
        if (holder.timer != null){
            holder.timer.cancel();
        }
    }

    public class CountDownHolder extends BaseViewHolder {

        private CountDownTimer timer;

        public CountDownHolder(View view) {
            super(view);
        }
    }

    private class CustomCountDown extends CountDownTimer {

        private TextView tv_time;
        private RelativeLayout rl_jingpai;
        private RelativeLayout rl_kaishi;

        public CustomCountDown(long millisInFuture,
                                long countDownInterval, TextView time, RelativeLayout rl_jingpai,RelativeLayout rl_kaishi) {
            super(millisInFuture, countDownInterval);
            tv_time = time;
            this.rl_jingpai = rl_jingpai;
            this.rl_kaishi = rl_kaishi;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setVisibility(View.VISIBLE);
            // A tick with no time left skips the formatting and goes straight to the started
            // state.
            if (millisUntilFinished>0) {
                long temp = millisUntilFinished / 1000;
                // The days are dropped from the display. For example, 90061 s shows as "01:01:01".
                int day = (int) temp / 86400;//计算天数
                temp = temp - day * 86400;
                int hour = (int) temp / 3600;
                int minute = (int) (temp - hour * 3600) / 60;
                int second = (int) (temp - hour * 3600 - minute * 60) / 1;

                String hourstr, minstr, secondstr;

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
                if (hourstr.equals("00")&&minstr.equals("00")&&secondstr.equals("00")){
                    rl_jingpai.setVisibility(View.GONE);
                    rl_kaishi.setVisibility(View.VISIBLE);
                }else {
                    rl_jingpai.setVisibility(View.VISIBLE);
                    rl_kaishi.setVisibility(View.GONE);
                }

            }else{  //当时间不为正数的时候 也进行判断
                rl_jingpai.setVisibility(View.GONE);
                rl_kaishi.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onFinish() {
            // At the end, the countdown text is hidden and the row is left in the started state.
            tv_time.setVisibility(View.GONE);
            this.rl_jingpai.setVisibility(View.GONE);
            this.rl_kaishi.setVisibility(View.VISIBLE);
        }
    }

}
