package com.ixtalor.sdk.ui.data.model;

/**
 * One row of an order's details: its label and its value.
 */
public class OrderDetailItemText {

    private final String title;
    private final String content;

    private OrderDetailItemText(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public static OrderDetailItemText create(String title, String content) {
        return new OrderDetailItemText(title, content);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
