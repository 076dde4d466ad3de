/*
 * Shows a static page from its layout; it reads no extras and makes no requests.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;

public class JiFenXiangqingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_xiangqing);
    }
}
