/*
 * Binds each placed auction item: its name, its id in tv_bianhao, its starting score in tv_jifen,
 * and its home image through GlideUtils.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.GoodsnoSaleListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 已投放的会所竞品：图片、名称、编号、起拍积分，右侧固定显示“已投放”。
 */
public class YitoufangAdapter extends BaseQuickAdapter<GoodsnoSaleListBean.DataBean, BaseViewHolder> {
    public YitoufangAdapter() {
        super(R.layout.item_yitoufang);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsnoSaleListBean.DataBean item) {
        // Every field that is blank in the reply becomes empty text, so recycled rows do not show
        // the last item's values.
        helper.setText(R.id.tv_name,
                StringUtil.isBlank(item.getMallAuctionGoodsName()) ? "" : item.getMallAuctionGoodsName());
        // The id is set as text, exactly as the reply gives it.
        helper.setText(R.id.tv_bianhao, StringUtil.isBlank(item.getId()) ? "" : item.getId());
        helper.setText(R.id.tv_jifen, StringUtil.isBlank(item.getStartScore()) ? "" : item.getStartScore());
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getHomeImage(), iv_head);
    }
}
