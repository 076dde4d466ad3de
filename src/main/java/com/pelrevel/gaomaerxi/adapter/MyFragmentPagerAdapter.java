/*
 * Serves a ViewPager from the fragment list passed in, one page per entry in list order. The list
 * is kept by reference, so changes the caller makes to it show after notifyDataSetChanged.
 */
package com.pelrevel.gaomaerxi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面就是传入的 Fragment 列表。
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the list; ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // notifyDataSetChanged() re-attaches every page, so their views are rebuilt.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
