/*
 * Binds each address entry to an item_address row. A blank name, phone or address shows as empty
 * text, and the default tag appears only when the flag equals "1". Taps on the edit icon are
 * reported to the adapter's item-child click listener.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.AddresslistBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class AddressAdapter extends BaseQuickAdapter<AddresslistBean.DataBean, BaseViewHolder> {
    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddresslistBean.DataBean item) {
        helper.setText(R.id.tv_name, StringUtil.isBlank(item.getContactName()) ? "" : item.getContactName());
        helper.setText(R.id.tv_phone, StringUtil.isBlank(item.getContactPhone()) ? "" : (item.getContactPhone()));
        helper.setText(R.id.tv_addresses, StringUtil.isBlank(item.getAddress()) ? "" : (item.getAddress()));
        TextView tv_moren = helper.getView(R.id.tv_moren);
        // Every path sets the visibility explicitly, so a reused row never keeps the default tag
        // from an earlier item; null and any value other than "1" hide it.
        if (item.getIsDefault() != null) {
            if (item.getIsDefault().equals("1")) {
                tv_moren.setVisibility(View.VISIBLE);
            } else {
                tv_moren.setVisibility(View.GONE);
            }
        } else {
            tv_moren.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_xiugai);
    }
}
