package com.hx.android.bean;

/**
 * The user that the channel logged in.
 */
public class WeltaNiaUser {

    private final String uid;

    public WeltaNiaUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
