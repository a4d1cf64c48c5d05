package com.evvoto.base;

/**
 * Base of the after-sales and distribution fragments; they inflate their own view in
 * onCreateView() and send requests with go(), getting the answers in onSuccess()/onError().
 */
public class BaseFragment extends com.app.impl.BaseFragment {
}
