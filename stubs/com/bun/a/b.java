package com.bun.a;

/** Stand-in for the identifier SDK's ID supplier of its 1.0.13 form. */
public interface b {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
