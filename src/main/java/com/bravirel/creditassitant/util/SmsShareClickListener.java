/*
 * Click handler for the SMS share button: it closes the dialog, then opens ShareAppActivity with
 * the description as the "share" extra, started for a result under request code 10001.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.activity.ShareAppActivity;

/**
 * 通过短信发送
 */
final class SmsShareClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    private final ShareInfo shareData;

    SmsShareClickListener(Dialog dialog, Activity activity, ShareInfo shareData) {
        this.dialog = dialog;
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        final Intent intent = new Intent(activity, ShareAppActivity.class);
        // Only the description is passed; title, url and the other fields are not sent.
        intent.putExtra("share", shareData.description);
        // ShowShareActivity reads the result of request 10001 (extra_viped)
        activity.startActivityForResult(intent, 10001);
    }
}
