/*
 * List adapter that shows label and value rows from one layout; setDataChanged replaces the whole
 * list and tells the attached list to redraw.
 */
package com.ixtalor.sdk.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.ui.data.model.OrderDetailItemText;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a detail: its label and its value.
 */
public class RebateOrderDetailAdapter extends BaseAdapter {

    private final List<OrderDetailItemText> items = new ArrayList<>();

    public void setDataChanged(List<OrderDetailItemText> data) {
        items.clear();
        items.addAll(data);
        // Without this call the ListView would keep showing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderDetailItemText getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Reuses a recycled row when the list offers one, and inflates the layout by name only
        // otherwise.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResHelper.getLayout(context, "xt_item_rebate_order_detail"), parent, false);
        // The row's two text views are found by resource name on every call, for new and recycled
        // rows alike.
        OrderDetailItemText item = items.get(position);
        ((TextView) view.findViewById(ResHelper.getId(context, "order_detail_item_title"))).setText(item.getTitle());
        ((TextView) view.findViewById(ResHelper.getId(context, "order_detail_item_content"))).setText(item.getContent());
        return view;
    }
}
