/*
 * Shows the withdrawn amount from the "price" extra and closes when tv_ok is tapped.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;

public class TixianOkActivity extends BaseActivity {
    private String price;
    private TextView tv_qian, tv_ok,tv_time2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_ok);
        price = getIntent().getStringExtra("price");
        init();
    }

    private void init() {
       tv_qian = findViewById(R.id.tv_qian);
        // The amount is shown exactly as received, with no formatting or unit added.
        tv_qian.setText(price);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
