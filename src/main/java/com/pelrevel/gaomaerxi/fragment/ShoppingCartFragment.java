/*
 * Shows the shopping cart, keeps a running total for the checked items and hands them to checkout.
 * cardlist reloads the whole cart on every resume into datalist, which the adapter displays. The
 * item buttons change a quantity or delete a row through server calls and, on success, edit
 * datalist in place. jiesuan recomputes listdata and the total labels, and it runs after every
 * change to selection, quantity or the row list. The checkout button passes listdata to the order
 * screen.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.activity.GouWuOrderActivity;
import com.pelrevel.gaomaerxi.adapter.ShoppingCartAdapter;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.CardListBean;
import com.pelrevel.gaomaerxi.dialog.TwoButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.Arith;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tv_jiage;
    private TextView tv_jian;

    private TextView tv_jiesuan;
    /**
     * Select-all box. jiesuan clears it whenever any row is unchecked.
     */
    CheckBox cb_checkbox;
    ShoppingCartAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Rows from the last cart response, passed to the adapter by setNewData so that in-place edits
     * show after notifyDataSetChanged. It is null until the first successful load.
     */
    List<CardListBean.DataBean> datalist;
    ImageView iv_gouwu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, null);
        init();
        return view;
    }

    /**
     * Only the checked rows, rebuilt by each jiesuan call. The checkout intent sends this list.
     */
    List<CardListBean.DataBean> listdata = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        cardlist();
    }

    private void init() {
        iv_gouwu = view.findViewById(R.id.iv_gouwu);
        tv_jiesuan = view.findViewById(R.id.tv_jiesuan);

        tv_jiesuan.setOnClickListener(this);
        cb_checkbox = view.findViewById(R.id.cb_checkbox);
        cb_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls from jiesuan and cardlist also fire this listener. Acting only
                // on presses stops one unchecked row from unchecking every row.
                if (!buttonView.isPressed()) return;
                if (datalist != null && datalist.size() > 0) {
                    for (int i = 0; i < datalist.size(); i++) {
                        // Copies the select-all state onto every row, then refreshes the rows and
                        // totals.
                        datalist.get(i).setIscheck(isChecked);

                    }
                    adapter.notifyDataSetChanged();
                    jiesuan();
                }
            }
        });
        tv_jian = view.findViewById(R.id.tv_jian);
        tv_jiage = view.findViewById(R.id.tv_jiage);
        recyclerview = view.findViewById(R.id.recyclerview);
        adapter = new ShoppingCartAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_add:
                        // The server is sent the new absolute quantity. The local row changes only
                        // after cardGoodschange gets a 200.
                        count = datalist.get(position).getBuyNum() + 1;
                        cardGoodschange(datalist.get(position).getGoodsId(), count, position);
                        break;
                    case R.id.tv_subtract:
                        // At quantity 1, minus asks to delete the row instead of sending 0.
                        // Deletion is by row id, while quantity changes go by goodsId.
                        if (datalist.get(position).getBuyNum() == 1) {
                            new TwoButtonDialog(getActivity(), "是否删除" + datalist.get(position).getGoodsName() + "商品", "取消", "确定", new TwoButtonDialog.ConfirmListener() {
                                @Override
                                public void onClickLeft() {

                                }

                                @Override
                                public void onClickRight() {
                                    cardGoodsdelete(datalist.get(position).getId());
                                }
                            }).show();

                        } else {
                            count = datalist.get(position).getBuyNum() - 1;
                            cardGoodschange(datalist.get(position).getGoodsId(), count, position);
                        }


                        break;
                    case R.id.iv_checkbox:
                        // Toggling a row is local only, with no server call. Selection lives in
                        // datalist and is lost on the next cardlist.
                        datalist.get(position).setIscheck(!datalist.get(position).isIscheck());
                        adapter.notifyDataSetChanged();
                        jiesuan();
                        break;
                }
            }
        });
    }

    /**
     * zhongjia is the checked total price, count is the quantity being sent, buyNum is the number
     * of checked pieces, and df formats prices to two decimals.
     */
    double zhongjia;
    int count = 0;
    int buyNum = 0;
    DecimalFormat df = new DecimalFormat("0.00");

    private void jiesuan() {
        zhongjia = 0;
        buyNum = 0;
        // Totals and listdata are rebuilt from zero each time rather than adjusted. The loop
        // condition also covers a null datalist.
        listdata.clear();
        for (int i = 0; datalist != null && i < datalist.size(); i++) {
            if (datalist.get(i).isIscheck()) {

                listdata.add(datalist.get(i));
                // Each price string is parsed with Double.parseDouble and combined with that row's
                // quantity. buyNum adds quantities, so checked rows of 3 and 2 show "共5件".
                zhongjia += Arith.mul(Double.parseDouble(datalist.get(i).getGoodsPrice()), datalist.get(i).getBuyNum());
                buyNum = buyNum + datalist.get(i).getBuyNum();
            } else {
                // Any unchecked row clears select-all. The isPressed check in its listener keeps
                // this from unchecking the other rows.
                cb_checkbox.setChecked(false);
            }
        }
        // df renders the sum with exactly two decimals, e.g. 45.5 shows as "45.50".
        tv_jiage.setText(df.format(zhongjia) + "");
        tv_jian.setText("共" + buyNum + "件");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_jiesuan:
                // With nothing selected, a toast is shown instead of opening checkout.
                if (listdata.size()<1){
                    MyToast.show(getActivity(), "请选择商品");
                }else {

                    Intent intent = new Intent(getActivity(), GouWuOrderActivity.class);
                    // putExtra needs a Serializable, and listdata is an ArrayList, which
                    // implements it.
                    intent.putExtra("listdata", (Serializable) listdata);
                    startActivity(intent);
                }
                break;
        }
    }

    /*
     * 获取购物车列表 cardlist
     */
    private void cardlist() {
        HashMap<String, String> params = new HashMap<String, String>();

        HttpSender httpSender = new HttpSender("https://api.shop.example/cMall/card/list", "获取购物车列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int ret, String msg, String data) {
                if (ret == 200) {
                    CardListBean baseBean = GsonUtil.getInstance().json2Bean(result, CardListBean.class);
                    // Replaces the whole list with the server's rows, so all local selection from
                    // before is dropped.
                    datalist = baseBean.getData();
                    //刷新适配器
                    adapter.setNewData(datalist);
                    listdata.clear();
                    // Clears select-all and recomputes the totals from the fresh rows before the
                    // visibility of list and empty image is set.
                    cb_checkbox.setChecked(false);
                    jiesuan();
                    if (datalist != null && datalist.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        iv_gouwu.setVisibility(View.GONE);
                    } else {
                        recyclerview.setVisibility(View.GONE);
                        iv_gouwu.setVisibility(View.VISIBLE);

                    }


                } else {
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }

    /*
     * 购物车内商品数量变动 cardGoodschange
     */
    private void cardGoodschange(String goodsId, int value, int postion) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("goodsId", goodsId);
        params.put("value", value + "");

        HttpSender httpSender = new HttpSender("https://api.shop.example/cMall/card/cardGoods/change", "购物车内商品数量变动", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int ret, String msg, String data) {
                if (ret == 200) {
                    // The local quantity is written only after the server accepts it, using the
                    // position captured at click time.
                    datalist.get(postion).setBuyNum(value);

                    adapter.notifyDataSetChanged();
                    jiesuan();

                } else {
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }

    /*
     * 购物信息删除 cardGoodsdelete
     */
    private void cardGoodsdelete(String id) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("id", id);

        HttpSender httpSender = new HttpSender("https://api.shop.example/cMall/card/cardGoods/delete", "购物信息删除", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int ret, String msg, String data) {
                if (ret == 200) {

                    // Removes rows whose id equals the deleted id, compared with equals.
                    for (int i = 0; i < datalist.size(); i++) {
                        if (datalist.get(i).getId().equals(id)) {
                            datalist.remove(i);
                        }

                    }
                    adapter.notifyDataSetChanged();
                    jiesuan();

                    // Switches to the empty-cart image once the last row is gone.
                    if (datalist != null && datalist.size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        iv_gouwu.setVisibility(View.GONE);
                    } else {
                        recyclerview.setVisibility(View.GONE);
                        iv_gouwu.setVisibility(View.VISIBLE);

                    }
                } else {
                    MyToast.show(getActivity(), msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendPost();
    }


}
