/*
 * Binds one tracking step per row: its description and its time.
 */
package com.pelrevel.gaomaerxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.OrderExpressInfoBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 物流轨迹：一条一行，描述 + 时间。
 */
public class WuliuAdapter extends BaseQuickAdapter<OrderExpressInfoBean.DataBean.ExpressInfosBean, BaseViewHolder> {
    public WuliuAdapter() {
        super(R.layout.item_wuliu);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderExpressInfoBean.DataBean.ExpressInfosBean item) {
        // Blank values still set empty text, so a recycled row never keeps the previous step's
        // words.
        helper.setText(R.id.tv_context, StringUtil.isBlank(item.getContext()) ? "" : item.getContext());
        helper.setText(R.id.tv_time, StringUtil.isBlank(item.getTime()) ? "" : item.getTime());
    }
}
