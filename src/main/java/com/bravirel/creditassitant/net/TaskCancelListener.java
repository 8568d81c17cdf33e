/*
 * Passes a dialog cancel on to its ProgressTask. It sets userCancelled, calls goBack if
 * backOnCancel is set, and cancels the task with interruption if cancelOnDismiss is set.
 */
package com.bravirel.creditassitant.net;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {

    final ProgressTask task;

    TaskCancelListener(ProgressTask progresstask) {
        task = progresstask;
    }

    public final void onCancel(DialogInterface dialog) {
        task.userCancelled = true;
        if (task.backOnCancel) {
            task.goBack();
        }
        if (task.cancelOnDismiss) {
            task.cancel(true);
        }
    }
}
