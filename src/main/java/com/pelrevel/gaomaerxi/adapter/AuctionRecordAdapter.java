/*
 * Binds trade record rows: the goods image, name, goods id and time, plus the deal score. The
 * first character of the score picks the score colour and whether the time is labelled as a buy or
 * a sell.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.TradeListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class AuctionRecordAdapter extends BaseQuickAdapter<TradeListBean.DataBean,BaseViewHolder> {
    public AuctionRecordAdapter() {
        super(R.layout.item_auction_recor);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeListBean.DataBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getUrl(), iv_head);
        helper.setText(R.id.tv_name,  StringUtil.isBlank(item.getMallAuctionGoodsName()) ? "": item.getMallAuctionGoodsName());
        helper.setText(R.id.tv_bianhao, StringUtil.isBlank(item.getAuctionGoodsId()) ? "" :(item.getAuctionGoodsId()+""));
        helper.setText(R.id.tv_time,StringUtil.isBlank(item.getCreateTime()) ? "": item.getCreateTime());
        String dealScore;
        // A blank score is shown as "0", which also leaves substring(0, 1) below at least one
        // character to take.
        if (StringUtil.isBlank(item.getDealScore())){
            dealScore="0";
        }else {
            dealScore=item.getDealScore();
        }
        TextView tv_jifen = helper.getView(R.id.tv_jifen);
        TextView tv_text = helper.getView(R.id.tv_text);
        tv_jifen.setText(dealScore);
        // A leading "-" means a buy, so "-120" is drawn dark with the buy label, while "120" or
        // "0" is drawn red with the sell label.
        String s = dealScore.substring(0, 1);
        if (s != null) {
            if (s.equals("-")) {
                tv_jifen.setTextColor(Color.parseColor("#222222"));   //黑色
                tv_text.setText("买入时间:");
            } else {
                tv_jifen.setTextColor(Color.parseColor("#FC5034"));
                tv_text.setText("卖出时间:");
            }
        }
    }
}
