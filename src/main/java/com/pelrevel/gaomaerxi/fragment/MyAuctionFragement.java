/*
 * Shows the user's auction items as a paged, pull-to-refresh list and lets them act on a row.
 * marketmine fetches one page per call, using the page counter and pageSize inherited from
 * BaseFragment. It appends the rows to listdata and hands them to handleListData, which fills the
 * adapter and sets the load-more footer. A row whose status is "0" offers three actions, each
 * behind a confirm dialog. Two of them (put it up for the next round, split it) send a signed PUT
 * and then reload from page 1. The third opens TiHuoOrderActivity with the item's details.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.activity.TiHuoOrderActivity;
import com.pelrevel.gaomaerxi.adapter.MyAuctionAdapter;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.MarketMineBean;
import com.pelrevel.gaomaerxi.bean.RandVsignBean;
import com.pelrevel.gaomaerxi.dialog.TwoButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAuctionFragement extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private String type;
    private RecyclerView recyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    MyAuctionAdapter mAdapter;
    private ImageView iv_beijing;
    /**
     * Rows from every page loaded so far, in display order; the click handler looks rows up here
     * by adapter position, so it must keep the same order as the adapter.
     */
    List<MarketMineBean.DataBean> listdata = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, null);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment becomes visible, so returning from
        // TiHuoOrderActivity shows fresh data without a manual refresh.
        page = 1;
        marketmine();

    }

    private void init() {
        iv_beijing = view.findViewById(R.id.iv_beijing);
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        mAdapter = new MyAuctionAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // to the end of the list.
        mAdapter.setOnLoadMoreListener(this, recyclerview);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // All three actions apply only to items whose status is "0"; taps on any other row
                // are ignored before the view id is checked.
                if (!listdata.get(position).getStatus().equals("0")) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_guachu:
                        // The dialog text includes the row's auctionBuyPremium as a percentage;
                        // only the right-hand button continues, calling marketjoin with the row's
                        // auctionGoodsId.
                        new TwoButtonDialog(getActivity(), "下一轮竞拍积分上涨" + listdata.get(position).getAuctionBuyPremium() + "%,确定挂出？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                            @Override
                            public void onClickRight() {
                                marketjoin(listdata.get(position).getAuctionGoodsId());
                            }

                            @Override
                            public void onClickLeft() {

                            }
                        }).show();
                        break;
                    case R.id.tv_caidan:
                        // The dialog text includes the row's auctionMinScore; the right-hand
                        // button calls marketsplit.
                        new TwoButtonDialog(getActivity(), "每次拆单将减少" + listdata.get(position).getAuctionMinScore() + "积分，确定拆单？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                            @Override
                            public void onClickRight() {
                                marketsplit(listdata.get(position).getAuctionGoodsId());
                            }

                            @Override
                            public void onClickLeft() {

                            }
                        }).show();
                        break;
                    case R.id.tv_tihuo:
                        new TwoButtonDialog(getActivity(), "提货后竞品将无法使用，确定提货？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                            @Override
                            public void onClickRight() {
                                // A blank goods name is sent as "" and a blank preScore as "0", so
                                // the next screen never receives a blank value for these two
                                // extras; sendType is always "2" from here.
                                Intent intent = new Intent(getActivity(), TiHuoOrderActivity.class);
                                intent.putExtra("id", listdata.get(position).getAuctionGoodsId());
                                intent.putExtra("mallAuctionGoodsName", StringUtil.isBlank(listdata.get(position).getMallAuctionGoodsName()) ? "" : listdata.get(position).getMallAuctionGoodsName());
                                intent.putExtra("homeImage", listdata.get(position).getHomeImage());
                                intent.putExtra("currentScore", StringUtil.isBlank(listdata.get(position).getPreScore()) ? "0" : listdata.get(position).getPreScore());
                                intent.putExtra("sendType", "2");
                                startActivity(intent);
                            }

                            @Override
                            public void onClickLeft() {

                            }
                        }).show();
                        break;
                }
            }
        });
    }

    /**
     * The type is stored in the arguments bundle, so it survives recreation and is read back in
     * onCreateView.
     */
    public static MyAuctionFragement newInstance(String type) {
        MyAuctionFragement fragement = new MyAuctionFragement();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragement.setArguments(bundle);
        return fragement;
    }


    /**
     * Sends pageNum and pageSize as GET parameters; for example, page 3 with pageSize 10 asks for
     * the third block of ten items.
     */
    private void marketmine() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNum", page + "");
        map.put("pageSize", pageSize + "");
        HttpSender hs = new HttpSender("https://api.shop.example/auction/market/mine", "我的竞品", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // On the first page the old rows are cleared before the response code is checked,
                // so a failed refresh still leaves the list empty; refreshing also stops the
                // spinner and re-enables load-more.
                if (page == 1) {
                    listdata.clear();
                    mAdapter.setNewData(listdata);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
                if (code == 200) {
                    MarketMineBean bean = GsonUtil.getInstance().json2Bean(result, MarketMineBean.class);
                    List<MarketMineBean.DataBean> list = bean.getData();
                    // A non-empty page hides the empty-state image and shows the list; an empty
                    // page ends load-more, and only on page 1 swaps the list for the empty-state
                    // image.
                    if (list != null && list.size() > 0) {
                        iv_beijing.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        listdata.addAll(list);
                        handleListData(list);
                    } else {
                        mAdapter.loadMoreEnd(false);
                        if (page == 1) {
                            iv_beijing.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-200 responses go through the same path as transport errors, so the
                    // server message is shown as a toast.
                    onError(msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment from onLoadMoreRequested, so the next scroll asks for
                    // the same page again; for example, page 3 fails, page goes back to 2, and the
                    // next load-more requests 3.
                    page--;
                    mAdapter.loadMoreFail();
                }
                MyToast.show(getActivity(), errorMsg);
            }
        }, true);
        hs.setContext(getActivity());
        hs.sendGet();
    }

    //拆单
    private void marketsplit(String auctionGoodsId) {
        // A random UUID joined with the current milliseconds forms the rand value, and vsign is
        // the MD5 of the "rand=…&key=…" string built from it; both go into a RandVsignBean.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String MD5 = StringUtil.getMd5Value("rand=" + rand + "&key=YOUR_SIGN_KEY");
        RandVsignBean bean = new RandVsignBean();
        bean.setRand(rand);
        bean.setVsign(MD5);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HashMap<String, String> map = new HashMap<String, String>();
        // The bean is sent as one JSON string under the parameter name "aaaaa" instead of as
        // separate fields.
        map.put("aaaaa", json);
        HttpSender hs = new HttpSender("https://api.shop.example/auction/market/split/" + auctionGoodsId, "拆单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    // On success the list is reloaded from page 1, because the split changes the
                    // item's data.
                    page = 1;
                    marketmine();
                    // Posts an EventBean tagged "caidan" so other EventBus subscribers can react
                    // to the split.
                    EventBus.getDefault().post(new EventBean("caidan",""));
                    MyToast.show(getActivity(), "拆单成功");
                } else {
                    MyToast.show(getActivity(), msg + "");
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        hs.setContext(getActivity());
        hs.sendPut();
    }

    //挂出
    private void marketjoin(String auctionGoodsId) {
        // Builds the same rand and vsign pair as marketsplit before the PUT to the join endpoint.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String MD5 = StringUtil.getMd5Value("rand=" + rand + "&key=YOUR_SIGN_KEY");
        RandVsignBean bean = new RandVsignBean();
        bean.setRand(rand);
        bean.setVsign(MD5);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("aaaaa", json);
        HttpSender hs = new HttpSender("https://api.shop.example/auction/market/join/" + auctionGoodsId, "确认参与下一轮竞拍", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    // A successful join reloads from page 1 so the row's new state is shown.
                    page = 1;
                    marketmine();
                    MyToast.show(getActivity(), "挂出成功");
                } else {
                    MyToast.show(getActivity(), msg + "");
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        hs.setContext(getActivity());
        hs.sendPut();
    }

    /**
     * On page 1 the adapter's data is replaced; on later pages it is appended. A page shorter than
     * pageSize ends load-more: with pageSize 10, a page of 7 rows shows the end footer, while a
     * full page of 10 leaves load-more open.
     */
    private void handleListData(List<MarketMineBean.DataBean> list) {
        boolean isFirstPage = page == 1;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            if (isFirstPage) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.notifyDataSetChanged();
            if (size < pageSize) {
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            mAdapter.setNewData(list);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMoreRequested() {
        // Moves the page counter forward before the request; onError moves it back if the request
        // fails.
        ++page;
        marketmine();
    }

    @Override
    public void onRefresh() {
        page = 1;
        marketmine();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check stops a second unregister call from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times in one lifetime, so the check stops the fragment from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
