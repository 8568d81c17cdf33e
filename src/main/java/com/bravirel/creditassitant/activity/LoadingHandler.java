/*
 * Opens GuideActivity and finishes the loading activity on any message, whatever its what value,
 * so the loading screen leaves the back stack.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
    final LoadingActivity activity;

    LoadingHandler(LoadingActivity paramLoadingActivity) {
        this.activity = paramLoadingActivity;
    }

    public final void handleMessage(Message paramMessage) {
        Intent localIntent = new Intent(this.activity, GuideActivity.class);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
