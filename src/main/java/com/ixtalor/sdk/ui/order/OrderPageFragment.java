/*
 * Base for the order list pages. initView finds the list; initData posts the subclass's path with
 * the user's token and, on code 1, shows one text row per order. Subclasses supply the path, the
 * row text and the action for a tapped order.
 */
package com.ixtalor.sdk.ui.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.ui.data.api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page of the order list: the user's orders of one kind from the server, one row each.
 */
abstract class OrderPageFragment extends BaseFragment {

    private ListView listView;

    @Override
    protected void initView(View contentView) {
        listView = findViewById(contentView, "order_page_list");
    }

    @Override
    protected void initData() {
        // The callback adds the token; with no signed-in user nothing is sent and the list stays
        // empty.
        new ResultCallback<JSONArray>() {
            @Override
            protected void onData(final JSONArray orders) {
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < orders.length(); i++) {
                    // One row per array element, in order, so a row's position is also the
                    // element's index in orders.
                    rows.add(getRowText(orders.optJSONObject(i)));
                }
                listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Uses that shared index to hand the tapped row's raw JSON to the
                        // subclass.
                        onOrderClick(orders.optJSONObject(position));
                    }
                });
            }
        }.post(getPath(), new HashMap<String, String>());
    }

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_order_page";
    }

    protected abstract String getPath();

    protected abstract String getRowText(JSONObject order);

    protected abstract void onOrderClick(JSONObject order);
}
