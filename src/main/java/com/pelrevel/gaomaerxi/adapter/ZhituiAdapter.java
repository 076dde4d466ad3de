/*
 * Binds one friend entry per row: the avatar through GlideUtils, then user name, phone and
 * creation time as text.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.GoodFrienddirectUserBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

/**
 * 直推好友：头像、昵称、手机号、注册时间。
 */
public class ZhituiAdapter extends BaseQuickAdapter<GoodFrienddirectUserBean.DataBean, BaseViewHolder> {
    public ZhituiAdapter() {
        super(R.layout.item_zhitui);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodFrienddirectUserBean.DataBean item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        // The avatar is requested on every bind, so a recycled row always gets the current
        // friend's image URL.
        GlideUtils.getInstance().LoadintBitmap(mContext, item.getAvatar(), iv_head);
        helper.setText(R.id.tv_name, StringUtil.isBlank(item.getUserName()) ? "" : item.getUserName());
        helper.setText(R.id.tv_phone, StringUtil.isBlank(item.getPhone()) ? "" : item.getPhone());
        // createTime is shown as the reply's string, without formatting.
        helper.setText(R.id.tv_time, StringUtil.isBlank(item.getCreateTime()) ? "" : item.getCreateTime());
    }
}
