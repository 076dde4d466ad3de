/*
 * Shows one notice: the title and HTML body arrive as intent extras, the title goes to the
 * inherited title field, and the body is rendered as styled text in a single TextView.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.base.BaseActivity;

public class GonggaoActivity extends BaseActivity{
    TextView tv_text;
    private String noticeTitle;
    private String noticeContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao);
        noticeTitle = getIntent().getStringExtra("noticeTitle");
        noticeContent = getIntent().getStringExtra("noticeContent");
        title = noticeTitle;
        init();
    }

    private void init() {
        tv_text = findViewById(R.id.tv_text);
        // The body is parsed as HTML markup, so tags become text styling rather than literal
        // characters.
        Spanned span= Html.fromHtml(noticeContent);
        tv_text.setText(span);

    }
}
