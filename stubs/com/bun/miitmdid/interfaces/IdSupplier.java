package com.bun.miitmdid.interfaces;

/** Stand-in for the identifier SDK's ID supplier. */
public interface IdSupplier {

    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
