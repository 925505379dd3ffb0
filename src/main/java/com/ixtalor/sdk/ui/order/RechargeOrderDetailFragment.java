/*
 * Shows one recharge order. The id comes from arguments built by toBundle, initData posts it to
 * the detail path, and on code 1 five label and value rows go to the adapter. The back icon runs a
 * callback that the host sets; the fragment does not close itself.
 */
package com.ixtalor.sdk.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.core.util.BigDecimalHelper;
import com.ixtalor.sdk.core.widget.MaterialToolBar;
import com.ixtalor.sdk.ui.data.api.HostConstants;
import com.ixtalor.sdk.ui.data.api.ResultCallback;
import com.ixtalor.sdk.ui.data.model.OrderDetailItemText;
import com.ixtalor.sdk.ui.order.adapter.RebateOrderDetailAdapter;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One recharge order's details, from the server.
 */
public class RechargeOrderDetailFragment extends BaseFragment {

    private static final String EXTRA_ORDER_ID = "order_id";

    private Runnable onBackCallback;

    /**
     * Created with the fragment so that initView can attach it before the reply arrives; onData
     * fills it later.
     */
    private final RebateOrderDetailAdapter adapter = new RebateOrderDetailAdapter();

    /**
     * Builds this fragment's arguments; initData reads the id back under the same key.
     */
    public static Bundle toBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORDER_ID, orderId);
        return bundle;
    }

    public void setOnBackCallback(Runnable onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    @Override
    protected void initView(View contentView) {
        MaterialToolBar toolBar = findViewById(contentView, "recharge_detail_toolbar");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the back icon does nothing.
                if (onBackCallback != null) {
                    onBackCallback.run();
                }
            }
        });
        ListView listView = findViewById(contentView, "recharge_detail_list");
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Needs arguments from toBundle; the id is sent as the order_id parameter.
        params.put("order_id", getArguments().getString(EXTRA_ORDER_ID));
        new ResultCallback<JSONObject>() {
            @Override
            protected void onData(JSONObject order) {
                // The rows keep this fixed order; a field missing from the reply shows an empty
                // value, and the amount gets the currency symbol in front.
                adapter.setDataChanged(Arrays.asList(
                        OrderDetailItemText.create("订单号", order.optString("order_id")),
                        OrderDetailItemText.create("商品名称", order.optString("product_name")),
                        OrderDetailItemText.create("订单金额", BigDecimalHelper.getCurrencySymbol() + order.optString("money")),
                        OrderDetailItemText.create("订单状态", order.optString("status_text")),
                        OrderDetailItemText.create("下单时间", order.optString("create_time"))));
            }
        }.post(HostConstants.getRechargeOrderDet, params);
    }

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_recharge_order_detail";
    }
}
