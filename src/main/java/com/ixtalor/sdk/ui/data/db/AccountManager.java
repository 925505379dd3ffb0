package com.ixtalor.sdk.ui.data.db;

/**
 * The signed-in account: the token that login keeps for the SDK's screens.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private String token;

    public static AccountManager with() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
