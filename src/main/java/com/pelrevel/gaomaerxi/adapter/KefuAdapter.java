/*
 * Binds customer-service contact rows. It picks an icon for the "qq" and "phone" types and shows
 * the contact's name and value as text.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.CustomerServiceinfoBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class KefuAdapter extends BaseQuickAdapter<CustomerServiceinfoBean.DataBean,BaseViewHolder> {
    public KefuAdapter() {
        super(R.layout.item_kefu);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerServiceinfoBean.DataBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // Any other type sets no icon, so the row keeps whatever image it already had from the
        // layout or an earlier bind.
        if (item.getType().equals("qq")){ //客服qq
            iv_icon.setImageResource(R.mipmap.kefu_qq);
        }else if (item.getType().equals("phone")){
            iv_icon.setImageResource(R.mipmap.shoujihao);
        }
        helper.setText(R.id.tv_text,StringUtil.isBlank(item.getName())?"":item.getName());
        helper.setText(R.id.tv_num,StringUtil.isBlank(item.getValue())?"":item.getValue());
    }
}
