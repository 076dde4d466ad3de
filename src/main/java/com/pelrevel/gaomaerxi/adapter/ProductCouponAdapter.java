/*
 * Shows one ticket per row with its exchange score and a look that depends on its status. Status
 * "0" shows the score panel and hides the icon. Status "1", "2" and "3" hide the panel and each
 * show a different stamp image. The three action views are registered for child clicks on every
 * row, whatever the status.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.TicketListBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class ProductCouponAdapter extends BaseQuickAdapter<TicketListBean.DataBean, BaseViewHolder> {
    public ProductCouponAdapter() {
        super(R.layout.item_product_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketListBean.DataBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_jifen = helper.getView(R.id.tv_jifen);
        // A blank score shows as "0".
        helper.setText(R.id.tv_jifen, StringUtil.isBlank(item.getScore())?"0":item.getScore());       // 兑换积分

        // 0线上状态未兑现，1线上状态已兑线现，2线上状态已兑优惠券，3已提货
        ImageView icon = helper.getView(R.id.iv_icon);                     //icon图标
        LinearLayout ll_jifen =helper.getView(R.id.ll_jifen);            //带积分页面
        // equals is called on status, so it must be non-null. A value outside "0" to "3" leaves
        // the icon and the score panel as the recycled row had them.
        String status = item.getStatus();
        if (status.equals("0")) {
            icon.setVisibility(View.GONE);
            ll_jifen.setVisibility(View.VISIBLE);
        }else if (status.equals("1")){
            icon.setVisibility(View.VISIBLE);
            ll_jifen.setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.tuyiduixian);
        }else if (status.equals("2")){
            icon.setVisibility(View.VISIBLE);
            ll_jifen.setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.tuyidiko);
        }else if (status.equals("3")){
            icon.setVisibility(View.VISIBLE);
            ll_jifen.setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.tuyitihuo);
        }


        // Registered on every row, so the child-click listener must check the item's status itself
        // if an action applies only to some states.
        helper.addOnClickListener(R.id.tv_tihuo).addOnClickListener(R.id.tv_duixian).addOnClickListener(R.id.tv_duijifen);

    }
}
