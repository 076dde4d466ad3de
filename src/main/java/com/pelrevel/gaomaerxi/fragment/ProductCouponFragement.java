/*
 * Shows the user's product coupons as a paged list and lets each coupon be picked up, exchanged
 * for points or cashed. ticketlist fetches one page, chosen by the page counter. onResume,
 * pull-to-refresh, a "caidan" EventBus event and each successful exchange reset that counter to 1,
 * while scrolling to the end increments it. Each page's rows go both into listdata, which the
 * child-click handler reads by position, and into the adapter through handleListData. The fragment
 * is subscribed to EventBus from onStart until onDestroy.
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
import com.pelrevel.gaomaerxi.adapter.ProductCouponAdapter;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.RandVsignBean;
import com.pelrevel.gaomaerxi.bean.TicketListBean;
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

public class ProductCouponFragement extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private String type;
    ProductCouponAdapter mAdapter;
    /**
     * Empty-state image, shown in place of the swipe layout when the first page comes back with no
     * coupons.
     */
    ImageView iv_beijing;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerview;
    /**
     * Holds every loaded page in display order. The child-click handler looks up the tapped coupon
     * here by adapter position, so it has to grow in step with the adapter's rows.
     */
    List<TicketListBean.DataBean> listdata = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        view = inflater.inflate(R.layout.fragment_order_all, null);
        // type comes from the bundle built by newInstance and stays null when the fragment is
        // created without arguments.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        init();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting page first makes ticketlist clear the old rows, so each return to the screen
        // reloads from the first page.
        page = 1;
        ticketlist();
    }

    private void init() {
        iv_beijing = view.findViewById(R.id.iv_beijing);
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);

        recyclerview = view.findViewById(R.id.recyclerview);
        mAdapter = new ProductCouponAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested once the user scrolls
        // to the end of the list.
        mAdapter.setOnLoadMoreListener(this, recyclerview);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_tihuo:
                        //提货
                        Intent intent = new Intent(getActivity(), TiHuoOrderActivity.class);
                        // The pickup screen gets the tapped coupon's id, name, image and score. A
                        // blank score is sent as an empty string, and sendType is always "1".
                        intent.putExtra("id", listdata.get(position).getId());
                        intent.putExtra("mallAuctionGoodsName", listdata.get(position).getGoodsName());
                        intent.putExtra("homeImage", listdata.get(position).getHomeImage());
                        intent.putExtra("currentScore", StringUtil.isBlank(listdata.get(position).getScore()) ? "" : listdata.get(position).getScore());
                        intent.putExtra("sendType", "1");
                        startActivity(intent);

                        break;
                    case R.id.tv_duijifen:
                        //兑积分
                        new TwoButtonDialog(getActivity(), "是否兑换积分？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                            @Override
                            public void onClickLeft() {

                            }

                            @Override
                            public void onClickRight() {
                                ticketscore(listdata.get(position).getId());
                            }
                        }).show();
                        break;
                    case R.id.tv_duixian:
                        //兑现
                        new TwoButtonDialog(getActivity(), "是否兑现？", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                            @Override
                            public void onClickLeft() {

                            }

                            @Override
                            public void onClickRight() {

                                ticketcash(listdata.get(position).getId());
                            }
                        }).show();
                        break;
                }
            }
        });


    }

    public static ProductCouponFragement newInstance(String type) {
        ProductCouponFragement fragement = new ProductCouponFragement();
        Bundle bundle = new Bundle();
        // Storing type in the arguments bundle lets it be read back in onCreateView, including
        // after the system recreates the fragment.
        bundle.putString("type", type);
        fragement.setArguments(bundle);
        return fragement;
    }

    private void ticketlist() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The params map holds only strings, so both paging numbers are sent as text.
        params.put("pageNum", page + "");
        params.put("pageSize", pageSize + "");


        HttpSender httpSender = new HttpSender("https://api.shop.example/auction/ticket/list", "我的产品券", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int ret, String msg, String data) {
                // On a first-page request the old rows are cleared, the spinner stopped and
                // load-more re-enabled before ret is checked, so a failed refresh still leaves an
                // empty list.
                if (page == 1) {
                    listdata.clear();
                    mAdapter.setNewData(listdata);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
                if (ret == 200) {
                    TicketListBean baseBean = GsonUtil.getInstance().json2Bean(result, TicketListBean.class);
                    List<TicketListBean.DataBean> list = baseBean.getData();
                    // A non-empty page hides the empty-state image and is appended to listdata
                    // before handleListData updates the adapter.
                    if (list != null && list.size() > 0) {
                        iv_beijing.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

                        listdata.addAll(list);
                        handleListData(list);
                    } else {
                        // An empty page ends paging. On page 1 it also swaps the list for the
                        // empty-state image.
                        mAdapter.loadMoreEnd(false);
                        if (page == 1) {
                            iv_beijing.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Non-200 codes go through the same handler as transport errors, so a failed
                    // later page is rolled back as well.
                    onError(msg);
                }
            }

            @Override
            public void onError(String error) {
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment made in onLoadMoreRequested so the next load-more asks
                    // for the same page again. For example, a failure fetching page 3 leaves page
                    // at 2.
                    page--;
                    mAdapter.loadMoreFail();
                }
                MyToast.show(getActivity(), error);
            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    private void ticketcash(String id) {
        // rand joins a random UUID with the current time in milliseconds, so each request carries
        // a new value. vsign is the digest of the "rand=…&key=…" string, and both are sent as JSON
        // under the aaaaa parameter.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String vsign = "rand=" + rand + "&key=YOUR_SIGN_KEY";
        String md5Value = StringUtil.getMd5Value(vsign);
        RandVsignBean bean = new RandVsignBean();
        bean.setRand(rand);
        bean.setVsign(md5Value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("aaaaa", new Gson().toJson(bean));

        // The coupon id is appended to the path, and the request is sent as a PUT.
        HttpSender httpSender = new HttpSender("https://api.shop.example/auction/ticket/cash/" + id, "兑现", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int ret, String msg, String data) {

                if (ret == 200) {
                    // On success the list reloads from page 1, so the exchanged coupon's new state
                    // comes from the server.
                    page = 1;
                    ticketlist();
                    MyToast.show(getActivity(), "兑换成功");

                } else {
                    MyToast.show(getActivity(), msg + "");
                }

            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendPut();
    }


    private void ticketscore(String id) {
        // Builds the same rand/vsign pair as ticketcash; only the endpoint path differs.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String vsign = "rand=" + rand + "&key=YOUR_SIGN_KEY";
        String md5Value = StringUtil.getMd5Value(vsign);
        RandVsignBean bean = new RandVsignBean();
        bean.setRand(rand);
        bean.setVsign(md5Value);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("aaaaa", new Gson().toJson(bean));

        HttpSender httpSender = new HttpSender("https://api.shop.example/auction/ticket/score/" + id, "兑现", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int ret, String msg, String data) {
                if (ret == 200) {
                    page = 1;
                    ticketlist();
                    MyToast.show(getActivity(), "兑换成功");

                } else {
                    MyToast.show(getActivity(), msg + "");
                }

            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendPut();
    }

    private void handleListData(List<TicketListBean.DataBean> list) {
        // page == 1 decides whether the adapter's rows are replaced or appended to.
        boolean isRefresh = page == 1;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();

            if (isRefresh) {
                // On refresh the adapter is handed the response list itself, replacing the
                // listdata reference set in ticketlist. Later pages are appended to that list.
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.notifyDataSetChanged();
            // A short page marks the end. With pageSize 10, a page of 4 rows calls loadMoreEnd; a
            // full page of 10 calls loadMoreComplete, which allows another request.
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
        // The page is advanced before the request; onError rolls it back if the fetch fails.
        page = page + 1;
        ticketlist();
    }

    @Override
    public void onRefresh() {
        page = 1;
        ticketlist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration made in onStart, and isRegistered keeps it from
        // running for a fragment that is not subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus throws when the same
        // subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        // ThreadMode.MAIN delivers events on the UI thread, so the reload can touch views
        // directly. Only the "caidan" title triggers it.
        if (event.title.equals("caidan")) {
            page = 1;
            ticketlist();
        }
    }
}
