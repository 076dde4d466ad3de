/*
 * Lets the user pick a bank name from a server list and returns it to the caller. onCreate sets up
 * the list and its click handler, then banklist fetches the banks by GET with no parameters. On
 * status 200, the parsed list is kept in datalist and shown when it is non-empty. Tapping a row
 * returns that row's name under "name" with MY_RESULT_OK, which YinghangkaActivity reads in
 * onActivityResult.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.YinghangkaListAdapter;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.BankListBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YinghangkaListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    YinghangkaListAdapter adapter;
    /**
     * Filled by the network callback and read by the click listener; it is the same list given to
     * the adapter, so row positions index it directly.
     */
    List<BankListBean.DataBean> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinghangka_list);
        init();
        banklist();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new YinghangkaListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent();
                // The tapped position indexes datalist, which matches the adapter's rows because
                // both hold the same list.
                intent.putExtra("name",datalist.get(position).getName());
                setResult(GlobalParamers.MY_RESULT_OK,intent);
                finish();
            }
        });
    }

    private void banklist() {
        Map<String, String> param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.shop.example/bank/list", "查询银行卡列表", param, new MyOnHttpResListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onComplete(String result, int status, String message, String data) {
                if (status == 200) {
                    BankListBean bankListBean = GsonUtil.getInstance().json2Bean(result, BankListBean.class);
                    datalist = bankListBean.getData();
                    // A null or empty reply leaves the adapter as it was instead of clearing it.
                    if (datalist != null && datalist.size() > 0) {
                        adapter.setNewData(datalist);
                    }
                }else{
                    // On a non-200 status, the server's message is shown and the list stays empty.
                    MyToast.show(YinghangkaListActivity.this, "" + message);
                }
            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();
    }
}
