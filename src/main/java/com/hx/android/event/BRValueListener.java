/*
 * A single-method callback that receives one value, used by MessageDialog's buttons.
 */
package com.hx.android.event;

public interface BRValueListener<T> {

    void onValue(T value);
}
