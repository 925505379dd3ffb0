package com.bun.a;

/** Stand-in for the identifier SDK's listener of its 1.0.13 form. */
public interface a {

    void a(boolean z, b supplier);
}
