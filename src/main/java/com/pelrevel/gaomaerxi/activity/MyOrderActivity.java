/*
 * Shows four order lists in a ViewPager and keeps them in step with a bottom RadioGroup in both
 * directions. A click on a radio button moves the pager, and a swipe checks the matching button.
 * The starting page comes from the "item" extra.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.MyFragmentPagerAdapter;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.fragment.OrderAllFragment;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup rg_bottom;
    private ViewPager vp_home_page;
    private ArrayList<Fragment> fragments;
    /**
     * Starting page index, 0 to 3, defaulting to 0 when the extra is absent.
     */
    private int item = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        item = getIntent().getIntExtra("item", 0);
        init();
    }

    private void init() {
        rg_bottom = findViewById(R.id.rg_bottom);
        rg_bottom.setOnCheckedChangeListener(this);
        vp_home_page = findViewById(R.id.vp_home_page);
        fragments = new ArrayList<>();
        // The fragment arguments "1" to "4" go to pages 0 to 3, in the same order as the radio
        // buttons in onCheckedChanged.
        fragments.add(OrderAllFragment.newInstance("1"));
        fragments.add(OrderAllFragment.newInstance("2"));
        fragments.add(OrderAllFragment.newInstance("3"));
        fragments.add(OrderAllFragment.newInstance("4"));
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp_home_page.setAdapter(myFragmentPagerAdapter);
        // A limit of 3 keeps all four pages alive, so switching tabs does not rebuild the order
        // lists.
        vp_home_page.setOffscreenPageLimit(3);
        vp_home_page.addOnPageChangeListener(this);
        // ViewPager clamps values outside 0 to 3. For 0 no page-change event fires, so the radio
        // group keeps the layout's initial checked button.
        vp_home_page.setCurrentItem(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moving the pager fires onPageSelected, which checks the same button again; RadioGroup
        // ignores a check of the already checked id, so the two listeners do not loop.
        switch (checkedId) {
            case R.id.rb_all:
                vp_home_page.setCurrentItem(0);
                break;
            case R.id.rb_fahuo:
                vp_home_page.setCurrentItem(1);
                break;
            case R.id.rb_tihuo:
                vp_home_page.setCurrentItem(2);
                break;
            case R.id.rb_wancheng:
                vp_home_page.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps each page back to its radio button; no other position exists with four fragments.
        if (position == 0) {
            rg_bottom.check(R.id.rb_all);
        } else if (position == 1) {
            rg_bottom.check(R.id.rb_fahuo);
        } else if (position == 2) {
            rg_bottom.check(R.id.rb_tihuo);
        } else if (position == 3) {
            rg_bottom.check(R.id.rb_wancheng);
        }
    }
}
