/*
 * Binds score history rows showing the remark, time and amount. The amount is coloured by its
 * sign.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.AccountScoreListBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class JifenAdapter extends BaseQuickAdapter<AccountScoreListBean.DataBean,BaseViewHolder> {
    public JifenAdapter() {
        super(R.layout.item_jifen);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountScoreListBean.DataBean item) {
        helper.setText(R.id.tv_name, StringUtil.isBlank(item.getRemark())?"": item.getRemark());
        helper.setText(R.id.tv_time,StringUtil.isBlank(item.getCreateTime()) ? "": item.getCreateTime());
        String jifen;
        // A blank amount becomes "0", so the sign check always has one character to read.
        if (StringUtil.isBlank(item.getAmount())){
            jifen="0";
        }else {
            jifen=item.getAmount();
        }
        TextView  tv_jifen = helper.getView(R.id.tv_jifen);
        tv_jifen.setText(jifen);
        // "-50" is drawn dark and "50" or "0" red; only the first character is tested.
        String s = jifen.substring(0, 1);
        if (s!=null){
            if (s.equals("-")){
                tv_jifen.setTextColor(Color.parseColor("#222222"));   //黑色
            }else{
                tv_jifen.setTextColor(Color.parseColor("#FC4B33"));
            }
        }
    }
}
