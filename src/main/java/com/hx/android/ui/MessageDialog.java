/*
 * Builds a dialog with a message and two hidden buttons on the activity that ContextHolder holds
 * at creation; callers chain create, the button setters and display. Back presses and outside
 * touches are ignored, so the dialog closes only when a button's listener dismisses it. Every
 * dialog therefore needs at least one button whose listener does so.
 */
package com.hx.android.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.android.core.ContextHolder;
import com.hx.android.event.BRValueListener;

/**
 * A message with up to two buttons, on the current activity. A button hands the dialog to its
 * listener, which decides what becomes of it.
 */
public class MessageDialog extends Dialog {

    private final Button leftButton;
    private final Button rightButton;

    private MessageDialog(String text) {
        super(ContextHolder.getActivity());
        setOwnerActivity(ContextHolder.getActivity());
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(getContext());
        message.setText(text);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        leftButton = new Button(getContext());
        rightButton = new Button(getContext());
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        // Both buttons start as GONE, so a button the caller never sets takes no space in the row.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        layout.addView(buttons);
        setContentView(layout);
    }

    public static MessageDialog create(String text) {
        return new MessageDialog(text);
    }

    public MessageDialog setLeftButton(int text, BRValueListener<MessageDialog> listener) {
        return setButton(leftButton, text, listener);
    }

    public MessageDialog setRightButton(int text, BRValueListener<MessageDialog> listener) {
        return setButton(rightButton, text, listener);
    }

    private MessageDialog setButton(Button button, int text, final BRValueListener<MessageDialog> listener) {
        // text is a string resource id, not the label itself. Setting the same button again
        // replaces both its label and its listener.
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the dialog itself, so the listener can dismiss it or keep it open,
                // for example to retry.
                listener.onValue(MessageDialog.this);
            }
        });
        return this;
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
