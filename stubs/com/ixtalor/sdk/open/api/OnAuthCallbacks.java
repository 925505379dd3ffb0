package com.ixtalor.sdk.open.api;

import com.ixtalor.sdk.open.data.AuthResult;

/** Stand-in: a callback of the channel SDK's open API. */
public interface OnAuthCallbacks {

    void onAuthSuccess(AuthResult result);

    void onAuthFailure(String message);

    void onDeclinePrivacyAgreement();
}
