package com.bun.miitmdid.interfaces;

import android.support.annotation.Keep;

/** Stand-in for the identifier SDK's listener; both callbacks do nothing unless overridden. */
public interface IIdentifierListener {

    @Deprecated
    @Keep
    default void onSupport(IdSupplier supplier) {
    }

    @Keep
    default void OnSupport(boolean limited, IdSupplier supplier) {
    }
}
