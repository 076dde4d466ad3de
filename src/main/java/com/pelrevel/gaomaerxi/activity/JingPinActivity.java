/*
 * Hosts two list fragments in a ViewPager with a RadioGroup as its tab bar, keeping the checked
 * button and the shown page in step. A button change moves the pager and a page change checks the
 * button, and the round trip stops because the target already matches. The item extra chooses the
 * start page.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.MyFragmentPagerAdapter;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.fragment.HuiSuoJingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.YitoufangFragment;

import java.util.ArrayList;

/**
 * 竞拍列表
 */
public class JingPinActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup rg_time;
    private ViewPager vp_home_page;
    private ArrayList<Fragment> fragments;
    private int item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_pin);
        // Defaults to 0; ViewPager clamps values outside 0 to 1 to the nearest page.
        item = getIntent().getIntExtra("item", 0);
        init();
    }

    private void init() {
        rg_time = findViewById(R.id.rg_time);
        rg_time.setOnCheckedChangeListener(this);
        vp_home_page = findViewById(R.id.vp_home_page);
        fragments = new ArrayList<>();
        fragments.add(HuiSuoJingpaiFragment.newInstance("0"));
        fragments.add(YitoufangFragment.newInstance("1"));
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp_home_page.setAdapter(mAdapter);
        // Keeps both pages attached, so switching tabs does not recreate them.
        vp_home_page.setOffscreenPageLimit(2);
        vp_home_page.addOnPageChangeListener(this);
        // The page listener is added first, so starting on page 1 also checks its button.
        vp_home_page.setCurrentItem(item);
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId){
            case R.id.rb_weitoufang:
                vp_home_page.setCurrentItem(0);
                break;
            case R.id.rb_yitoufang:
                vp_home_page.setCurrentItem(1);
                break;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Positions map to buttons in the same order as the fragments list: 0 is the first
        // fragment and 1 the second.
        if (position == 0){
            rg_time.check(R.id.rb_weitoufang);
        }else if (position == 1){
            rg_time.check(R.id.rb_yitoufang);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
