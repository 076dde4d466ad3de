/*
 * Binds rows of goods not on sale, showing the name, id, start score and image. A launch button
 * whose look and clickability depend on the status string is shown for status values 0, 1 and 2.
 */
package com.pelrevel.gaomaerxi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.bean.GoodsnoSaleListBean;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.StringUtil;

public class HuiSuoJingpaiAdapter extends BaseQuickAdapter<GoodsnoSaleListBean.DataBean, BaseViewHolder> {
  public HuiSuoJingpaiAdapter() {
    super(R.layout.item_huisuo_jingpin);
  }

  @Override
  protected void convert(BaseViewHolder helper, GoodsnoSaleListBean.DataBean item) {
    helper.setText(R.id.tv_name,
        StringUtil.isBlank(item.getMallAuctionGoodsName()) ? "" : item.getMallAuctionGoodsName());
    helper.setText(R.id.tv_bianhao,
        StringUtil.isBlank(item.getId()) ? "" : item.getId());
    helper.setText(R.id.tv_jifen, StringUtil.isBlank(item.getStartScore()) ? "" : item.getStartScore());
    TextView tv_toufang = helper.getView(R.id.tv_toufang);
    String status;
    // A blank status is treated as "0", giving the grey, non-clickable launch button.
    if (StringUtil.isBlank(item.getStatus())) {
      status = "0";
    } else {
      status = item.getStatus();
    }
    ImageView iv_head = helper.getView(R.id.iv_head);
    GlideUtils.getInstance().LoadintBitmap(mContext, item.getHomeImage(), iv_head);
    // Values other than 0, 1 and 2 leave the background and text as this reused row last had them.
    tv_toufang.setOnClickListener(null);
    // Status "0" gives a grey "投放", "2" gives a grey "已投放", and "1" gives a highlighted "投放" that
    // is the only clickable case.
    if (status.equals("0")) {
      tv_toufang.setBackgroundResource(R.drawable.background_shape_999999);
      tv_toufang.setText("投放");
    } else if (status.equals("2")) {
      tv_toufang.setBackgroundResource(R.drawable.background_shape_999999);
      tv_toufang.setText("已投放");
    } else if (status.equals("1")) {
      tv_toufang.setBackgroundResource(R.drawable.button_shape_ffc1365);
      tv_toufang.setText("投放");
      helper.addOnClickListener(R.id.tv_toufang);
    }
  }
}
