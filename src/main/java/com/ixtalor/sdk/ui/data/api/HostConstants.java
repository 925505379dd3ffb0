package com.ixtalor.sdk.ui.data.api;

/**
 * The paths of the channel's platform server, under the host that ClientRequest is given.
 */
public final class HostConstants {

    public static final String getMessageDet = "/message/detail";
    public static final String getRechargeOrderList = "/order/recharge/list";
    public static final String getRechargeOrderDet = "/order/recharge/detail";
    public static final String getRebateApplyList = "/rebate/apply/list";
    public static final String rebateApply = "/rebate/apply";

    private HostConstants() {
    }
}
