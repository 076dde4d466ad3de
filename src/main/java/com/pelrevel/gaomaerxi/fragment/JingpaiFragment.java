/*
 * Shows two auction sessions as pages of a ViewPager, each a PaiPingFragmeng, kept in step with a
 * two-button RadioGroup in both directions. Each time the fragment resumes, or the empty
 * placeholder is tapped, markettimer fetches the session times. It writes them to GlobalParamers,
 * labels the buttons with them, picks the page for the current hour and minute and posts an
 * EventBean tagged paipin on EventBus. When the server returns no data or a non-200 code, the
 * pager is hidden and ll_null is shown instead. The fragment stays registered on EventBus from
 * onStart until onDestroy.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.MyFragmentPagerAdapter;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.MarketTimerBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.DataTimeUtils;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JingpaiFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private View view;
    private ArrayList<Fragment> fragments;
    private RadioGroup rg_time;
    private ViewPager vp_home_page;
    MyFragmentPagerAdapter adapter;
    private LinearLayout ll_null;
    RadioButton rb_am;
    RadioButton rb_pm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jingpai, null);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the times on every return so the labels and the chosen session follow the
        // clock.
        markettimer();
    }

    private void init() {
        ll_null = view.findViewById(R.id.ll_null);
        rb_am = view.findViewById(R.id.rb_am);
        rb_pm = view.findViewById(R.id.rb_pm);
        rg_time = view.findViewById(R.id.rg_time);
        rg_time.setOnCheckedChangeListener(this);
        vp_home_page = view.findViewById(R.id.vp_home_page);
        // With only two pages, a limit of 2 keeps both child fragments alive while swiping.
        vp_home_page.setOffscreenPageLimit(2);
        vp_home_page.addOnPageChangeListener(this);

        fragments = new ArrayList<Fragment>();
        // Page 0 is the first session with argument 1 and page 1 the second with argument 2;
        // onCheckedChanged, onPageSelected and markettimer rely on this order.
        fragments.add(PaiPingFragmeng.newInstance("1"));
        fragments.add(PaiPingFragmeng.newInstance("2"));
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vp_home_page.setAdapter(adapter);

        ll_null.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_null) {
            markettimer();
        }
    }

    /**
     * 单选框状态改变
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Selecting a button moves the pager. The resulting onPageSelected checks the same button
        // again, which RadioGroup ignores, so the two listeners do not loop.
        switch (checkedId) {
            case R.id.rb_am:
                vp_home_page.setCurrentItem(0);
                break;
            case R.id.rb_pm:
                vp_home_page.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a swipe onto the buttons so the checked session matches the visible page.
        if (position == 0) {
            rg_time.check(R.id.rb_am);
        } else if (position == 1) {
            rg_time.check(R.id.rb_pm);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void markettimer() {
        Map<String, String> map = new HashMap<>();
        String url = "https://api.auction.example/auction/market/timer";
        HttpSender sender = new HttpSender(url, "获取竞拍时间", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    // Server data must be present and not the literal text null; otherwise the
                    // placeholder replaces the pager.
                    if (!TextUtils.isEmpty(data) && !data.equals("null")) {
                        ll_null.setVisibility(View.GONE);
                        vp_home_page.setVisibility(View.VISIBLE);
                        // The whole response is parsed, not data alone, and getData() supplies the
                        // four times.
                        MarketTimerBean marketTimerBean = GsonUtil.getInstance().json2Bean(result, MarketTimerBean.class);
                        MarketTimerBean.DataBean dataBean = marketTimerBean.getData();
                        String firstStartTime = dataBean.getFirstStartTime();
                        String firstEndTime = dataBean.getFirstEndTime();
                        String secondStartTime = dataBean.getSecondStartTime();
                        String secondEndTime = dataBean.getSecondEndTime();
                        // Stored in static fields of GlobalParamers, where they outlive this
                        // fragment.
                        GlobalParamers.firstStartTime = firstStartTime;
                        GlobalParamers.firstEndTime = firstEndTime;
                        GlobalParamers.secondStartTime = secondStartTime;
                        GlobalParamers.secondEndTime = secondEndTime;
                        rb_am.setText(firstStartTime + "-" + firstEndTime);
                        rb_pm.setText(secondStartTime + "-" + secondEndTime);
                        // Times must be in hour:minute form such as 10:30. A value without a colon
                        // makes the [1] index throw, and a non-numeric part makes parseInt throw.
                        String[] split1 = firstStartTime.split(":");
                        String[] split2 = firstEndTime.split(":");
                        int firstStartHour = Integer.parseInt(split1[0]);
                        int firstEndHour = Integer.parseInt(split2[0]);
                        int firstEndMinute = Integer.parseInt(split2[1]);

                        String[] split3 = secondStartTime.split(":");
                        String[] split4 = secondEndTime.split(":");
                        int secondStartHour = Integer.parseInt(split3[0]);
                        int secondStartMinute = Integer.parseInt(split3[1]);

                        int secondEndHour = Integer.parseInt(split4[0]);
                        int secondEndMinute = Integer.parseInt(split4[1]);

                        int hour = DataTimeUtils.getHour();
                        int minute = DataTimeUtils.getMinute();
                        adapter.notifyDataSetChanged();
                        // Shows the first session until its end minute passes, then the second
                        // until its end, then the first again. With sessions of 10:00-12:30 and
                        // 14:00-16:00, both 09:00 and 11:59 give page 0, and 12:45 gives page 1
                        // through the minute check. Exactly 12:30 matches neither minute test and
                        // falls to hour < 14, which also gives page 1. 15:20 gives page 1, and
                        // 17:00 reaches the final else and gives page 0.
                        if (hour < firstStartHour) {
                            vp_home_page.setCurrentItem(0);
                        } else if (hour >= firstStartHour && hour < firstEndHour) {
                            vp_home_page.setCurrentItem(0);
                        } else if (hour == firstEndHour && minute < firstEndMinute) {
                            vp_home_page.setCurrentItem(0);
                        } else if (hour == firstEndHour && minute > firstEndMinute) {
                            vp_home_page.setCurrentItem(1);
                        } else if (hour < secondStartHour) {
                            vp_home_page.setCurrentItem(1);
                        } else if (hour > secondStartHour && hour < secondEndHour) {
                            vp_home_page.setCurrentItem(1);
                        } else if (hour == secondStartHour && minute < secondStartMinute) {
                            vp_home_page.setCurrentItem(1);
                        } else if (hour == secondEndHour && minute < secondEndMinute) {
                            vp_home_page.setCurrentItem(1);
                        } else if (hour < secondEndHour) {
                            vp_home_page.setCurrentItem(1);
                        } else {
                            vp_home_page.setCurrentItem(0);
                        }
                        // Posted after the times are stored in GlobalParamers, so any subscriber
                        // that reads them sees the new values.
                        EventBus.getDefault().post(new EventBean("paipin", ""));

                    } else {
                        ll_null.setVisibility(View.VISIBLE);
                        vp_home_page.setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 code shows the server message and the placeholder; transport
                    // failures go to onError, which changes nothing on screen.
                    MyToast.show(getActivity(), msg);
                    ll_null.setVisibility(View.VISIBLE);
                    vp_home_page.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        }, true);
        sender.setContext(getActivity());
        sender.sendGet();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the onStart registration across stop and restart;
        // the isRegistered checks stop a second register, which EventBus would reject with an
        // exception.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean bean) {

    }

}
