/*
 * Callbacks notified when an HttpResponse task finishes.
 */
package com.bravirel.creditassitant.net;

public interface TaskCallback {
    public void notifyTaskFinished(HttpResponse hResponse);

    public void notifyFinished();
}
