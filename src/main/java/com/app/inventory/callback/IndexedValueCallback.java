/*
 * Callback that receives loaded header data together with an integer type.
 */
package com.app.inventory.callback;

public interface IndexedValueCallback<T> {
    void onInventoryHeadLoaded(int type, T data);
}
