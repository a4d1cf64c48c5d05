/*
 * Callback with a single onChanged method, which CallbackRegistry.notifyListeners calls on each
 * non-null registered listener.
 */
package com.norsalor.homepage.state;

public interface ChangeListener {
    public void onChanged();
}
