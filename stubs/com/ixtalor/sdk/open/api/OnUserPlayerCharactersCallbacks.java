package com.ixtalor.sdk.open.api;

/** Stand-in: a callback of the channel SDK's open API. */
public interface OnUserPlayerCharactersCallbacks {

    void onSuccess();

    void onFailure(String message);
}
