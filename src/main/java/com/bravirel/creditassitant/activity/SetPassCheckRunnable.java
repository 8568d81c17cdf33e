/*
 * Checks SetPassActivity's state once: while the activity reports busy, it only counts the attempt
 * in busyCount; otherwise it calls onIdle.
 */
package com.bravirel.creditassitant.activity;

final class SetPassCheckRunnable implements Runnable {
    final SetPassActivity activity;

    SetPassCheckRunnable(SetPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.isBusy()) {
            SetPassActivity target = this.activity;
            target.busyCount = target.busyCount + 1;
        } else {
            this.activity.onIdle();
        }
    }
}
