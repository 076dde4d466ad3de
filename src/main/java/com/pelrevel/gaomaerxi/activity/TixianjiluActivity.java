/*
 * Lists withdrawal records in a vertical RecyclerView with dividers, backed by a TixianjiluAdapter
 * that init sets up before accountlist fetches the rows with userDomain "0". The response rows are
 * kept in datalist, which both feeds the adapter and serves the item click handler. A null or
 * empty list swaps the list for the iv_beijing background image. Tapping a row opens
 * CXTixianActivity with that row's status, price, creation time and update time, and non-200
 * replies show the server message.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.TixianjiluAdapter;
import com.pelrevel.gaomaerxi.address.bean.WithdrawlogBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.LogUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;
import java.util.List;

public class TixianjiluActivity extends BaseActivity {
    ImageView iv_beijing;
    private RecyclerView recyclerview;
    TixianjiluAdapter adapter;
    /**
     * Set only by the list callback. Item clicks read it by position, which works because the
     * adapter is given this same list.
     */
    List<WithdrawlogBean.RowsBean> datalist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixianjilu);
        init();
        accountlist();
    }

    private void init() {
        iv_beijing = findViewById(R.id.iv_beijing);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new TixianjiluAdapter();
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TixianjiluActivity.this, CXTixianActivity.class);
                // position indexes datalist directly; this lines up because setNewData received
                // exactly this list.
                intent.putExtra("status", datalist.get(position).getStatus());
                intent.putExtra("price", datalist.get(position).getPrice());
                intent.putExtra("createTime", datalist.get(position).getCreateTime());
                intent.putExtra("updateTime", datalist.get(position).getUpdateTime());
                startActivity(intent);
            }
        });
    }

    //提现记录
    private void accountlist() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userDomain", "0");
        HttpSender httpSender = new HttpSender("https://api.example/account/withdraw/list", "提现记录", map,new MyOnHttpResListener(){

            @Override
            public void onError(final String error) {

            }

            @Override
            public void onComplete(String result, int code, String msg, String data) {
                LogUtil.e("shuoyu",result);
                if (code==200){
                    WithdrawlogBean withdrawlogBean = GsonUtil.getInstance().json2Bean(result, WithdrawlogBean.class);
                    datalist = withdrawlogBean.getData();
                    // The adapter gets the list even when it is null or empty, so the rows on
                    // screen always reflect the latest response before visibility is switched.
                    adapter.setNewData(datalist);
                    if (datalist != null && datalist.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        iv_beijing.setVisibility(View.GONE);
                    } else {
                        recyclerview.setVisibility(View.GONE);
                        iv_beijing.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Concatenating with "" turns a null msg into the text "null" for the toast.
                    MyToast.show(TixianjiluActivity.this,""+msg);
                }

            }
        }, true);
        httpSender.setContext(TixianjiluActivity.this);
        httpSender.sendGet();
    }
}
