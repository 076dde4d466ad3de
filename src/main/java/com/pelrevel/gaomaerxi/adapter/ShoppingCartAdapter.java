/*
 * Binds one cart line: its image, name, price with a "¥ " prefix, quantity, and a checkbox image
 * that reflects the item's ischeck flag. The minus, plus and checkbox views are registered for the
 * adapter's child-click listener. convert only reads the item, so the row shows a change to
 * quantity or selection only when the data changes and the row is bound again.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.CardListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class ShoppingCartAdapter extends BaseQuickAdapter<CardListBean.DataBean, BaseViewHolder> {


    public ShoppingCartAdapter() {
        super(R.layout.item_shopping_cart);

    }

    @Override
    protected void convert(BaseViewHolder helper, CardListBean.DataBean item) {

        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getImageUrl(),iv_head);
        helper.setText(R.id.tv_title, StringUtil.isBlank(item.getGoodsName())?"":item.getGoodsName());
        // The price and quantity are turned into text by concatenation, with no blank fallback as
        // used for the name.
        helper.setText(R.id.tv_jiage, "¥ "+item.getGoodsPrice());
        helper.setText(R.id.tv_count, item.getBuyNum()+"");

        ImageView iv_checkbox = helper.getView(R.id.iv_checkbox);
        // The checkbox image is set on every bind, so a recycled row always shows the current
        // item's selection.
        if (item.isIscheck()){
            iv_checkbox.setImageResource(R.mipmap.checkbox_true);
        }else {
            iv_checkbox.setImageResource(R.mipmap.checkbox_false);
        }
        helper.addOnClickListener(R.id.tv_subtract).addOnClickListener(R.id.tv_add).addOnClickListener(R.id.iv_checkbox);
    }
}
