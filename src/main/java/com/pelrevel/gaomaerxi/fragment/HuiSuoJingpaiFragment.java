/*
 * Shows a paged, pull-to-refresh list of club auction goods that are not yet placed on the market,
 * and lets each row be placed there with one tap. goodsnoSaleList fetches one page by GET using
 * the page and pageSize counters. Its callback resets the list on page 1, appends each batch to
 * rows and hands the batch to handleListData, which drives the adapter's load-more state.
 * onRefresh resets page to 1 and onLoadMoreRequested advances it, while a failed later page steps
 * it back. goodshangOut sends a signed PUT for one item and, on success, reloads from page 1.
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
import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.HuiSuoJingpaiAdapter;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.GoodsnoSaleListBean;
import com.pelrevel.gaomaerxi.bean.RandVsignBean;
import com.pelrevel.gaomaerxi.dialog.OneButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HuiSuoJingpaiFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private String type;

    /**
     * Stores type in the arguments bundle so it survives fragment recreation; onCreateView reads
     * it back.
     */
    public static HuiSuoJingpaiFragment newInstance(String type){
        HuiSuoJingpaiFragment fragment = new HuiSuoJingpaiFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_huisuo_jingpai, null);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // init must run first because the list callbacks use mAdapter and mSwipeRefreshLayout,
        // which it assigns.
        init();
        goodsnoSaleList();
        return view;
    }
    private RecyclerView recyclerview;
    HuiSuoJingpaiAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private void init() {
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        //适配器
        mAdapter = new HuiSuoJingpaiAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_toufang:
                        // The adapter position indexes rows, which holds the loaded items in load
                        // order, so the id sent matches the tapped row.
                        goodshangOut(rows.get(position).getId());
                        break;
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this,recyclerview);
    }
    /**
     * Items from all loaded pages, appended per page and cleared when a page-1 response arrives.
     */
    List<GoodsnoSaleListBean.DataBean> rows = new ArrayList<>();
    private void goodsnoSaleList(){
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",""+page);
        map.put("pageSize",""+pageSize);
        String url = "https://api.auction.example/auction/goods/noSaleList";
        HttpSender sender = new HttpSender(url, "获取会所竞品（未投放）", map, new MyOnHttpResListener(){

            @Override
            public void onComplete(String result, int code, String msg, String data) {
               // A page-1 response, whether from first load, refresh or after placing an item,
               // wipes old rows, stops the refresh spinner and re-enables load-more, whether or
               // not the request succeeded.
               if (page == 1) {
                   rows.clear();
                   mAdapter.setNewData(rows);
                   mSwipeRefreshLayout.setRefreshing(false);
                   mAdapter.setEnableLoadMore(true);
               }
               if (code ==200){
                   GoodsnoSaleListBean bean =  GsonUtil.getInstance().json2Bean(result, GoodsnoSaleListBean.class);
                 List<GoodsnoSaleListBean.DataBean> datas = bean.getData();
                   if (datas!= null && datas.size() >0) {
                       rows.addAll(datas);
                       handleListData(datas);
                   } else {
                       // An empty page ends load-more; on page 1 the list stays empty after the
                       // clear above.
                       mAdapter.loadMoreEnd(false);
                   }
               } else {
                   // Non-200 codes reuse the error path, so the page rollback and the toast apply
                   // to them too.
                   onError(msg);
               }
            }
            @Override
            public void onError(String errorMsg) {
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment from onLoadMoreRequested so the next load-more asks for
                    // the same page again; for example, a failed page 3 leaves page at 2.
                    page--;
                    mAdapter.loadMoreFail();
                }
                MyToast.show(getActivity(),""+ errorMsg);
            }
        },true);
        sender.setContext(getActivity());
        sender.sendGet();
    }
    private void goodshangOut(String id){
        // A random UUID plus the current milliseconds gives a per-request value, and the MD5 of it
        // joined with the key string becomes vsign.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String vsign = "rand=" + rand + "&key=YOUR_SIGN_KEY";
        vsign = StringUtil.getMd5Value(vsign);
        RandVsignBean bean = new RandVsignBean();
        bean.setRand(rand);
        bean.setVsign(vsign);
        String url = "https://api.auction.example/auction/goods/hangOut/" +id;
        Map<String,String> map = new HashMap<>();
        // The rand and vsign pair is sent as one JSON string under the key aaaaa.
        map.put("aaaaa", new Gson().toJson(bean));
        HttpSender sender = new HttpSender(url, "投放竞品到市场", map, new MyOnHttpResListener(){
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200){
                    // Reloading from page 1 lets the placed item drop out of the not-placed list.
                    page = 1;
                    goodsnoSaleList();
                    OneButtonDialog dialog = new OneButtonDialog(getActivity(), "编号:"+ id+"投放成功", "确认", new OneButtonDialog.DialogConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
                    dialog.show();
                }else {
                    MyToast.show(getActivity(),""+ msg);
                }
            }
            @Override
            public void onError(String errorMsg) {

            }
        },true);
        sender.setContext(getActivity());
        sender.sendPut();
    }
    private void handleListData(List<GoodsnoSaleListBean.DataBean> list) {
        // page still holds the number of the page just fetched, so page 1 replaces the adapter
        // data and later pages append to it.
        boolean isRefresh = page == 1;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            if (isRefresh) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.notifyDataSetChanged();
            // A short page means there is no more data. With a pageSize of 10, a batch of 7 ends
            // load-more, while a batch of 10 lets it ask for the next page.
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
        // Advanced before the request; onError steps it back on failure.
        page++;
        goodsnoSaleList();
    }

    @Override
    public void onRefresh() {
        page= 1;
        goodsnoSaleList();
    }
}
