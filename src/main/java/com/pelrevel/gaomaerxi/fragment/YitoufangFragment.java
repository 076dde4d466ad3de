/*
 * Shows a paged, pull-to-refresh list of goods that is filled from a signed GET request sent
 * through HttpSender. onCreateView runs init to wire the views and adapter, then fetches the first
 * page. Refresh and load-more move the inherited page counter and fetch again. The anonymous
 * response listener then either resets and fills the adapter (page 1) or appends to it. It also
 * stops or rolls back paging on empty or failed answers. The listener shares mAdapter,
 * mSwipeRefreshLayout, rows and page with the fragment, so those must be set up before any request
 * goes out.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.YitoufangAdapter;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.GoodsnoSaleListBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YitoufangFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private View view;
    private String type;

    YitoufangAdapter mAdapter;
    /**
     * Holds every item received since the last page-1 answer arrived; that answer clears it before
     * new items are added.
     */
    List<GoodsnoSaleListBean.DataBean> rows = new ArrayList<>();

    public YitoufangFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_huisuo_jingpai, null);
        // The "type" argument is read but not sent with the request.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // init must run before the first fetch, because the response listener calls into mAdapter
        // and mSwipeRefreshLayout, which init assigns.
        init();
        goodssaleList();
        return view;
    }

    /**
     * Stores the type in the arguments so it survives the fragment being recreated
     * through the empty constructor.
     */
    public static YitoufangFragment newInstance(String type) {
        YitoufangFragment fragment = new YitoufangFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        //列表
        mAdapter = new YitoufangAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerview);
    }

    private void goodssaleList() {
        MyOnHttpResListener listener = new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int errCode, String msg, String dataJson) {
                // Any page-1 answer, success or failure, first empties the list, stops the refresh
                // spinner and turns load-more back on, so a fresh list can page again after an
                // earlier loadMoreEnd.
                if(page==1){
                    rows.clear();
                    mAdapter.setNewData(rows);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                }
                if (errCode == 200) {
                    // Parses the whole raw response rather than dataJson, so GoodsnoSaleListBean
                    // is expected to mirror the full envelope with its data list.
                    GoodsnoSaleListBean bean = GsonUtil.getInstance().json2Bean(result, GoodsnoSaleListBean.class);
                    List<GoodsnoSaleListBean.DataBean> data = bean.getData();
                    // A missing or empty page ends load-more and skips handleListData, so the
                    // adapter keeps the earlier pages (none on page 1, emptied above).
                    if (data == null || data.size() <= 0) {
                        mAdapter.loadMoreEnd(false);
                        return;
                    }
                    rows.addAll(data);
                    handleListData(data);
                } else {
                    onError(msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A failed first page only stops the spinner. A failed later page steps the
                // counter back: if loading page 3 fails, page returns to 2, and the next load-more
                // asks for page 3 again.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
                MyToast.show(getActivity(), errorMsg);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        // page and pageSize come from the base class and go out as strings.
        map.put("pageNum", page + "");
        map.put("pageSize", pageSize + "");
        HttpSender httpSender = new HttpSender("https://api.example/auction/goods/saleList", "获取会所竞品（已投放）", map, listener, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }
    private void handleListData(List<GoodsnoSaleListBean.DataBean> list) {
        // Page 1 replaces the adapter's data, while any later page is appended after the earlier
        // ones.
        boolean isRefresh = page == 1;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            if (isRefresh) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.notifyDataSetChanged();
            // A short page marks the end. If pageSize were 10 and 7 items came back, loadMoreEnd
            // is called, and on page 1 its argument true hides the "no more data" footer.
            if (size < pageSize) {
                //第一页如果不够一页就不显示没有更多数据布局
                mAdapter.loadMoreEnd(isRefresh);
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
        // The page is advanced before the request; a failed load-more steps it back.
        page++;
        goodssaleList();

    }
    @Override
    public void onRefresh() {
        // Resets to the first page so the response clears the old rows.
        page = 1;
        goodssaleList();
    }

}
