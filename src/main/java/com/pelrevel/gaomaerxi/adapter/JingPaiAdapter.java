/*
 * Lists auction goods with a live countdown per row. Each row's CountDownHolder keeps its
 * CountDownTimer, and both convert and onViewRecycled cancel it, so a reused row is never driven
 * by an old timer. convert compares the start, end and current times in whole seconds to choose a
 * panel. Before the start it runs a CustomCountDown that ticks every second, shows HH:MM:SS, and
 * swaps to the live panel when the text reaches 00:00:00 or the timer finishes.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.MarketListBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class JingPaiAdapter extends BaseQuickAdapter<MarketListBean.DataBean, JingPaiAdapter.CountDownHolder> {
    public JingPaiAdapter() {
        super(R.layout.item_jingpai);
    }

    /**
     * Holds the row's timer so a later bind or a recycle can cancel it.
     */
    public class CountDownHolder extends BaseViewHolder {
        private CountDownTimer timer;

        public CountDownHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(CountDownHolder helper, MarketListBean.DataBean item) {
        // The earlier item's timer must stop first, or it would keep writing to views that now
        // show this item.
        if (helper.timer != null) {
            helper.timer.cancel();
        }

        helper.setText(R.id.tv_name,
                StringUtil.isBlank(item.getMallAuctionGoodsName()) ? "" : ("" + item.getMallAuctionGoodsName()));
        helper.setText(R.id.tv_jifen, StringUtil.isBlank(item.getCurrentScore()) ? "" : item.getCurrentScore());
        RelativeLayout rl_jingpai = helper.getView(R.id.rl_jingpai);
        RelativeLayout rl_kaishi = helper.getView(R.id.rl_kaishi);
        // Millisecond times are cut to whole seconds; with a start at 90 s and now at 30 s, kaishi
        // is 60, giving a 60000 ms timer.
        long startTime = item.getLongstartTime() / 1000L;
        long endTime = item.getLongendTime() / 1000L;
        long currentTime = System.currentTimeMillis() / 1000L;
        //距开始的剩余秒数
        long kaishi = startTime - currentTime;
        Log.i("shuoyu", "startime:" + startTime + "   endTime:" + endTime + "   currentTime:" + currentTime + "   kaishi:" + kaishi);
        // Before the start, the countdown panel is shown. From start to end, the live panel is
        // shown. After the end, neither panel is shown.
        if (currentTime < startTime) {
            //竞拍未开始
            rl_jingpai.setVisibility(View.VISIBLE);
            rl_kaishi.setVisibility(View.GONE);
            // The countdown text view and both panels are handed to the timer, which switches them
            // itself when time runs out.
            helper.timer = new CustomCountDown(kaishi*1000L, 1000L,
                    helper.getView(R.id.tv_daojishi),helper.getView(R.id.rl_jingpai), helper.getView(R.id.rl_kaishi));
            helper.timer.start();
        } else if (currentTime >= startTime && (currentTime < endTime)) {
            //竞拍进行中
            rl_jingpai.setVisibility(View.GONE);
            rl_kaishi.setVisibility(View.VISIBLE);
        } else {
            // After the end, neither panel is shown and no timer is started.
            rl_jingpai.setVisibility(View.GONE);
            rl_kaishi.setVisibility(View.GONE);
        }
        // The order button is registered in every state, so clicks are reported whichever panel is
        // visible.
        helper.addOnClickListener(R.id.tv_xiadan);
    }

    /**
     * Cancelling here stops rows that have scrolled away from updating views that the pool may
     * hand to another item.
     */
    @Override
    public void onViewRecycled(CountDownHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
        }
    }

    /**
     * 自定义倒计时
     */
    private class CustomCountDown extends CountDownTimer {
        /**
         * The views captured from the row that was bound when the timer was created.
         */
        private TextView tv_time;
private RelativeLayout rl_jingpai,rl_kaishi;
        public CustomCountDown(long millisInFuture, long countDownInterval, TextView time, RelativeLayout rl_jingpai,RelativeLayout rl_kaishi) {
            super(millisInFuture, countDownInterval); //millisInFuture总时长,countDownInterval时间间隔(毫秒)
            tv_time = time;
            this.rl_jingpai=rl_jingpai;
            this.rl_kaishi=rl_kaishi;
        }
        /**
         * Splits the remainder into days, hours, minutes and seconds, but leaves days out of the
         * text: 90061000 ms gives t = 90061, one day, then 3661 s, shown as "01:01:01".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished:剩余的毫秒数
            tv_time.setVisibility(View.VISIBLE);
            if (millisUntilFinished>0){
                long t = millisUntilFinished / 1000;      //总秒数
                int days = (int) t / 86400;  //转换天数
                t = t - (days * 86400);//减去天数以外剩余的秒数
                int h = (int) t / 3600;  //剩余秒数转换为小时数
                t = t - (h * 60 * 60);//剩余以外剩余的秒数
                int m = (int) t / 60;  //剩余秒数转换为分钟数
                t = t - (m * 60);  //剩余秒数以外的秒数
                int s = (int) t / 1;
                String str_s, str_m, str_h;
                if (h < 10) {
                    str_h = "0" + h;
                } else {
                    str_h = "" + h;
                }
                if (m < 10) {
                    str_m = "0" + m;
                } else {
                    str_m = "" + m;
                }
                if (s < 10) {
                    str_s = "0" + s;
                } else {
                    str_s = "" + s;
                }
                tv_time.setText(str_h + ":" + str_m + ":" + str_s);
                // The text reads 00:00:00 when less than a second remains after whole days, for
                // example 500 ms, and the live panel then replaces the countdown.
                if (str_h.equals("00")&&str_m.equals("00")&&str_s.equals("00")){
                    rl_jingpai.setVisibility(View.GONE);
                    rl_kaishi.setVisibility(View.VISIBLE);
                }else {
                    rl_jingpai.setVisibility(View.VISIBLE);
                    rl_kaishi.setVisibility(View.GONE);
                }
            }else if (millisUntilFinished<=0){
                rl_jingpai.setVisibility(View.GONE);
                rl_kaishi.setVisibility(View.VISIBLE);
            }
        }
        /**
         * On finish the countdown text is hidden and the live panel is shown, matching the state
         * convert picks once the start time has passed.
         */
        @Override
        public void onFinish() {
            tv_time.setVisibility(View.GONE);
            rl_jingpai.setVisibility(View.GONE);
            rl_kaishi.setVisibility(View.VISIBLE);
        }
    }
}
