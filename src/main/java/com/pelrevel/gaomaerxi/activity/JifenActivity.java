/*
 * Shows the points balance and a paged history of point changes, with pull-to-refresh and
 * load-more. onCreate binds the views and starts two requests: one for the balance and one for the
 * first page of history. The inherited page counter drives paging: refresh resets it to 1,
 * load-more increments it, and a failed page above 1 steps it back so the next load-more asks for
 * that page again. Page 1 results replace the adapter contents, and later pages append.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.JifenAdapter;
import com.pelrevel.gaomaerxi.base.BaseqlhActivity;
import com.pelrevel.gaomaerxi.bean.AccountBean;
import com.pelrevel.gaomaerxi.bean.AccountScoreListBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.ListUtils;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JifenActivity extends BaseqlhActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    JifenAdapter adapter;
    private ImageView iv_beijing;
    private ImageView iv_finsh;
    private TextView tv_jifen;
    private RecyclerView recyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Collects every row received; cleared when page 1 comes back.
     */
    List<AccountScoreListBean.DataBean> listdata = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        init();
        account();
        accountscoreList();
    }

    private void init() {
        iv_beijing = findViewById(R.id.iv_beijing);
        iv_finsh = findViewById(R.id.iv_finsh);
        iv_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_jifen = findViewById(R.id.tv_jifen);
        mSwipeRefreshLayout = findViewById(R.id.swipelayout);
        recyclerview = findViewById(R.id.recyclerview);
        adapter = new JifenAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the list scrolls to its end while load-more
        // is enabled.
        adapter.setOnLoadMoreListener(this,recyclerview);
    }

    /**
     * 获取用户账户信息
     */
    private void account() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.example/account/0", "获取用户账户信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200){
                    AccountBean accountBean = GsonUtil.getInstance().json2Bean(result, AccountBean.class);
                    AccountBean.DataBean data1 = accountBean.getData();
                    tv_jifen.setText(data1.getScoreBalance());
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();
    }

    /**
     * 查询用户积分明细
     */
    private void accountscoreList() {
        HashMap<String, String> map = new HashMap<>();
        // pageSize 50 here is the same threshold handleListData uses to detect the last page.
        map.put("userDomain","0");
        map.put("pageNum",""+page);
        map.put("pageSize","50");
        HttpSender httpSender = new HttpSender("https://api.example/account/scoreList", "查询用户积分明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // Page 1 results, success or not, clear the collected rows, stop the refresh
                // spinner and re-enable load-more that an earlier end may have turned off.
                if (page == 1) {
                    listdata.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                }
                if (code == 200){
                    AccountScoreListBean accountScoreListBean = GsonUtil.getInstance().json2Bean(result, AccountScoreListBean.class);
                    List<AccountScoreListBean.DataBean> data1 = accountScoreListBean.getData();
                    if (data1 != null && data1.size() >0){
                        iv_beijing.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                        listdata.addAll(data1);
                        handleListData(data1);
                    }else {
                        adapter.loadMoreEnd(false);
                        if (page == 1){
                            iv_beijing.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-200 code goes through the same error path, so its message is shown as
                    // a toast.
                    onError(msg);
                }
            }

            @Override
            public void onError(String error) {
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                // Stepping back means the next load-more requests the failed page again; page 1 is
                // never lowered.
                if (page > 1) page--;
                MyToast.show(JifenActivity.this, "" + error);
            }
        }, true);

        httpSender.setContext(this);
        httpSender.sendGet();
    }
    private void handleListData(List<AccountScoreListBean.DataBean> list) {
        // Read from the current page counter, so page 1 replaces rows and later pages append.
        boolean isRefresh = this.page == 1;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            if (isRefresh) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            adapter.notifyDataSetChanged();
            // A short page means the server has no more rows. With 120 records, pages 1 and 2
            // return 50 and keep load-more open, and page 3 returns 20 and ends it.
            if (size < 50) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.setNewData(list);

        }
        adapter.notifyDataSetChanged();

    }
    @Override
    public void onLoadMoreRequested() {
        page++;
        accountscoreList();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response clear old rows and replace the adapter data.
        page = 1;
        accountscoreList();
    }
}
