package com.bun.miitmdid.interfaces;

import android.support.annotation.Keep;

public final class IIdentifierListener_CC {
    @Keep
    public static void $default$OnSupport(IIdentifierListener _this, boolean z, IdSupplier supplier) {
    }

    @Deprecated
    @Keep
    public static void $default$onSupport(IIdentifierListener _this, IdSupplier supplier) {
    }
}
