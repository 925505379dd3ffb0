package com.ixtalor.sdk.open.api;

/** Stand-in: a callback of the channel SDK's open API. */
public interface OnLogoutCallbacks {

    void onCallback(int code);
}
