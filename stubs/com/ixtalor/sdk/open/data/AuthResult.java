package com.ixtalor.sdk.open.data;

/** Stand-in: the channel's sign-in result. The stand-in asks for no real name or ID card. */
public class AuthResult {

    private final String uid;
    private final String token;

    public AuthResult(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getIdCard() {
        return null;
    }

    public String getRealName() {
        return null;
    }
}
