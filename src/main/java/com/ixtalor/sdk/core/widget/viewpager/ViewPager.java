/*
 * Keeps one full-size container per adapter page, shows only the current one, and adds each page's
 * fragment into its container through the adapter's fragment manager. setAdapter rebuilds the
 * containers and resets to page 0. setCurrentItem and setOffscreenPageLimit both end in makePages,
 * which adds the fragments for pages near the current one.
 */
package com.ixtalor.sdk.core.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time. A page's fragment is made once it is the current page
 * or lies within the offscreen page limit of it, and is kept from then on.
 */
public class ViewPager extends FrameLayout {

    private FragmentPageAdapter adapter;
    /**
     * One flag per page, sized by setAdapter; a true flag means that page's fragment has been
     * added and is not added again.
     */
    private boolean[] made;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private Runnable onAdapterChangeListener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPageAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        made = new boolean[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            // Each container needs its own id because the fragment transaction targets it by id.
            page.setId(View.generateViewId());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // This also adds the fragments for page 0 and its neighbours; with no pages, makePages
        // finds an empty range.
        setCurrentItem(0);
        if (onAdapterChangeListener != null) {
            // Runs after setCurrentItem, so the listener reads the new adapter already at page 0.
            onAdapterChangeListener.run();
        }
    }

    public FragmentPageAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        this.offscreenPageLimit = limit;
        makePages();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        this.currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            // GONE rather than INVISIBLE, so hidden pages are left out of layout.
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
        makePages();
    }

    /**
     * TabLayout hears through it when the pages change.
     */
    public void setOnAdapterChangeListener(Runnable listener) {
        this.onAdapterChangeListener = listener;
    }

    private void makePages() {
        // Before setAdapter there is no flag array either, so setCurrentItem and
        // setOffscreenPageLimit only store their value.
        if (adapter == null) {
            return;
        }
        // Clamps the window to pages that exist: with 5 pages, current 4 and limit 1 it covers
        // pages 3 to 4; with current 0 it covers 0 to 1.
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
        for (int i = Math.max(0, currentItem - offscreenPageLimit); i <= last; i++) {
            if (!made[i]) {
                made[i] = true;
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state.
                adapter.getFragmentManager().beginTransaction()
                        .add(getChildAt(i).getId(), adapter.getItem(i)).commitAllowingStateLoss();
            }
        }
    }
}
