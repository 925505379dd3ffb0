/*
 * Carries one order from the game to the channel. The game fills it through setters that each
 * return the same object, so calls chain, and passes it to WeltaNiaApi.pay, which hands it to the
 * channel's onPayment. The channel's onPaymentSuccess or onPaymentFailure passes this same
 * instance back in onPayFinished, so the game can match each result to its order.
 */
package com.hx.android.bean;

/**
 * The game's order. The price is in cents.
 */
public class WeltaNiaPay {

    private String orderNum;
    private String productName;
    private String productDesc;
    /**
     * Kept as text; nothing here checks that it holds a whole number of cents, so whoever reads it
     * must parse and validate it.
     */
    private String productPrice;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    public String getOrderNum() {
        return orderNum;
    }

    public WeltaNiaPay setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public WeltaNiaPay setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public WeltaNiaPay setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public WeltaNiaPay setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public WeltaNiaPay setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public WeltaNiaPay setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public WeltaNiaPay setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public WeltaNiaPay setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }
}
