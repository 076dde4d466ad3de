/*
 * Shows a day, hour, minute and second countdown in an inflated layout and updates it once per
 * second. setTimes loads the four counters from a number of seconds. start sets the running flag
 * and calls run, which steps the counters back through countdown, shows hours, minutes and seconds
 * padded to two digits, and posts itself again after 1000 ms. Once stop has been called, or the
 * counters have reached zero, the next run removes pending callbacks instead of posting again.
 */
package com.pelrevel.gaomaerxi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;

public class Timezhidingyi extends LinearLayout implements Runnable{

    private int minute;
    private int hour;
    private int second;
    private int day;
    private boolean isRun=false;

    private TextView tv_tian;
    private TextView tv_xiaoshi;
    private TextView tv_fenzhong;
    private TextView tv_miao;
    private View view;
    private LinearLayout ll_daojishi;

    public Timezhidingyi(Context context) {
        this(context, null);
    }

    public Timezhidingyi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
      }
    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.daojishi, this, true);
        tv_tian = view.findViewById(R.id.tv_tian);
        tv_xiaoshi=view.findViewById(R.id.tv_xiaoshi);
        tv_fenzhong=view.findViewById(R.id.tv_fenzhong);
        tv_miao=view.findViewById(R.id.tv_miao);
        ll_daojishi=view.findViewById(R.id.ll_daojishi);
       }
    // Splits a remaining time in seconds into days, hours, minutes and seconds
    public void setTimes(long time) {
        // Zero or negative input leaves the counters as they were.
        if(time > 0){
            // For example, 90061 gives day 1, remainder 3661, hour 1, remainder 61, minute 1,
            // second 1.
            day=(int) time/(24*60*60);
            hour = (int) (time-day*24*60*60)/(60*60);
            minute = (int) (time-day*24*60*60-hour*60*60)/60;
            second =(int) (time-day*24*60*60-hour*60*60-minute*60)/1;

       }
    }
    // Decrements the remaining time by one second, stopping once it reaches zero
    private void countdown()
    {
        if(second==0){
            if(minute==0) {
                if(hour==0){
                    if(day==0){
                        // The value at zero is still shown and one more tick is posted; that later
                        // run finds the flag cleared and stops.
                        isRun=false;
                          return;
                     }else{
                        day--;
                        hour=23;
                     }
                }else{
                    hour--;
                }
                minute=59;
            }else{
                minute--;
            }
            // Set to 60 so the shared decrement below gives 59, so 1:00:00 becomes 0:59:59.
            second=60;
        }
        second--;
    }

    public boolean isRun() {
        return isRun;
    }

    public void start() {
        this.isRun = true;
        // Drops any pending tick, so repeated start calls do not stack several one-second loops.
        removeCallbacks(this);
        // The first tick runs at once, so the display loses one second right away.
        run();
    }
    public void stop(){
        this.isRun = false;
    }

    @Override
    public void run() {
        String tian;
        String xiaoshi;
        String fenzhong;
        String miao;
        if (isRun) {
            countdown();
            tian=day+"";
            if (hour < 10) {
                xiaoshi = "0" + hour;
            } else {
                xiaoshi = hour + "";
            }
            if (minute < 10) {
                fenzhong = "0" + minute;
            } else {
                fenzhong = minute + "";
            }
            if (second < 10) {
                miao = "0" + second ;
            } else {
                miao = second  + "";
            }
            tv_tian.setText(tian);
            tv_xiaoshi.setText(xiaoshi);
            tv_fenzhong.setText(fenzhong);
            tv_miao.setText(miao);
           // postDelayed runs this again on the view's UI thread, where the text views may be
           // updated.
           this.postDelayed(this, 1000);
        }else{
            this.removeCallbacks(this);
        }
    }
}
