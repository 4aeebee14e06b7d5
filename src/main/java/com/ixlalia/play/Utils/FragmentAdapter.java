/*
 * Holds an ordered list of fragments for a view pager, which reads them back by position and by
 * list size.
 */
package com.ixlalia.play.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    public FragmentAdapter(FragmentManager fm) { super(fm); }
    @Override public Fragment getItem(int position) { return fragments.get(position); }
    @Override public int getCount() { return fragments.size(); }
    /**
     * Append order becomes page order, so the first fragment added is page 0.
     */
    public void addFragment(Fragment fragment) { fragments.add(fragment); }
}
