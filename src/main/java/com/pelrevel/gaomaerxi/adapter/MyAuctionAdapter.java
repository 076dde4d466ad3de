/*
 * Binds one auction entry to each item_myauction row: it loads the cover image through GlideUtils,
 * fills in the name, number and current score, then styles the row from the status string. Status
 * "0" shows the three action buttons with coloured backgrounds and registers them for child
 * clicks. Status "1" and "2" hide the buttons and show a stamp icon instead. Any other value shows
 * the buttons greyed out with no icon. Every branch sets the visibility of both ll_button and
 * iv_icon, so a reused row never keeps the previous item's layout.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.MarketMineBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class MyAuctionAdapter extends BaseQuickAdapter<MarketMineBean.DataBean , BaseViewHolder> {

    public MyAuctionAdapter() {
        super(R.layout.item_myauction);
    }

    @Override
    protected void convert(BaseViewHolder helper,  MarketMineBean.DataBean item) {

        ImageView image = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getHomeImage(), image);

        helper.setText(R.id.tv_name, StringUtil.isBlank(item.getMallAuctionGoodsName())?"":item.getMallAuctionGoodsName());     //商品名称
        // Concatenating with "" turns the id into text for setText; a blank id shows an empty
        // number field.
        helper.setText(R.id.tv_bianhao, StringUtil.isBlank(item.getAuctionGoodsId())?"":(item.getAuctionGoodsId()+""));     //商品编号

        TextView tv_tihuo = helper.getView(R.id.tv_tihuo);
        TextView tv_guachu = helper.getView(R.id.tv_guachu);
        TextView tv_caidan = helper.getView(R.id.tv_caidan);
        TextView tv_jifen = helper.getView(R.id.tv_jifen);
        LinearLayout ll_button = helper.getView(R.id.ll_button);
        ImageView icon = helper.getView(R.id.iv_icon);               //图标

        // Each branch calls equals on status, so the bean must supply a non-null value.
        String status = item.getStatus();      //竞拍状态
        if(status.equals("0")){
            // Every branch writes the score, with "0" as the fallback for a blank value, so a
            // recycled row never shows the score of the item it held before.
            tv_jifen.setText(StringUtil.isBlank(item.getCurrentScore())?"0":item.getCurrentScore());    //当前积分
            tv_tihuo.setTextColor(Color.parseColor("#fffb4a32"));
            tv_tihuo.setBackgroundResource(R.drawable.background_shape_fc5034);
            tv_guachu.setBackgroundResource(R.drawable.button_shape_ffc1365);
            tv_caidan.setBackgroundResource(R.drawable.background_shape_fffc5034);
            ll_button.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            // Only status "0" registers the three buttons as child-click views for the adapter's
            // child-click listener.
            helper.addOnClickListener(R.id.tv_tihuo).addOnClickListener(R.id.tv_guachu).addOnClickListener(R.id.tv_caidan);
        }else if (status.equals("1")){
            tv_tihuo.setTextColor(Color.parseColor("#ffffff"));
            tv_tihuo.setBackgroundResource(R.drawable.background_shape_999999);
            tv_guachu.setBackgroundResource(R.drawable.background_shape_999999);
            tv_caidan.setBackgroundResource(R.drawable.background_shape_999999);
            tv_jifen.setText(StringUtil.isBlank(item.getCurrentScore())?"0":item.getCurrentScore());      //当前积分
            ll_button.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.icon_zaishou);
        }else if (status.equals("2")){
            icon.setVisibility(View.VISIBLE);
            // This branch leaves the button colours as they were, but ll_button is hidden here, so
            // the recycled row's styling is not visible.
            icon.setImageResource(R.mipmap.tuyitihuo);
            ll_button.setVisibility(View.GONE);
            tv_jifen.setText(StringUtil.isBlank(item.getCurrentScore())?"0":item.getCurrentScore());
        }
        else {
            icon.setVisibility(View.GONE);
            tv_jifen.setText(StringUtil.isBlank(item.getCurrentScore())?"0":item.getCurrentScore());
            tv_tihuo.setTextColor(Color.parseColor("#ffffff"));
            tv_tihuo.setBackgroundResource(R.drawable.background_shape_999999);
            tv_guachu.setBackgroundResource(R.drawable.background_shape_999999);
            tv_caidan.setBackgroundResource(R.drawable.background_shape_999999);
            ll_button.setVisibility(View.VISIBLE);
        }


    }
}
