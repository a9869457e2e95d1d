/*
 * Callback that NovidadeAdapter fires when its retry button is tapped.
 */
package com.lanlanor.apps.superprocessos.listener;

public interface RetryListener {
    void onRetry();
}
