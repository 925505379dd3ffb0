/*
 * A single-method callback that accepts one value and returns nothing.
 */
package com.ixtalor.sdk.core.callback;

public interface OnConsumer<T> {

    void accept(T value);
}
