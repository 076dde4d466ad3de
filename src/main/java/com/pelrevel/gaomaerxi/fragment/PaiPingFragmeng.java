/*
 * Shows one auction round's goods, chosen by the "type" argument, as a two-column grid, loads them
 * page by page and lets the user spend points to bid on an item. Each page from the list endpoint
 * gets start and end timestamps taken from the round times in GlobalParamers, then goes into both
 * listdata and the adapter. The two lists must stay in the same order, because click positions and
 * removals index into listdata and the adapter alike. Resume, swipe refresh, tapping the
 * empty-state image and a "paipin" EventBus event each reset the page counter to 1 and reload.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.PaipingAdapter;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.MarketListBean;
import com.pelrevel.gaomaerxi.bean.RandVsignBean;
import com.pelrevel.gaomaerxi.dialog.TwoButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.DataTimeUtils;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*竞拍大厅竞品列表页fragment
 * */

public class PaiPingFragmeng extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private String type;
    ImageView iv_bg;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerview;
    PaipingAdapter paiping;
    /**
     * Holds only the most recently parsed page and is replaced on every successful response.
     */
    List<MarketListBean.DataBean> datalist ;
    /**
     * Keeps every loaded page in adapter order; it is cleared when page 1 arrives and appended
     * before the adapter gets the same items.
     */
    List<MarketListBean.DataBean> listdata =new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_paiping,null);
        if (getArguments()!=null){
            // The round value is sent as the "round" query parameter and picks which global round
            // times apply, so callers should create the fragment through newInstance.
            type=getArguments().getString("type");
        }

        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting again from page 1 makes every return to the screen replace the list instead of
        // appending to it.
        page=1;
        marketlist();
    }

    /**
     * Puts the round into the arguments Bundle, so it is read back in onCreateView even when the
     * system recreates the fragment.
     */
    public static PaiPingFragmeng newInstance (String type){
        PaiPingFragmeng fragmeng=new PaiPingFragmeng();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        fragmeng.setArguments(bundle);
        return fragmeng;
    }

    private void init() {
        iv_bg=view.findViewById(R.id.iv_bg);
        mSwipeRefreshLayout=view.findViewById(R.id.swipelayout);
        recyclerview=view.findViewById(R.id.recyclerview);
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        // Child views are recycled when the RecyclerView is detached from the window, rather than
        // kept alive with the layout manager.
        manager.setRecycleChildrenOnDetach(true);

        recyclerview.setLayoutManager(manager);


        paiping = new PaipingAdapter();
        recyclerview.setAdapter(paiping);

        paiping.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_xiadan child starts a bid, and the dialog text shows the item's
                // current score as the points to be paid.
                if (view.getId()==R.id.tv_xiadan){
                    TwoButtonDialog dialog=new TwoButtonDialog(getActivity(), "支付" + listdata.get(position).getCurrentScore() + "积分参与竞拍?", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                        @Override
                        public void onClickLeft() {

                        }

                        @Override
                        public void onClickRight() {
                            // The bid uses the goods id at the clicked position in listdata, which
                            // matches the adapter only while both lists are changed together.
                            marketdeal(listdata.get(position).getAuctionGoodsId());
                        }
                    });
                    dialog.show();


                }

            }
        });

        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state image doubles as a retry button that reloads the first page.
                page=1;

                marketlist();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the list scrolls to its end.
        paiping.setOnLoadMoreListener(this,recyclerview);
    }
    private TimeCount time;
    private void marketlist() {
        String url = "https://api.auction.example/auction/market/list";

        Map<String, String> params = new HashMap<>();
        params.put("round", type);

        params.put("pageNum",page+"");
        params.put("pageSize", pageSize+"");



        HttpSender sender = new HttpSender(url, "竞拍大厅竞品列表"+type, params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, int code, String msg, String data) {

                // On page 1 the old items are cleared and the refresh spinner is stopped before
                // the response code is checked, so a failed refresh also empties listdata.
                if (page==1){
                    listdata.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    paiping.notifyDataSetChanged();

                }

                if (code==200){
                    datalist = GsonUtil.getInstance().json2Bean(json,MarketListBean.class).getData();

                    // An empty page stops further load-more calls, and on page 1 it also swaps the
                    // list for the empty-state image.
                    if (datalist==null||datalist.size()<=0){
                        if (page == 1) {
                            mSwipeRefreshLayout. setVisibility(View.GONE);
                            iv_bg.setVisibility(View.VISIBLE);


                        }
                        paiping.loadMoreEnd(false);
                    }else {
                        mSwipeRefreshLayout. setVisibility(View.VISIBLE);
                        iv_bg.setVisibility(View.GONE);
                        String startTime;
                        String endTime;
                        // Round "1" uses the first round's times; any other value uses the second
                        // round's times.
                        if (type.equals("1")){
                            startTime = GlobalParamers.firstStartTime;
                            endTime = GlobalParamers.firstEndTime;
                        }else {
                            startTime = GlobalParamers.secondStartTime;
                            endTime = GlobalParamers.secondEndTime;
                        }
                        Log.i("shuoyu",startTime+"    "+endTime);
                        // If either time is empty, the page is dropped: nothing is added to
                        // listdata and the adapter is not updated.
                        if (!startTime.equals("")&&!endTime.equals("")&&!startTime.equals("")&&!endTime.equals("")){
                            String[] ssStart = startTime.split(":");
                            String[] ssEnd = endTime.split(":");
                            // Times are expected as "HH:mm" and are joined with today's date and
                            // ":00" seconds before being turned into timestamps.
                            String startDateTime = DataTimeUtils.getDate()+" "+startTime+":00";

                            String endDateTime = DataTimeUtils.getDate()+" "+endTime+":00";

                            int hourStart = Integer.parseInt(ssStart[0]);
                            int hourEnd = Integer.parseInt(ssEnd[0]);
                            int minuteEnd = Integer.parseInt(ssEnd[1]);


                            int hour = DataTimeUtils.getHour();
                            int minute = DataTimeUtils.getMinute();

                            for (int i=0;i<datalist.size();i++){
                                datalist.get(i).setType(type);
                                long longstart;
                                long longEnd;

                               // Example with start 10:00 and end 12:30: at 09:40 the window is
                               // today; at 12:45 the hour equals the end hour but the minute is
                               // past it, so the window moves to tomorrow; at 11:20 it stays
                               // today; at 13:05 it moves to tomorrow. The start minute is never
                               // checked.
                               if (hour<hourStart){
                                    longstart = DataTimeUtils.dateTimeStamp(startDateTime);
                                   longEnd =  DataTimeUtils.dateTimeStamp(endDateTime);
                               }else if (hour ==hourEnd &&minute>minuteEnd){

                                   // 24*60*60*1000 is 86,400,000 ms, one day, which fits in an int
                                   // before it is added to the long timestamp.
                                   longstart =DataTimeUtils.dateTimeStamp(startDateTime)+24*60*60*1000;
                                   longEnd =  DataTimeUtils.dateTimeStamp(endDateTime)+24*60*60*1000;

                               }
                               else if (hour <= hourEnd) {
                                    longstart = DataTimeUtils.dateTimeStamp(startDateTime);
                                   longEnd =  DataTimeUtils.dateTimeStamp(endDateTime);

                                }else {
                                    longstart = DataTimeUtils.dateTimeStamp(startDateTime)+24*60*60*1000;
                                    longEnd =  DataTimeUtils.dateTimeStamp(endDateTime)+24*60*60*1000;

                                }
                                datalist.get(i).setLongstartTime(longstart);
                                datalist.get(i).setLongendTime(longEnd);

                            }
                            Log.i("ahhc",new Gson().toJson(datalist));
                            // Items are copied into listdata first so the bid click handler can
                            // find them by position once the adapter shows them.
                            listdata.addAll(datalist);
                            handleListData(datalist);
                        }

                    }
                }else {
                    // A non-200 code uses the same path as a network failure, including the page
                    // rollback.
                    onError(msg);
                }

            }

            @Override
            public void onError(String errorMsg) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed load-more moves the counter back, so the adapter's retry asks for the
                // same page again.
                if (page>1){
                    page--;
                    paiping.loadMoreFail();
                }
                MyToast.show(getActivity(),errorMsg);
            }
        },false);

        sender.setContext(getActivity());
        sender.sendGet();
    }
    private void handleListData(List<MarketListBean.DataBean> datas) {
        // Page 1 replaces the adapter's data, and any later page is appended.
        boolean isRefresh = page == 1;

        if (!ListUtils.isEmpty(datas)) {
            int size = datas.size();

            if (isRefresh) {
                paiping.setNewData(datas);
            } else {
                paiping.addData(datas);
            }
            paiping.notifyDataSetChanged();

            // A page shorter than pageSize is treated as the last one; for example, 7 items with a
            // page size of 10 ends loading.
            if (size < pageSize) {
                paiping.loadMoreEnd(false);
            }
            else {
                paiping.loadMoreComplete();
            }
        } else {
            // Reached only when datas is empty, and leaves the adapter with nothing to show.
            paiping.setNewData(datas);
        }
        paiping.notifyDataSetChanged();

    }
    // 刷新
    @Override
    public void onRefresh() {
        page=1;
        marketlist();
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The counter moves forward before the request, and onError moves it back if the request
        // fails.
        page++;
        marketlist();
    }

    private void marketdeal(String id) {
        // A random UUID plus the current time in milliseconds serves as a one-time value, and its
        // MD5 together with the key forms the signature sent beside it.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String str = "rand=" + rand + "&key=" + "YOUR_SIGN_KEY";
        String vsignStr = StringUtil.getMd5Value(str);
        RandVsignBean randVsignBean = new RandVsignBean();
        randVsignBean.setRand(rand);
        randVsignBean.setVsign(vsignStr);
        String url = "https://api.auction.example/auction/market/deal/"+id;
        Map<String, String> params = new HashMap<>();
        // The rand/vsign pair goes out as a single JSON string under this parameter name.
        params.put("aaaaa", new Gson().toJson(randVsignBean));
        HttpSender sender = new HttpSender(url, "确认竞拍", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, int code, String msg, String data) {

                if (code==200){

                    // Removes the first item with the bid id from listdata and the adapter at the
                    // same index, so the two lists stay aligned.
                    for (int i =0;i<listdata.size();i++){
                        if (id.equals(listdata.get(i).getAuctionGoodsId())) {
                            listdata.remove(i);
                            paiping.remove(i);
                            break;
                        }
                    }

                    MyToast.show(getActivity(),"竞拍成功");
                }else if (msg.indexOf("已售出")!=-1){
                    for (int i =0;i<listdata.size();i++){
                        if (id.equals(listdata.get(i).getAuctionGoodsId())){
                            listdata.remove(i);
                            paiping.remove(i);
                            break;
                        }
                    }
                    MyToast.show(getActivity(),""+msg);
                }else {
                    MyToast.show(getActivity(),""+msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                MyToast.show(getActivity(),""+errorMsg);
            }
        },true);

        sender.setContext(getActivity());
        sender.sendPut();
    }
    /**
     * Counts down from a given length, logging the seconds left on each tick, and when it finishes
     * it rebinds all adapter rows so time-based item views can update.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            // The first argument is the total length in milliseconds, and the second is the tick
            // interval in milliseconds.
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }



        @Override

        public void onTick(long millisUntilFinished) {//计时过程显示
            Log.i("shuoyu",millisUntilFinished/1000+" s");

        }

        @Override

        public void onFinish() {//计时完毕时触发

            Log.i("shuoyu"," s");
            // The whole list is rebound because every row may depend on the same round window.
            paiping.notifyDataSetChanged();


        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fragment registers in onStart but unregisters only here, so it still receives events
        // between onStop and onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 避免重复订阅导致多次执行onMessageEvent方法
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);}
    }
    /**
     * Runs on the main thread, so reloading and touching views here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {

        // 处理收到的消息
        if (event.title.equals("paipin")) {
            // Any other event title is ignored; only "paipin" reloads the list from the first
            // page.
            page=1;
            marketlist();

        }

    }
}
