package com.bun.miitmdid.interfaces;

/** Stand-in for the identifier SDK's listener. */
public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);

    void OnSupport(boolean limited, IdSupplier supplier);
}
