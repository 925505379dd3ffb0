package com.ixtalor.sdk.core.widget.viewpager;

import android.app.Fragment;

/**
 * Makes one page of a FragmentPageAdapter: its fragment and its title.
 */
public interface OnFragmentResult {

    Fragment createFragment();

    String createTitle();
}
