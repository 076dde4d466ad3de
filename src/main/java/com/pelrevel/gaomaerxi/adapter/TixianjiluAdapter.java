/*
 * Binds one withdrawal record per row: amount, creation time, and a status label mapped from the
 * status code.
 */
package com.pelrevel.gaomaerxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.WithdrawlogBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 提现记录：金额、申请时间、状态（状态值同 CXTixianActivity）。
 */
public class TixianjiluAdapter extends BaseQuickAdapter<WithdrawlogBean.RowsBean, BaseViewHolder> {
    public TixianjiluAdapter() {
        super(R.layout.item_tixianjilu);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawlogBean.RowsBean item) {
        // A blank price shows nothing instead of a bare ¥; a price of "12.5" shows as ¥12.5.
        helper.setText(R.id.tv_price, StringUtil.isBlank(item.getPrice()) ? "" : "¥" + item.getPrice());
        helper.setText(R.id.tv_time, StringUtil.isBlank(item.getCreateTime()) ? "" : item.getCreateTime());
        String status = StringUtil.isBlank(item.getStatus()) ? "" : item.getStatus();
        String text;
        // Both APPROVE codes read as 处理中, both REFUSE codes as 已拒绝 and PASS as 提现成功. Any other
        // code is shown unchanged, and a blank status gives an empty label.
        if (status.equals("APPROVE_KJ") || status.equals("APPROVE_CN")) {
            text = "处理中";
        } else if (status.equals("REFUSE_KJ") || status.equals("REFUSE_CN")) {
            text = "已拒绝";
        } else if (status.equals("PASS")) {
            text = "提现成功";
        } else {
            text = status;
        }
        helper.setText(R.id.tv_status, text);
    }
}
