/*
 * Shows the user's shop orders filtered by the status passed in as type, as a paged,
 * pull-to-refresh list. mallorder loads one page per call, using the page counter and pageSize
 * inherited from BaseFragment. It keeps every row in listdata and uses handleListData to fill the
 * adapter and the load-more footer. Buttons in a row confirm receipt, open payment or open
 * tracking. A row tap opens OrderDetailsActivity with that row's order.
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
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.activity.OrderDetailsActivity;
import com.pelrevel.gaomaerxi.activity.WeiZhiFuActivity;
import com.pelrevel.gaomaerxi.activity.WuliuActivity;
import com.pelrevel.gaomaerxi.adapter.OrderAllAdapter;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.MallorderBean;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderAllFragment  extends BaseFragment  implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private  String type;
    private RecyclerView recyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    OrderAllAdapter mAdapter;
    ImageView iv_beijing;
    /**
     * Holds every row loaded so far, in the adapter's order, because the click handlers look up
     * rows here by position.
     */
    List<MallorderBean.DataBean> listdata = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, null);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        init();
        // The first page loads only when the view is created; later updates come from
        // pull-to-refresh, load-more or a confirmed receipt.
        mallorder();
        return view;
    }

    private void init() {
        iv_beijing = view.findViewById(R.id.iv_beijing);
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        mAdapter = new OrderAllAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Lets the layout manager hand its child views to the recycled-view pool when the
        // RecyclerView is detached from the window.
        manager.setRecycleChildrenOnDetach(true);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerview);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_shouhuo:
                        // Confirms receipt at once, with no dialog, using the order's id.
                        cHomemallorder(listdata.get(position).getId());
                        break;
                    case R.id.tv_fukuan:
                        Intent intent = new Intent(getActivity(), WeiZhiFuActivity.class);
                        // The payment screen gets only the order's paymentNo; the tracking screen
                        // below gets only its tradeNo.
                        intent.putExtra("payNo", listdata.get(position).getPaymentNo());
                        startActivity(intent);
                        break;
                    case R.id.tv_wuliu:
                        Intent intent1 = new Intent(getActivity(), WuliuActivity.class);
                        intent1.putExtra("tradeNo", listdata.get(position).getTradeNo());
                        startActivity(intent1);
                        break;

                    case R.id.tv_tixing:
                        // Only shows a local notice; no request is sent for this button.
                        new OneButtonDialog(getActivity(), "已提醒商家，正在加急为您发货", "确定", new OneButtonDialog.DialogConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        }).show();
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // Passes the whole row object as an extra, so the detail screen receives the order
                // itself rather than an id to fetch.
                intent.putExtra("listdata",listdata.get(position));
                startActivity(intent);
            }
        });

    }

    public static OrderAllFragment newInstance(String type) {
        OrderAllFragment fragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void mallorder() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The status filter is the type passed to newInstance, so each instance lists one class of
        // order.
        map.put("status", type);
        map.put("pageNum", page + "");
        map.put("pageSize", pageSize + "");
        HttpSender hs = new HttpSender("https://api.shop.example/cHome/mall/order", "分页查询商城订单"+type, map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // The spinner stops and load-more is re-enabled on page 1 before the code is
                // checked, but old rows are cleared only after a 200 response, so a failed refresh
                // keeps the old list.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
                if(code==200){
                    if (page == 1) {
                        listdata.clear();
                    }
                    MallorderBean bean = GsonUtil.getInstance().json2Bean(result,MallorderBean.class);
                    List<MallorderBean.DataBean> list = bean.getData();
                    if (list != null && list.size() > 0) {
                        iv_beijing.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        listdata.addAll(list);
                        handleListData(list);
                    } else {
                        // An empty page ends load-more; only on page 1 does it also clear the
                        // adapter and show the empty-state image instead of the list.
                        mAdapter.loadMoreEnd(false);
                        if (page == 1) {
                            mAdapter.setNewData(list);
                            mAdapter.notifyDataSetChanged();
                            iv_beijing.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    onError(msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The refresh spinner is stopped for any page. For later pages the counter is
                // stepped back, so the next scroll retries that page; for example, page 4 fails
                // and the counter returns to 3.
                mSwipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                MyToast.show(getActivity(), errorMsg);
            }
        }, true);
        hs.setContext(getActivity());
        hs.sendGet();
    }


    //确认收货
    private void cHomemallorder(String id) {
        // The order id is sent as a POST parameter. Only a 200 response shows a toast and reloads
        // page 1, so the received order's new status is shown.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        HttpSender hs = new HttpSender("https://api.shop.example/cHome/mall/order/takeOver", "商城订单确认收货", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if(code==200){
                    MyToast.show(getActivity(),"收货成功");
                    page=1;
                    mallorder();
                }
            }
            @Override
            public void onError(String error) {

            }
        }, true);
        hs.setContext(getActivity());
        hs.sendPost();
    }



    /**
     * Replaces the adapter's data on page 1 and appends it on later pages. A short page ends
     * load-more, with the footer hidden when the short page is the first one: with pageSize 10, a
     * first page of 4 orders shows no end footer, while a later page of 4 does.
     */
    private void handleListData(List<MallorderBean.DataBean> list) {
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
                mAdapter.loadMoreEnd(isFirstPage);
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
        // Moves the counter forward before requesting; onError moves it back on failure.
        ++page;
        mallorder();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1; mallorder then replaces the old rows once a
        // 200 response arrives.
        page = 1;
        mallorder();
    }
}
