/*
 * Pager adapter backed by two parallel lists: each addFragment call appends a fragment and its tab
 * title at the same index, and getItem, getCount and getPageTitle read from them by position.
 */
package com.quaralix.axcx.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {


    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String tab) {
        fragments.add(fragment);
        titles.add(tab);
    }


    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount; larger values throw from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
