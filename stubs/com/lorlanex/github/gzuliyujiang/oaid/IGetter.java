package com.lorlanex.github.gzuliyujiang.oaid;

/** Replacement for the CN OAID library: the answer of DeviceID.getOAID. */
public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
