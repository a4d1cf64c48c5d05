/*
 * Callback that receives a single result of unspecified type through onResult.
 */
package com.app.impl;

public interface ResultCallback {

    void onResult(Object object);
}
