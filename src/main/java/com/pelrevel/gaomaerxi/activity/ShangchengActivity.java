/*
 * Shows mall goods in a two-column grid. onCreate sets up the adapter, then requests the goods
 * list once. goodslist holds the response rows, and an item click reads that same list by position
 * to open DetailsActivity with the chosen goods' fields, closing this screen.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.ShangChengAdapter;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.GoodsListBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;
import java.util.List;

/**
 * 商城
 */
public class ShangchengActivity extends BaseActivity {
    private RecyclerView sc_recyclerview;
    ShangChengAdapter shangcheng;
    /**
     * Null until a successful response, then replaced as a whole; it is the list given to the
     * adapter, so adapter positions index it directly.
     */
    List<GoodsListBean.DataBean> goodslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangcheng);
        init();
        goodslist();
    }

    private void init() {
        sc_recyclerview = findViewById(R.id.sc_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        sc_recyclerview.setLayoutManager(manager);
        shangcheng = new ShangChengAdapter();
        sc_recyclerview.setAdapter(shangcheng);
        shangcheng.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShangchengActivity.this, DetailsActivity.class);
                intent.putExtra("goodsId", goodslist.get(position).getGoodsId());
                intent.putExtra("clubId", goodslist.get(position).getClubId());
                intent.putExtra("goodsName", goodslist.get(position).getGoodsName());
                intent.putExtra("homeImageUrl", goodslist.get(position).getHomeImageUrl());
                intent.putExtra("goodsPrice", goodslist.get(position).getGoodsPrice());
                startActivity(intent);
                // Closes the mall screen, so going back from the details screen skips it.
                finish();
            }
        });
    }

    //俱乐部商品信息列表
    private void goodslist() {
        HashMap map = new HashMap<>();
        // Sends no parameters; a non-200 code shows the server message, while onError does nothing
        // and leaves the grid empty.
        HttpSender httpsender = new HttpSender("https://api.example/cMall/goods/list", "获取商品信息列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200) {
                    GoodsListBean bean = GsonUtil.getInstance().json2Bean(result, GoodsListBean.class);
                    // The same list is handed to the adapter, keeping click positions and goods
                    // entries aligned.
                    goodslist = bean.getData();
                    shangcheng.setNewData(goodslist);
                } else {
                    MyToast.show(ShangchengActivity.this, msg);
                }
            }

            @Override
            public void onError(String erro) {
            }
        }, true);
        httpsender.setContext(this);
        httpsender.sendGet();
    }

}
