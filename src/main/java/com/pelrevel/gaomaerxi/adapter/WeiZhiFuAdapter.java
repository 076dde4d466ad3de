/*
 * Binds each goods line of an unpaid order: the image through GlideUtils, then name, quantity and
 * unit price. Blank values are shown as empty text.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.PayNoDetailsBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 待付款订单中的商品行：图片、名称、数量、单价。
 */
public class WeiZhiFuAdapter extends BaseQuickAdapter<PayNoDetailsBean.DataBean.SimpleInfoListBean, BaseViewHolder> {
    public WeiZhiFuAdapter() {
        super(R.layout.item_wei_zhi_fu);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayNoDetailsBean.DataBean.SimpleInfoListBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getImageUrl(), iv_head);
        helper.setText(R.id.tv_title, StringUtil.isBlank(item.getGoodsName()) ? "" : item.getGoodsName());
        // The x prefix is always written: buyNum "3" shows x3, and a blank count shows just x.
        helper.setText(R.id.tv_num, "x" + (StringUtil.isBlank(item.getBuyNum()) ? "" : item.getBuyNum()));
        // The price keeps its "¥ " prefix with a space, so "9.9" shows ¥ 9.9 and a blank price
        // shows only the prefix.
        helper.setText(R.id.tv_jiage, "¥ " + (StringUtil.isBlank(item.getGoodsPrice()) ? "" : item.getGoodsPrice()));
    }
}
