/*
 * Shows one account entry per row: its subject, its creation time and a signed amount whose text
 * and colour depend on that amount's text. A negative amount is shown as it is in dark grey.
 * Exactly "0.00" is shown without a sign in dark grey, and any other value gets a leading "+" in
 * red.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.AcountListBean;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class MyQianbaoAdapter extends BaseQuickAdapter<AcountListBean.DataBean,BaseViewHolder> {

    public MyQianbaoAdapter() {
        super(R.layout.item_my_qianbao);
    }

    @Override
    protected void convert(BaseViewHolder helper, AcountListBean.DataBean item) {

        helper.setText(R.id.tv_title, StringUtil.isBlank(item.getSubject())?"":item.getSubject());
        helper.setText(R.id.tv_riqi, StringUtil.isBlank(item.getCreateTime())?"":item.getCreateTime());
        TextView tv_jin_e = helper.getView(R.id.tv_jin_e);
        // A blank amount becomes "0". That is not the text "0.00", so it takes the last branch and
        // shows "+0" in red.
        String jinge = StringUtil.isBlank(item.getAmount())?"0":item.getAmount();//收入支出金额

        // Only the first character decides the sign. For example, "-12.50" goes to the dark branch
        // unchanged, while "12.50" is shown as "+12.50".
        String firstChar = jinge.substring(0, 1);  //判断“-”负号
        if (firstChar !=null && firstChar.equals("-")){
            tv_jin_e.setText(jinge);
            tv_jin_e.setTextColor(Color.parseColor("#222222"));//黑色
        }else {
            if(jinge.equals("0.00")){
                tv_jin_e.setText(""+jinge);
                tv_jin_e.setTextColor(Color.parseColor("#222222"));//黑色
            }else {
                tv_jin_e.setText("+" + jinge);
                tv_jin_e.setTextColor(Color.parseColor("#FC4B33"));//红色
            }
        }
    }

}
