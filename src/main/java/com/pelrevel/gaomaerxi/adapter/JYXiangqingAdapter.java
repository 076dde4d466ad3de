/*
 * Binds bill detail rows: the goods image, name, quantity with a "片" suffix, and price with a "¥ "
 * prefix.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.TradeBillDetailBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;

public class JYXiangqingAdapter extends BaseQuickAdapter<TradeBillDetailBean.DataBean, BaseViewHolder> {
    public JYXiangqingAdapter() {
        super(R.layout.item_jyxiangqing);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeBillDetailBean.DataBean item) {

        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext,item.getImageUrl(),iv_head);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_jiage = helper.getView(R.id.tv_jiage);
        // No blank checks are made here, so a null name, count or price is shown as the text null.
        tv_title.setText(""+item.getGoodsName());
        tv_num.setText(item.getBuyNum()+"片");
        tv_jiage.setText("¥ "+item.getGoodsPrice());
    }
}
