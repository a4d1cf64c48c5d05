/*
 * Callback interface with one no-argument onAction method that returns nothing.
 */
package com.norsalor.homepage.state;

public interface ActionListener {
    public void onAction();
}
