/*
 * Shows a user's wallet: each onResume fetches the account summary (total, frozen and withdrawable
 * balance plus a trade-password flag) and reloads the first page of bills. The bill list is paged
 * through the inherited page counter and filtered by type, which the filter dialog sets before
 * restarting at page 1; pull-to-refresh resets the page and load-more advances it. accountlist
 * sends each request and handleListData replaces or appends adapter rows, while listdata keeps the
 * same rows so item clicks can find the bill. balance and haveTradePwd from account() are
 * forwarded to the withdraw and transfer screens, so they are null there until the summary has
 * arrived.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.MyQianbaoAdapter;
import com.pelrevel.gaomaerxi.base.BaseqlhActivity;
import com.pelrevel.gaomaerxi.bean.AccountBean;
import com.pelrevel.gaomaerxi.bean.AcountListBean;
import com.pelrevel.gaomaerxi.dialog.JiaoyiDialog;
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

/**
 * 我的钱包
 */
public class MyQianbaoActivity extends BaseqlhActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerview;
    private LinearLayout ll_jiaoyi;
    private TextView tv_leixing, tv_yu_e, tv_ketixian, tv_tixian, tv_tixianzhong;
    private TextView tv_zhuanzhang;
    MyQianbaoAdapter adapter;
    private TextView tv_name;
    /**
     * Bill filter: empty means all types; any other value is sent as the subject parameter and
     * shown as the filter label.
     */
    private String type = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the same rows as the adapter in the same order, because item clicks index it by
     * adapter position; cleared only by a successful page-1 response and appended to otherwise.
     */
    List<AcountListBean.DataBean> listdata = new ArrayList<>();
    /**
     * Read before init, which uses it for the title; empty falls back to the stored login phone.
     */
    String userName;
    private ImageView iv_beijing;
    private ImageView iv_finsh;
    /**
     * Filled by account() and passed on to the withdraw and transfer screens; null until the first
     * successful summary response.
     */
    String haveTradePwd;
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qianbao);
        userName = getIntent().getStringExtra("userName");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on every return from the withdraw, transfer or detail
        // screens, so balances and bills reflect what was done there.
        account();
        // The filter is reset before accountlist runs because accountlist reads it for both the
        // label and the request.
        type = "";
        page = 1;
        accountlist();
    }

    private void init() {
        iv_beijing = findViewById(R.id.iv_beijing);
        mSwipeRefreshLayout = findViewById(R.id.swipelayout);
        tv_name = findViewById(R.id.tv_name);
        // For example userName "Tom" gives "Tom的钱包"; with no name the phone from login preferences
        // is used, defaulting to empty.
        if (!TextUtils.isEmpty(userName)) {
            tv_name.setText(userName + "的钱包");
        } else {
            tv_name.setText(mLoginSharef.getString("phone", "") + "的钱包");
        }
        ll_jiaoyi = findViewById(R.id.ll_jiaoyi);
        ll_jiaoyi.setOnClickListener(this);
        tv_leixing = findViewById(R.id.tv_leixing);
        tv_yu_e = findViewById(R.id.tv_yu_e);
        tv_tixianzhong = findViewById(R.id.tv_tixianzhong);
        tv_ketixian = findViewById(R.id.tv_ketixian);
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_tixian.setOnClickListener(this);
        tv_zhuanzhang = findViewById(R.id.tv_zhuanzhang);
        tv_zhuanzhang.setOnClickListener(this);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(manager);
        adapter = new MyQianbaoAdapter();
        recyclerview.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Bound to the RecyclerView so scrolling to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);
        iv_finsh = findViewById(R.id.iv_finsh);
        iv_finsh.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows flagged as detailed open a screen: withdraw bills go to the withdrawal
                // detail screen, all other bill types to the transaction detail screen, both keyed
                // by payBillId.
                if (listdata.get(position).isDetail()) {
                    if (listdata.get(position).getBillType().equals("withdraw")) {
                        Intent intent = new Intent(MyQianbaoActivity.this, CXTixianActivity.class);
                        intent.putExtra("payBillId", listdata.get(position).getPayBillId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyQianbaoActivity.this, JYXiangqingActivity.class);
                        intent.putExtra("payBillId", listdata.get(position).getPayBillId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finsh:
                finish();
                break;
            case R.id.ll_jiaoyi:
                // Each option sets the filter first, then resets to page 1 and reloads, so the
                // label and the subject parameter both use the new choice.
                final JiaoyiDialog dialog = new JiaoyiDialog(MyQianbaoActivity.this, new JiaoyiDialog.ConfirmListener() {
                    @Override
                    public void onQuanbuClick() {
                        //全部
                        type = "";
                        page = 1;
                        accountlist();
                    }

                    @Override
                    public void onZhuanZhang() {
                        //转账
                        type = "转账";
                        page = 1;
                        accountlist();
                    }

                    @Override
                    public void onChongzhi() {
                        //充值
                        type = "充值";
                        page = 1;
                        accountlist();
                    }

                    @Override
                    public void onTixian() {
                        //提现
                        type = "提现";
                        page = 1;
                        accountlist();
                    }

                    @Override
                    public void onJiaoyi() {
                        //交易
                        type = "交易";
                        page = 1;
                        accountlist();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_tixian:
                //提现
                Intent intent = new Intent(MyQianbaoActivity.this, TixianActivity.class);
                intent.putExtra("haveTradePwd", haveTradePwd);
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
            case R.id.tv_zhuanzhang:
                //转账
                Intent zznet = new Intent(MyQianbaoActivity.this, ZhuanZhangActivity.class);
                zznet.putExtra("haveTradePwd", haveTradePwd);
                zznet.putExtra("balance", balance);
                startActivity(zznet);
                break;
        }
    }

    /**
     * 获取用户账户信息
     */
    private void account() {
        HashMap map = new HashMap<>();
        HttpSender httpsender = new HttpSender("https://api.example/account/0", "获取用户账户信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, int statusCode, String errMsg, String datas) {
                // Parses only when the request succeeded and the data part is neither empty nor
                // the literal text "null"; otherwise, and on error, the views keep their previous
                // values.
                if (statusCode == 200 && !TextUtils.isEmpty(datas) && !datas.equals("null")) {
                    AccountBean bean = GsonUtil.getInstance().json2Bean(json, AccountBean.class);
                    AccountBean.DataBean data = bean.getData();
                    tv_yu_e.setText(data.getTotalBalance());
                    tv_tixianzhong.setText(data.getFreezeBalance());
                    balance = data.getBalance();
                    tv_ketixian.setText(balance);
                    haveTradePwd = data.getHaveTradePwd();
                }
            }

            @Override
            public void onError(String erro) {
            }
        }, true);
        httpsender.setContext(this);
        httpsender.sendGet();
    }

    /**
     * 查询用户账户明细
     */
    private void accountlist() {
        if (type.equals("")) {
            tv_leixing.setText("全部交易类型");
        } else {
            tv_leixing.setText("" + type);
        }
        // Signs the request with a fresh rand (a random UUID followed by the current milliseconds)
        // and vsign, the StringUtil.getMd5Value hash of rand joined with a fixed key, so each call
        // carries a new signature.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String vsing = StringUtil.getMd5Value("rand=" + rand + "&key=YOUR_SIGN_KEY");
        HashMap map = new HashMap<>();
        map.put("pageNum", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("vsign", vsing);
        map.put("rand", rand);
        map.put("userDomain", "0");
        map.put("subject", type);
        HttpSender httpsender = new HttpSender("https://api.example/account/list", "查询用户账户明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String datas) {
                // On any page-1 response, successful or not, stops the refresh spinner, re-enables
                // load-more and shows the list again.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    recyclerview.setVisibility(View.VISIBLE);
                }
                if (code == 200) {
                    // Cleared only on success, so a failed refresh keeps the rows already shown.
                    if (page == 1) listdata.clear();
                    AcountListBean bean = GsonUtil.getInstance().json2Bean(result, AcountListBean.class);
                    List<AcountListBean.DataBean> data = bean.getData();
                    // An empty page ends load-more; on page 1 it also empties the adapter and
                    // shows the background image in place of the list.
                    if (data == null || data.size() <= 0) {
                        adapter.loadMoreEnd(false);
                        MyToast.show(MyQianbaoActivity.this, "没有数据");
                        if (page == 1) {
                            adapter.setNewData(null);
                            iv_beijing.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    iv_beijing.setVisibility(View.GONE);
                    listdata.addAll(data);
                    handleListData(data);
                } else {
                    // A non-200 code goes through onError, which shows the server message.
                    onError(msg);
                }
            }

            @Override
            public void onError(String erro) {
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                // Steps the page back so the next load-more asks for the same page again; for
                // example, a failed page 3 leaves page at 2, and the next scroll requests 3 again.
                if (page > 1) page--;
                MyToast.show(MyQianbaoActivity.this, "" + erro);
            }
        }, true);
        httpsender.setContext(this);
        httpsender.sendGet();
    }

    private void handleListData(List<AcountListBean.DataBean> cmts) {
        // Read before any change, so page 1 replaces the adapter rows and later pages append.
        boolean isRefresh = page == 1;
        if (ListUtils.isEmpty(cmts)) {
            adapter.setNewData(cmts);
        } else {
            int size = cmts.size();
            if (isRefresh) {
                adapter.setNewData(cmts);
            } else {
                adapter.addData(cmts);
            }
            adapter.notifyDataSetChanged();
            // A short page ends paging: with a pageSize of 10, 7 rows call loadMoreEnd, while
            // exactly 10 rows call loadMoreComplete and allow another request.
            if (size < pageSize) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreComplete();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onError undoes it if the request fails.
        page++;
        accountlist();
    }

    @Override
    public void onRefresh() {
        // Unlike onResume, keeps the current filter and reloads only its first page.
        page = 1;
        accountlist();
    }
}
