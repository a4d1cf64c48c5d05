/*
 * Callback that EmptyStateAdapter calls when its placeholder image is tapped.
 */
package com.evvoto.forpublic.callback;

/**
 * 进行重试操作时回调
 */
public interface RetryListener {

    public void onRetry();
}
