/*
 * Lists rebate applications through the base list page. Each row shows the title and the status
 * text, and a tap wraps the row's JSON in a RebateApplyList for the listener.
 */
package com.ixtalor.sdk.ui.order;

import com.ixtalor.sdk.core.callback.OnConsumer;
import com.ixtalor.sdk.ui.data.api.HostConstants;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;

import org.json.JSONObject;

/**
 * The user's rebate applications. A tap hands the application on.
 */
public class RebateOrderTypeFragment extends OrderPageFragment {

    /** By status: 0 pending, 1 waiting for grant, 2 rejected, 3 granted. */
    private static final String[] STATUS = {"待审核", "待发放", "驳回", "已发放"};

    private OnConsumer<RebateApplyList> onStartOrderDetailListener;

    public void setOnStartOrderDetailListener(OnConsumer<RebateApplyList> listener) {
        this.onStartOrderDetailListener = listener;
    }

    @Override
    protected String getPath() {
        return HostConstants.getRebateApplyList;
    }

    @Override
    protected String getRowText(JSONObject order) {
        int status = order.optInt("status");
        // A status outside the array gives no status text: status 2 shows STATUS[2], while status
        // 7 shows only the title and two spaces.
        return order.optString("title") + "  " + (status >= 0 && status < STATUS.length ? STATUS[status] : "");
    }

    @Override
    protected void onOrderClick(JSONObject order) {
        // With no listener set, a tap does nothing.
        if (onStartOrderDetailListener != null) {
            onStartOrderDetailListener.accept(new RebateApplyList(order));
        }
    }
}
