/*
 * Binds one bank per row and shows only its name. A blank name sets empty text, so a reused row
 * does not keep the previous bank's name.
 */
package com.pelrevel.gaomaerxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.BankListBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 可选银行：银行名称。
 */
public class YinghangkaListAdapter extends BaseQuickAdapter<BankListBean.DataBean, BaseViewHolder> {
    public YinghangkaListAdapter() {
        super(R.layout.item_yinghangka_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankListBean.DataBean item) {
        helper.setText(R.id.tv_name, StringUtil.isBlank(item.getName()) ? "" : item.getName());
    }
}
