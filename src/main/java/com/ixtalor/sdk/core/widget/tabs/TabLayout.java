/*
 * Turns a ViewPager's adapter pages into a row of text tabs and draws a selection bar under the
 * current one. Every setter stores its value and calls populate, which removes all tabs and
 * rebuilds them from the adapter, so settings take effect whether they come before or after
 * setupWithViewPager. A tap sets the pager's current item and marks that tab selected, and
 * dispatchDraw reads the pager's current item to place the indicator. The pager calls back into
 * populate whenever it is given a new adapter.
 */
package com.ixtalor.sdk.core.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.sdk.core.util.DisplayHelper;
import com.ixtalor.sdk.core.widget.viewpager.FragmentPageAdapter;
import com.ixtalor.sdk.core.widget.viewpager.ViewPager;

/**
 * One tab a page of its ViewPager, with the page's title. A tap on a tab shows its page; the
 * selected tab takes the selected text colour and the indicator under it.
 */
public class TabLayout extends LinearLayout {

    /**
     * Only MODE_FIXED is declared; any other mode value turns off fill in populate.
     */
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    private final Paint indicatorPaint = new Paint();
    /**
     * Indicator thickness, 2dp in pixels, drawn along the bottom edge.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    private boolean indicatorFullWidth = true;
    private int tabMode = MODE_FIXED;
    private int tabGravity = GRAVITY_FILL;
    /**
     * 0 means unset, and populate then leaves each tab at its TextView default size.
     */
    private float tabTextSize;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    /**
     * Null until setTabTextColors is called, so the tabs keep their default text colour.
     */
    private ColorStateList tabTextColors;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorHeight = DisplayHelper.dp2px(context, 2);
    }

    /**
     * With false, the indicator is as wide as the tab's text, not the whole tab.
     */
    public void setTabIndicatorFullWidth(boolean fullWidth) {
        this.indicatorFullWidth = fullWidth;
        populate();
    }

    /**
     * In MODE_FIXED with GRAVITY_FILL the tabs share the width; otherwise each is as wide as its
     * text, at the start or, with GRAVITY_CENTER, in the centre.
     */
    public void setTabMode(int mode) {
        this.tabMode = mode;
        populate();
    }

    public void setTabGravity(int gravity) {
        this.tabGravity = gravity;
        populate();
    }

    /**
     * The size in pixels.
     */
    public void setTabTextSize(float size) {
        this.tabTextSize = size;
        populate();
    }

    public void setTabPaddingStart(int padding) {
        this.tabPaddingStart = padding;
        populate();
    }

    public void setTabPaddingEnd(int padding) {
        this.tabPaddingEnd = padding;
        populate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        // A state list uses the first entry that matches, so the selected entry must come before
        // the empty catch-all one; in the other order every tab would show the normal colour.
        this.tabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        // The indicator always takes the selected colour; until this is called the paint keeps its
        // default colour.
        indicatorPaint.setColor(selectedColor);
        populate();
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The pager holds a single listener, so this replaces any earlier one, and only the last
        // TabLayout set up with the pager is rebuilt on adapter changes.
        pager.setOnAdapterChangeListener(new Runnable() {
            @Override
            public void run() {
                populate();
            }
        });
        // Builds the tabs now for an adapter the pager already holds; later adapters arrive
        // through the listener.
        populate();
    }

    private void populate() {
        removeAllViews();
        // Only GRAVITY_CENTER centres the row; this shows only with WRAP_CONTENT tabs, because
        // filled tabs take the whole width.
        setGravity(tabGravity == GRAVITY_CENTER ? Gravity.CENTER : Gravity.START);
        FragmentPageAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        boolean fill = tabMode == MODE_FIXED && tabGravity == GRAVITY_FILL;
        // With no pager or no adapter the loop does not run and the bar stays empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
            if (tabTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }
            if (tabTextColors != null) {
                tab.setTextColor(tabTextColors);
            }
            // Copied to a final local so that each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager moves first, so the redraw that selectTab requests places the
                    // indicator under the new page.
                    viewPager.setCurrentItem(position);
                    selectTab(position);
                }
            });
            // Filled tabs get zero width and weight 1 so they share the bar equally; otherwise
            // each tab wraps its text.
            addView(tab, new LayoutParams(fill ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, fill ? 1 : 0));
        }
        if (adapter != null) {
            // Selects the tab for the pager's current page, which setAdapter resets to 0.
            selectTab(viewPager.getCurrentItem());
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every other tab is cleared, because selection drives the ColorStateList and a tab
            // left selected would keep the selected colour.
            getChildAt(i).setSelected(i == position);
        }
        // Makes dispatchDraw run again so the indicator moves.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The child index equals the page index because populate adds one tab per page in order;
        // an index with no child gives null, and then nothing is drawn.
        TextView tab = viewPager == null ? null : (TextView) getChildAt(viewPager.getCurrentItem());
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        if (!indicatorFullWidth) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            // Centres the text width on the tab: a tab from 100 to 300 with 80px of text gives
            // left (100 + 300 − 80) / 2 = 160 and right 240.
            left = (left + right - textWidth) / 2;
            right = left + textWidth;
        }
        // The bar covers the bottom indicatorHeight pixels of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
