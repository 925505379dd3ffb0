/*
 * Lists recharge orders through the base list page. A row joins the product name, the currency
 * symbol with the amount, and the status text, separated by two spaces; a tap passes the order_id
 * string to the listener.
 */
package com.ixtalor.sdk.ui.order;

import com.ixtalor.sdk.core.callback.OnConsumer;
import com.ixtalor.sdk.core.util.BigDecimalHelper;
import com.ixtalor.sdk.ui.data.api.HostConstants;

import org.json.JSONObject;

/**
 * The user's recharge orders. A tap hands the order's id on.
 */
public class RechargeOrderListFragment extends OrderPageFragment {

    private OnConsumer<String> onStartRechargeOrderDetailListener;

    public void setOnStartRechargeOrderDetailListener(OnConsumer<String> listener) {
        this.onStartRechargeOrderDetailListener = listener;
    }

    @Override
    protected String getPath() {
        return HostConstants.getRechargeOrderList;
    }

    @Override
    protected String getRowText(JSONObject order) {
        // The amount is shown as the server sent it, with only the symbol added in front.
        return order.optString("product_name") + "  " + BigDecimalHelper.getCurrencySymbol()
                + order.optString("money") + "  " + order.optString("status_text");
    }

    @Override
    protected void onOrderClick(JSONObject order) {
        if (onStartRechargeOrderDetailListener != null) {
            // optString gives an empty id when the order has no order_id.
            onStartRechargeOrderDetailListener.accept(order.optString("order_id"));
        }
    }
}
