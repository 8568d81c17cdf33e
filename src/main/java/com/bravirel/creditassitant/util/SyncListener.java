/*
 * Callback pair through which sync and import code report success or failure.
 */
package com.bravirel.creditassitant.util;

public interface SyncListener {
    public void onSuccess();
    public void onFailure();
}
