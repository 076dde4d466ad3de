/*
 * Shows a payment-success screen whose single button opens MyOrderActivity.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;

public class ZhifuOkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu_ok);

        findViewById(R.id.tv_chakan_dingdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Passes item 0 to MyOrderActivity and then finishes, so Back does not return to
              // this success screen.
              Intent i = new Intent(ZhifuOkActivity.this,MyOrderActivity.class);
              i.putExtra("item",0);
                startActivity(i);
                finish();
            }
        });
    }
}
