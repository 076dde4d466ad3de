/*
 * Shows a paged list of auction trade records fetched from the server with a GET request.
 * Pull-to-refresh sets the inherited page back to 1 and load-more advances it; both then call
 * tradelist. The callback replaces the adapter data when page is 1 and appends it otherwise. An
 * empty first page hides the list and shows a background image instead. The inherited page and
 * pageSize fields are the state shared by the listeners, the request and its callback.
 */
package com.pelrevel.gaomaerxi.fragment;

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
import com.pelrevel.gaomaerxi.adapter.AuctionRecordAdapter;
import com.pelrevel.gaomaerxi.address.bean.TradeListBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passing itself to the adapter and the swipe layout lets one instance serve both load-more and
 * pull-to-refresh.
 */
public class AuctionRecordFragement extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private String type;
    private View view;
    List<TradeListBean.DataBean> listdata = new ArrayList<>();
    AuctionRecordAdapter mAdapter;
    private RecyclerView recyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView iv_beijing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, null);
        // Arguments are only set by newInstance; a fragment created any other way leaves type
        // null.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // init must run before tradelist, because the callback uses the adapter, swipe layout and
        // image views it looks up.
        init();
        tradelist();

        return view;
    }

    private void init() {
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        mAdapter = new AuctionRecordAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Binding to the RecyclerView lets scrolling near the end call onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recyclerview);
        iv_beijing = view.findViewById(R.id.iv_beijing);
    }

    /**
     * Stores type under the same "type" key that onCreateView reads back.
     */
    public static AuctionRecordFragement newInstance(String type) {
        AuctionRecordFragement fragement = new AuctionRecordFragement();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragement.setArguments(bundle);
        return fragement;
    }

    private void tradelist() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", page + "");
        map.put("pageSize", pageSize + "");
        HttpSender sender = new HttpSender("https://shop.example/auction/trade/list", "查询竞拍记录", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int resultCode, String resultMsg, String data) {

                // This runs before the result code is checked, so a refresh always clears old rows
                // and stops its spinner, even when the request then fails.
                if (page == 1) {
                    listdata.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
                if (resultCode == 200) {
                    TradeListBean tradeListBean = GsonUtil.getInstance().json2Bean(result, TradeListBean.class);
                    List<TradeListBean.DataBean> list = tradeListBean.getData();
                    if (list != null && list.size() > 0) {
                        iv_beijing.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        listdata.addAll(list);
                        handleListData(list);
                    } else {
                        // An empty page marks the end of the data, so scrolling no longer asks for
                        // more.
                        mAdapter.loadMoreEnd(false);
                        if (page == 1) {
                            iv_beijing.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-200 code takes the same path as a network error, so a rejected later
                    // page also steps page back.
                    onError(resultMsg);
                }
            }

            // A network error stops the refresh spinner, or fails the load-more and steps the page
            // back.
            @Override
            public void onError(String msg) {
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
                MyToast.show(getActivity(), msg);
            }
        }, true);
        sender.setContext(getActivity());
        sender.sendGet();
    }

    private void handleListData(List<TradeListBean.DataBean> list) {

        boolean isRefresh = page == 1;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            if (isRefresh) {
                // Page 1 replaces the rows and later pages append, so a refresh after scrolling
                // drops the older pages.
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.notifyDataSetChanged();
            // With pageSize 10, a page of 7 items ends loading, while a full page of 10 lets the
            // next scroll ask for another page.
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
        // The page number goes up before the request, and onError steps it back if the request
        // fails.
        page += 1;
      tradelist();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback clear listdata and replace the adapter contents.
        page = 1;
       tradelist();
    }
}
