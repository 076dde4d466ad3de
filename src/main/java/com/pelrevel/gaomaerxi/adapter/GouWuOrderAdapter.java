/*
 * Binds cart goods rows showing the image, name, price prefixed with "¥ " and quantity. The
 * subtract and add buttons are registered as child clicks, so the host receives them through the
 * adapter's item-child listener.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.CardListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class GouWuOrderAdapter extends BaseQuickAdapter<CardListBean.DataBean,BaseViewHolder> {

    public GouWuOrderAdapter() {
        super(R.layout.item_gouwu_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardListBean.DataBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext,item.getImageUrl(),iv_head);
        helper.setText(R.id.tv_title, StringUtil.isBlank(item.getGoodsName())?"":item.getGoodsName());
        // The price and the count are concatenated without a blank check, so a null value appears
        // as the text null.
        helper.setText(R.id.tv_jiage,"¥ "+item.getGoodsPrice());
        helper.setText(R.id.tv_count,item.getBuyNum()+"");
        helper.addOnClickListener(R.id.tv_subtract).addOnClickListener(R.id.tv_add);
    }
}
