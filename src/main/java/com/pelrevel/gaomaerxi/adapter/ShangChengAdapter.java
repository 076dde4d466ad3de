/*
 * Fills one goods row with its image, name and price. It shows the sold-out label when the stock
 * text is zero or blank, and hides the label otherwise so recycled rows are reset.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.GoodsListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class ShangChengAdapter extends BaseQuickAdapter<GoodsListBean.DataBean, BaseViewHolder> {
    public ShangChengAdapter() {
        super(R.layout.item_shangcheng);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean.DataBean item) {

        ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getHomeImageUrl(),iv_goods_img);



        helper.setText(R.id.tv_name, StringUtil.isBlank(item.getGoodsName())?"":item.getGoodsName());     //商品名称
        // The price is set as raw text with no currency prefix; a blank price shows nothing.
        helper.setText(R.id.tv_jiage, StringUtil.isBlank(item.getGoodsPrice())?"":item.getGoodsPrice());      //商品价格

        TextView tv_yishouqing = helper.getView(R.id.tv_yishouqing);
        // A blank stock is first turned into "0", so it also shows the label. The check compares
        // against the exact text "0".
        String stockNum = StringUtil.isBlank(item.getStockNum())?"0":item.getStockNum();    //商品库存
        if (stockNum.equals("0")){
            tv_yishouqing.setVisibility(View.VISIBLE);
        }else {
            tv_yishouqing.setVisibility(View.GONE);
        }
    }


}
