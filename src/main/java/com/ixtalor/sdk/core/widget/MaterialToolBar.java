/*
 * Builds a horizontal bar in code: a square back icon, then a title that takes the rest of the
 * width. The constructor reads the title text from the layout attributes, and the setters only
 * restyle the title or attach a click listener to the icon.
 */
package com.ixtalor.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.sdk.core.util.DisplayHelper;
import com.ixtalor.sdk.core.util.ResHelper;

/**
 * A toolbar: the back button, then the title that the layout gives as android:title.
 */
public class MaterialToolBar extends LinearLayout {

    private final ImageView navigation;
    private final TextView title;
    private final int navigationSize;

    public MaterialToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp converted to pixels; kept because it sizes the square icon and also the end padding
        // of a centred title.
        navigationSize = DisplayHelper.dp2px(context, 48);
        navigation = new ImageView(context);
        navigation.setScaleType(ImageView.ScaleType.CENTER);
        navigation.setImageResource(ResHelper.getDrawable(context, "xt_icon_back"));
        addView(navigation, new LayoutParams(navigationSize, navigationSize));
        title = new TextView(context);
        // The attribute array has one element, so index 0 below is android:title; a layout without
        // that attribute leaves the title without text.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        title.setText(array.getText(0));
        // The TypedArray must be recycled once it has been read.
        array.recycle();
        // Zero width with weight 1 gives the title all the width left after the icon.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitleSize(float sp) {
        title.setTextSize(sp);
    }

    /**
     * A centred title keeps the navigation's width free at its end, so it is centred on the bar.
     */
    public void setTitleCentered(boolean centered) {
        title.setGravity(centered ? Gravity.CENTER : Gravity.START);
        // Example: on a 360px bar with a 48px icon, the title spans 48 to 360; with 48px end
        // padding its text area is 48 to 312, whose centre is 180, the centre of the bar.
        title.setPaddingRelative(0, 0, centered ? navigationSize : 0, 0);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigation.setOnClickListener(listener);
    }
}
