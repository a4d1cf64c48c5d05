package com.norsalor.homepage.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The type Callback registry.
 */
public class CallbackRegistry {
    /**
     * Public and lazily created on first getInstance call; the null check is unsynchronized, so
     * two threads racing here could each build a registry.
     */
    public static CallbackRegistry instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CallbackRegistry getInstance() {

        if (instance == null) {
            instance = new CallbackRegistry();
        }

        return instance;
    }

    /**
     * CopyOnWriteArrayList lets notifyListeners iterate while a listener removes itself or sets a
     * new one, without ConcurrentModificationException.
     */
    private List<ChangeListener> listeners;

    /**
     * Instantiates a new Callback registry.
     */
    public CallbackRegistry() {
        listeners = new CopyOnWriteArrayList<ChangeListener>();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(ChangeListener listener) {
        // Replaces rather than appends: after this call exactly one listener is registered, and a
        // null argument leaves a single null entry.
        listeners.clear();
        listeners.add(listener);
    }


    /**
     * Remove listener.
     *
     * @param listener the listener
     */
    public void removeListener(ChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Clear listeners.
     */
    public void clearListeners() {
        // The list is assigned in the constructor, so the null check only guards against a later
        // reassignment.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
        }
    }

    /**
     * Notify listeners.
     */
    public void notifyListeners() {
        if (listeners != null && listeners.size() > 0) {
            for (ChangeListener listener : listeners) {
                // Null entries can exist through setListener(null), so they are skipped here.
                if (listener != null) {
                    listener.onChanged();
                }
            }
        }
    }

}
