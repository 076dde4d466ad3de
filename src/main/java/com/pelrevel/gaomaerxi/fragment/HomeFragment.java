/*
 * Builds the home screen: a pull-to-refresh, paged two-column goods grid whose header holds a
 * banner carousel, a notice area and a horizontal auction list. The banner loads once per view
 * creation, while every onResume re-fetches the auction timer, the first goods page and the
 * notices. The timer response is stored in GlobalParamers and decides whether round "1" or "2" is
 * listed, and marketlist stamps each auction item with start and end timestamps before showing it.
 * Goods paging shares the page counter across goodslist, handleListData, onRefresh and
 * onLoadMoreRequested. Confirming a bid sends a signed PUT and on success re-runs the
 * timer-then-list chain.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.activity.DetailsActivity;
import com.pelrevel.gaomaerxi.activity.GonggaoActivity;
import com.pelrevel.gaomaerxi.activity.ShangchengActivity;
import com.pelrevel.gaomaerxi.adapter.JingPaiAdapter;
import com.pelrevel.gaomaerxi.adapter.ShangChengAdapter;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.BannerListBean;
import com.pelrevel.gaomaerxi.bean.GoodsListBean;
import com.pelrevel.gaomaerxi.bean.MarketListBean;
import com.pelrevel.gaomaerxi.bean.MarketTimerBean;
import com.pelrevel.gaomaerxi.bean.NoticeinfoBean;
import com.pelrevel.gaomaerxi.bean.RandVsignBean;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.dialog.TwoButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.DataTimeUtils;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root of the inflated fragment layout; init() looks up the grid and refresh layout through
     * it, so it must be assigned before init() runs.
     */
    private View view;
    private RecyclerView sc_recyclerview;
    ShangChengAdapter shangcheng;

    ViewFlipper viewFlipper;
    /**
     * All goods loaded so far, across pages; the grid click handler reads it by position, so it is
     * cleared and appended in step with the adapter's own data.
     */
    List<GoodsListBean.DataBean> listdata = new ArrayList<>();
    /**
     * Only the most recently received page, which is handed to handleListData.
     */
    List<GoodsListBean.DataBean> goodslist;
    RelativeLayout rl_gonggao;
    private TextView tv_title, tv_time;
    private LinearLayout ll_title;
    /**
     * Notices from the last response; both the single-notice row and each flipper page read titles
     * and content from it by index.
     */
    List<NoticeinfoBean.DataBean> gglist;
    private Banner banner;
    private RecyclerView jp_recyclerview;
    JingPaiAdapter jingpai;
    private TextView tv_jinpai;

    /**
     * Items of the currently listed auction round; the order button's click handler reads the
     * chosen item from it by position.
     */
    List<MarketListBean.DataBean> datalist;

    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second registration when the fragment restarts, because unregistering
        // happens only in onDestroyView, not in onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout is inflated without the container, so the root's layout
        // params are not resolved against it.
        view = inflater.inflate(R.layout.fragment_home, null);
        // init() must come first: it assigns the banner field that the bannerlist() callback
        // fills.
        init();
        // The banner is fetched only here, once per created view; the other sections reload in
        // onResume.
        bannerlist();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On success this request itself picks a round and calls marketlist, so the auction list
        // needs no separate call here.
        markettimer();
        // Resetting to page 1 makes goodslist replace the grid contents instead of appending to
        // them.
        page = 1;
        goodslist();
        noticeinfo();
    }

    private void init() {
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The header is inflated on its own and attached to the grid adapter, so the banner,
        // notices and auction list scroll together with the goods.
        View headerView = View.inflate(getActivity(), R.layout.layout_home, null);

        sc_recyclerview = view.findViewById(R.id.sc_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        sc_recyclerview.setLayoutManager(manager);
        shangcheng = new ShangChengAdapter();
        sc_recyclerview.setAdapter(shangcheng);
        // Every header view is looked up through headerView, not through view, because it is not
        // part of fragment_home.
        shangcheng.addHeaderView(headerView);
        shangcheng.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // The position indexes listdata, which holds the same goods in the same order as
                // the grid adapter's data.
                intent.putExtra("goodsId", listdata.get(position).getGoodsId());
                intent.putExtra("clubId", listdata.get(position).getClubId());
                intent.putExtra("goodsName", listdata.get(position).getGoodsName());
                intent.putExtra("homeImageUrl", listdata.get(position).getHomeImageUrl());
                intent.putExtra("goodsPrice", listdata.get(position).getGoodsPrice());
                startActivity(intent);
            }
        });

        // The single-notice row and the "more" link share this fragment's onClick, which switches
        // on the view id.
        rl_gonggao = headerView.findViewById(R.id.rl_gonggao);
        rl_gonggao.setOnClickListener(this);
        headerView.findViewById(R.id.tv_gengduo).setOnClickListener(this);

        tv_title = headerView.findViewById(R.id.tv_title);
        tv_time = headerView.findViewById(R.id.tv_time);

        viewFlipper = headerView.findViewById(R.id.viewFlipper);

        banner = headerView.findViewById(R.id.banner);

        ll_title = headerView.findViewById(R.id.ll_title);

        jp_recyclerview = headerView.findViewById(R.id.jp_recyclerview);

        jingpai = new JingPaiAdapter();
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The horizontal layout manager recycles its children when it is detached from the
        // RecyclerView.
        manager1.setRecycleChildrenOnDetach(true);
        jp_recyclerview.setLayoutManager(manager1);
        jp_recyclerview.setAdapter(jingpai);

        // Only the order button inside an auction item is handled; other child clicks fall through
        // the switch.
        jingpai.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_xiadan:
                        // Asks for confirmation, showing the item's auction goods id; the left
                        // button only closes the dialog.
                        TwoButtonDialog dialog = new TwoButtonDialog(getActivity(), "是否下单编号:" + datalist.get(position).getAuctionGoodsId() + "的商品？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                            @Override
                            public void onClickRight() {
                                // The id is read from datalist at confirm time and passed to
                                // marketdeal, which builds the request path from it.
                                marketdeal(datalist.get(position).getAuctionGoodsId());
                            }

                            @Override
                            public void onClickLeft() {

                            }
                        });
                        dialog.show();


                        break;
                }
            }
        });

        // Reaching the end of the grid calls onLoadMoreRequested, which advances the page.
        shangcheng.setOnLoadMoreListener(this, sc_recyclerview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gonggao:
                // Opens only the first notice, and does nothing until noticeinfo has returned at
                // least one.
                if (gglist != null && gglist.size() > 0) {

                    Intent intent = new Intent(getActivity(), GonggaoActivity.class);
                    intent.putExtra("noticeTitle", gglist.get(0).getNoticeTitle());
                    intent.putExtra("noticeContent", gglist.get(0).getNoticeContent());
                    startActivity(intent);

                }
                break;
            case R.id.tv_gengduo:
                // The "more" link opens the full mall screen.
                startActivity(new Intent(getActivity(), ShangchengActivity.class));
                break;
        }
    }

    /**
     * ll_title is the header's title bar, so the status bar styling needs init() to have run
     * first.
     */
    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .titleBar(ll_title)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
    }

    //获取竞拍时间
    private void markettimer() {
        HashMap<String, String> param = new HashMap<>();
        // Network errors are ignored silently; only a response with a non-200 code shows a toast.
        HttpSender httpSender = new HttpSender("https://api.example/auction/market/timer", "获取竞拍时间", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, int code, String msg, String data) {
                if (code == 200) {
                    // Parsing is skipped when the data part is empty or the literal text "null",
                    // so no round is chosen and the auction list keeps its previous items.
                    if (!TextUtils.isEmpty(data) && !data.equals("null")) {

                        MarketTimerBean timerBean = GsonUtil.getInstance().json2Bean(json, MarketTimerBean.class);
                        MarketTimerBean.DataBean dataBean = timerBean.getData();
                        String firstStartTime = dataBean.getFirstStartTime();
                        String firstEndTime = dataBean.getFirstEndTime();
                        String secondStartTime = dataBean.getSecondStartTime();
                        String secondEndTime = dataBean.getSecondEndTime();

                        // Stored globally because marketlist reads the window for the chosen round
                        // from here when its own response arrives.
                        GlobalParamers.firstStartTime = firstStartTime;
                        GlobalParamers.firstEndTime = firstEndTime;
                        GlobalParamers.secondStartTime = secondStartTime;
                        GlobalParamers.secondEndTime = secondEndTime;
                        // Each time is expected as "HH:mm"; any other shape makes parseInt throw
                        // inside the callback.
                        String[] split = firstStartTime.split(":");
                        String[] split1 = firstEndTime.split(":");
                        int hour1 = Integer.parseInt(split[0]);
                        int hour2 = Integer.parseInt(split1[0]);
                        int minute2 = Integer.parseInt(split1[1]);

                        String[] split3 = secondStartTime.split(":");
                        String[] split4 = secondEndTime.split(":");
                        int hour3 = Integer.parseInt(split3[0]);
                        int minute3 = Integer.parseInt(split3[1]);

                        int hour4 = Integer.parseInt(split4[0]);
                        int minute4 = Integer.parseInt(split4[1]);

                        int hour = DataTimeUtils.getHour();
                        int min = DataTimeUtils.getMinute();

                        // Trace with windows 10:00-12:00 and 14:00-16:00: at 09:30 the first
                        // branch picks "1"; at 11:15 the hour lies between 10 and 12, giving "1";
                        // at 12:30 the hour equals 12 with 30 > 0, giving "2"; at 13:00 the hour
                        // is below 14, giving "2"; at 15:20 the hour lies between 14 and 16,
                        // giving "2"; at 17:00 nothing matches, so the else branch picks "1".
                        if (hour < hour1) {
                            marketlist("1");
                        } else if (hour >= hour1 && hour < hour2) {
                            marketlist("1");
                        } else if (hour == hour2 && min < minute2) {
                            marketlist("1");
                        } else if (hour == hour2 && min > minute2) {
                            marketlist("2");
                        } else if (hour < hour3) {
                            marketlist("2");
                        } else if (hour > hour3 && hour < hour4) {
                            marketlist("2");
                        } else if (hour == hour3 && min < minute3) {
                            marketlist("2");
                        } else if (hour == hour4 && min < minute4) {
                            marketlist("2");
                        } else if (hour < hour4) {
                            marketlist("2");
                        } else {
                            marketlist("1");
                        }
                    }
                } else {
                    // A failed response keeps the auction list as it was and only shows the server
                    // message.
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    //竞拍大厅竞品列表  round 轮次:1-第一轮,2-第二轮
    private void marketlist(String type) {
        HashMap<String, String> param = new HashMap<>();
        // The round number sent to the server: "1" is the first round, "2" the second.
        param.put("round", type);
        HttpSender httpSender = new HttpSender("https://api.example/auction/market/list", "竞拍大厅竞品列表" + type, param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    MarketListBean listBean = GsonUtil.getInstance().json2Bean(result, MarketListBean.class);
                    // The field is replaced on every successful response, before the time window
                    // is checked.
                    datalist = listBean.getData();

                    String startTime = "";
                    String endTime = "";
                    // Any type other than "1" uses the second round's window.
                    if (type.equals("1")) {
                        startTime = GlobalParamers.firstStartTime;
                        endTime = GlobalParamers.firstEndTime;
                    } else {
                        startTime = GlobalParamers.secondStartTime;
                        endTime = GlobalParamers.secondEndTime;
                    }
                    Log.i("shuoyuaaa", startTime + "    " + endTime);
                    // The items are timestamped and shown only when both the start and end strings
                    // for the round are non-empty.
                    if (!startTime.equals("") && !endTime.equals("") && !startTime.equals("") && !endTime.equals("")) {
                        // Prefixes the HH:mm time with DataTimeUtils.getDate() and appends ":00"
                        // seconds, so the string can be turned into a timestamp.
                        String startDateTime = DataTimeUtils.getDate() + " " + startTime + ":00";
                        String endDateTime = DataTimeUtils.getDate() + " " + endTime + ":00";

                        String[] split = startTime.split(":");
                        String[] split1 = endTime.split(":");

                        int startHour = Integer.parseInt(split[0]);
                        int endHour = Integer.parseInt(split1[0]);
                        int endMinute = Integer.parseInt(split1[1]);

                        int hour = DataTimeUtils.getHour();
                        int min = DataTimeUtils.getMinute();

                        // Every item receives the same round and the same window, because the
                        // window depends only on the round and the current time.
                        for (int i = 0; i < datalist.size(); i++) {
                            datalist.get(i).setType(type);
                            long longendTime;
                            long longstartTime;
                            // With a 14:00-16:00 window: at 10:05 today's times are used; at 16:30
                            // the hour equals 16 and 30 > 0, so both move to tomorrow (+86,400,000
                            // ms); at 17:05 the else branch sees 17 > 16 and also moves them; at
                            // 15:00 today's times are used.
                            if (hour < startHour) {//在竞拍开始之前
                                longstartTime = DataTimeUtils.dateTimeStamp(startDateTime);
                                longendTime = DataTimeUtils.dateTimeStamp(endDateTime);
                            } else if (hour == endHour && min > endMinute) {//在竞拍结束之后的时间
                                longstartTime = DataTimeUtils.dateTimeStamp(startDateTime) + 24 * 60 * 60 * 1000;
                                longendTime = DataTimeUtils.dateTimeStamp(endDateTime) + 24 * 60 * 60 * 1000;

                            } else {//按结束小时判断用今天还是明天的时间
                                if (hour <= endHour) {
                                    longstartTime = DataTimeUtils.dateTimeStamp(startDateTime);
                                    longendTime = DataTimeUtils.dateTimeStamp(endDateTime);
                                } else {
                                    longstartTime = DataTimeUtils.dateTimeStamp(startDateTime) + 24 * 60 * 60 * 1000;
                                    longendTime = DataTimeUtils.dateTimeStamp(endDateTime) + 24 * 60 * 60 * 1000;
                                }
                            }
                            datalist.get(i).setLongstartTime(longstartTime);
                            datalist.get(i).setLongendTime(longendTime);
                        }

                        Log.i("ahhcaa", new Gson().toJson(datalist));
                        // Replaces the auction adapter's contents with the freshly stamped list.
                        jingpai.setNewData(datalist);
                    }
                } else {
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    //获取轮播图
    private void bannerlist() {
        HashMap<String, String> param = new HashMap<>();
        // The banner request always sends domain "0".
        param.put("domain", "0");
        HttpSender httpSender = new HttpSender("https://api.example/config/banner/list", "获取banner列表", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String datas) {
                if (code == 200) {
                    BannerListBean bannerListBean = GsonUtil.getInstance().json2Bean(result, BannerListBean.class);
                    List<BannerListBean.DataBean> bannerdatalist = bannerListBean.getData();
                    // A new adapter is created for each response, bound to that response's list.
                    banner.setAdapter(new BannerImageAdapter<BannerListBean.DataBean>(bannerdatalist) {
                        @Override
                        public void onBindView(BannerImageHolder holder, BannerListBean.DataBean data, int position, int size) {
                            Glide.with(holder.itemView)
                                    .load(data.getImageUrl())
                                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6)))
                                    .into(holder.imageView);
                        }
                    });
                } else {
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    private void goodslist() {
        HashMap<String, String> param = new HashMap<>();
        // The page starts at 1; onRefresh and onResume reset it to 1, and onLoadMoreRequested
        // advances it.
        param.put("pageNum", page + "");
        param.put("pageSize", pageSize + "");
        HttpSender httpSender = new HttpSender("https://api.example/cMall/goods/list", "获取商品信息列表", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // Only a first-page load stops the pull-to-refresh spinner here; the load-more
                // footer is settled in handleListData.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (code == 200) {
                    // Clearing on page 1 keeps listdata matching the adapter, which handleListData
                    // also resets with setNewData.
                    if (page == 1) listdata.clear();
                    GoodsListBean goodsListBean = GsonUtil.getInstance().json2Bean(result, GoodsListBean.class);
                    goodslist = goodsListBean.getData();
                    listdata.addAll(goodslist);
                    handleListData(goodslist);
                } else {
                    // A non-200 code goes through the same path as a network error, so the page
                    // rollback and the failed footer apply to both.
                    onError(msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Rolls the counter back so the next load-more retries the same page: a failed
                // load of page 3 returns to 2, and the next attempt asks for 3 again.
                if (page > 1) page--;
                shangcheng.loadMoreFail();
                MyToast.show(getActivity(), errorMsg);
            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    /**
     * Page 1 replaces the grid contents and later pages append; the size of the page decides
     * whether further loads are offered.
     */
    private void handleListData(List<GoodsListBean.DataBean> list) {
        boolean isRefresh = false;
        if (page == 1) {
            isRefresh = true;
        }
        if (!ListUtils.isEmpty(list)) {
            int len = list.size();
            if (isRefresh) {
                shangcheng.setNewData(list);
            } else {
                shangcheng.addData(list);
            }
            shangcheng.notifyDataSetChanged();
            // With pageSize 10, a page of 7 ends loading; a full page of 10 re-arms it, and if the
            // next page then comes back empty, the branch at the bottom ends it.
            if (len < pageSize) {
                shangcheng.loadMoreEnd(false);
            } else {
                shangcheng.loadMoreComplete();
            }
        } else if (isRefresh) {
            // An empty or null first page still resets the grid, clearing goods left from before
            // the refresh.
            shangcheng.setNewData(list);
        } else {
            shangcheng.loadMoreEnd(false);
        }
        shangcheng.notifyDataSetChanged();
    }

    private void marketdeal(String id) {
        // A random UUID followed by the current milliseconds gives a fresh nonce for each request.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        // The signature input is "rand=<nonce>&key=<key>", and its MD5 from StringUtil is sent as
        // vsign together with the nonce.
        String vsign = "rand=" + rand + "&key=" + key;
        String md5Value = StringUtil.getMd5Value(vsign);

        RandVsignBean bean = new RandVsignBean();
        bean.setRand(rand);
        bean.setVsign(md5Value);

        // The auction goods id is part of the path, not a parameter.
        String api = "https://api.example/auction/market/deal/" + id;

        HashMap<String, String> param = new HashMap<>();
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        // The nonce and signature travel together as one JSON string under a single parameter.
        param.put("aaaaa", json);
        HttpSender httpSender = new HttpSender(api, "确认竞拍", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {

                    // After a successful bid the timer request runs again, which in turn reloads
                    // the auction list for the current round.
                    markettimer();

                    OneButtonDialog dialog = new OneButtonDialog(getActivity(), "竞拍成功", "确认", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
                    dialog.show();

                } else {
                    MyToast.show(getActivity(), msg + "");
                }


            }

            @Override
            public void onError(String error) {
            }
        }, true);
        httpSender.setContext(getActivity());
        // Unlike the other requests in this class, the deal request is sent as PUT.
        httpSender.sendPut();
    }

    //获取公告信息
    private void noticeinfo() {
        HashMap<String, String> param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.example/config/notice/info", "获取公告信息", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    NoticeinfoBean noticeinfoBean = GsonUtil.getInstance().json2Bean(result, NoticeinfoBean.class);
                    gglist = noticeinfoBean.getData();
                    // The flipper is emptied first, so repeated resumes do not stack up old notice
                    // pages.
                    viewFlipper.removeAllViews();

                    // Exactly one notice shows the static row; any other non-null list, even an
                    // empty one, shows the flipper instead; a null list leaves both views as they
                    // were.
                    if (gglist != null && gglist.size() == 1) {
                        viewFlipper.setVisibility(View.GONE);
                        rl_gonggao.setVisibility(View.VISIBLE);
                        tv_title.setText(gglist.get(0).getNoticeTitle());

                        // Longer creation times are cut to their first 10 characters; shorter or
                        // empty ones are shown as they are.
                        if (!TextUtils.isEmpty(gglist.get(0).getCreateTime()) && gglist.get(0).getCreateTime().length() > 10) {
                            tv_time.setText(gglist.get(0).getCreateTime().toString().substring(0, 10));
                        } else {
                            tv_time.setText(gglist.get(0).getCreateTime());
                        }
                    } else if (gglist != null) {
                        viewFlipper.setVisibility(View.VISIBLE);
                        rl_gonggao.setVisibility(View.GONE);
                        for (int i = 0; i < gglist.size(); i++) {
                            View ggview = View.inflate(getActivity(), R.layout.layout_gonggao, null);
                            TextView textTitle = ggview.findViewById(R.id.text);
                            textTitle.setText(gglist.get(i).getNoticeTitle());

                            TextView tv_time = ggview.findViewById(R.id.tv_time);
                            tv_time.setText(gglist.get(i).getCreateTime());

                            // The same 10-character cut as for the single notice, applied to each
                            // flipper page.
                            if (!TextUtils.isEmpty(gglist.get(i).getCreateTime()) && gglist.get(i).getCreateTime().length() > 10) {
                                tv_time.setText(gglist.get(i).getCreateTime().toString().substring(0, 10));
                            } else {
                                tv_time.setText(gglist.get(i).getCreateTime());
                            }

                            ggview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Pages are added in list order, so the displayed child index
                                    // is also the index of that notice in gglist.
                                    int displayedChild = viewFlipper.getDisplayedChild();
                                    Intent intent = new Intent(getActivity(), GonggaoActivity.class);
                                    intent.putExtra("noticeTitle", gglist.get(displayedChild).getNoticeTitle());
                                    intent.putExtra("noticeContent", gglist.get(displayedChild).getNoticeContent());
                                    startActivity(intent);
                                }
                            });
                            viewFlipper.addView(ggview);

                        }
                    }
                } else {
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and the error path rolls it back.
        page++;
        goodslist();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging from the first page, which clears listdata and resets
        // the adapter.
        page = 1;
        goodslist();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {

    }
}
