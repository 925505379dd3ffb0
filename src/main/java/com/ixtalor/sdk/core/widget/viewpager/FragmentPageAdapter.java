/*
 * Holds a list of page factories and the fragment manager that the pages are added to. ViewPager
 * reads the count once, in setAdapter, and asks for each fragment through getItem.
 */
package com.ixtalor.sdk.core.widget.viewpager;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages of a ViewPager, each made from its OnFragmentResult, in the given fragment manager.
 */
public class FragmentPageAdapter {

    private final FragmentManager fragmentManager;
    private final List<OnFragmentResult> pages = new ArrayList<>();

    public FragmentPageAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentPageAdapter setDataChanged(OnFragmentResult... results) {
        // Replaces the earlier pages entirely and returns this, so the call can be chained
        // straight into setAdapter.
        pages.clear();
        pages.addAll(Arrays.asList(results));
        return this;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public int getCount() {
        return pages.size();
    }

    public Fragment getItem(int position) {
        // Calls the factory on every call, so each call yields a new fragment; ViewPager's flags
        // keep it to one call per page.
        return pages.get(position).createFragment();
    }

    public String getPageTitle(int position) {
        return pages.get(position).createTitle();
    }
}
