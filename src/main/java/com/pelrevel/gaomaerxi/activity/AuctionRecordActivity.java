/*
 * Shows three record lists as swipeable pages in a ViewPager and keeps a bottom RadioGroup in step
 * with them. Tapping a button moves to its page, and selecting a page checks its button, with
 * indices 0, 1 and 2 paired to rb_all, rb_fahuo and rb_tihuo. The starting page comes from the
 * "item" intent extra, defaulting to 0.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.MyFragmentPagerAdapter;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.fragment.AuctionRecordFragement;
import com.pelrevel.gaomaerxi.fragment.MyAuctionFragement;
import com.pelrevel.gaomaerxi.fragment.ProductCouponFragement;

import java.util.ArrayList;

public class AuctionRecordActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup rg_bottom;
    private ViewPager vp_home_page;
    private ArrayList<Fragment> fragments;
    private int item=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_record);
        // Read before init so the setCurrentItem call at the end of init can open the requested
        // page.
        item=getIntent().getIntExtra("item",0);
        init();
    }

    private void init() {
        rg_bottom = findViewById(R.id.rg_bottom);
        rg_bottom.setOnCheckedChangeListener(this);
        vp_home_page = findViewById(R.id.vp_home_page);
        fragments = new ArrayList<>();
        // List order fixes the page indices, which must match the button mapping in both
        // listeners.
        fragments.add(AuctionRecordFragement.newInstance("0"));
        fragments.add(MyAuctionFragement.newInstance("1"));
        fragments.add(ProductCouponFragement.newInstance("2"));
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp_home_page.setAdapter(myFragmentPagerAdapter);
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        vp_home_page.setOffscreenPageLimit(2);
        vp_home_page.addOnPageChangeListener(this);
        // Called after the page listener is added, so moving away from page 0 here reaches
        // onPageSelected and updates the checked button.
        vp_home_page.setCurrentItem(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_all:
                vp_home_page.setCurrentItem(0);
                break;
            case R.id.rb_fahuo:
                vp_home_page.setCurrentItem(1);
                break;
            case R.id.rb_tihuo:
                vp_home_page.setCurrentItem(2);
                break;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 2 match no branch and leave the checked button unchanged.
        if(position==0){
            rg_bottom.check(R.id.rb_all);

        }else if(position==1){
            rg_bottom.check(R.id.rb_fahuo);
        }else if(position==2){
            rg_bottom.check(R.id.rb_tihuo);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
