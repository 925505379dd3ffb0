/*
 * Builds a progress dialog on whatever activity ContextHolder holds at construction, so it must be
 * created after an activity exists. display skips showing when that activity is finishing. Back
 * presses and outside touches do not close it, so the caller must dismiss it.
 */
package com.hx.android.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hx.android.core.ContextHolder;

/**
 * A spinner with its text, on the current activity.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(String text) {
        super(ContextHolder.getActivity());
        setOwnerActivity(ContextHolder.getActivity());
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setText(text);
        layout.addView(textView);
        setContentView(layout);
    }

    /**
     * Shows the dialog unless its activity is finishing.
     */
    public void display() {
        if (!getOwnerActivity().isFinishing()) {
            show();
        }
    }
}
