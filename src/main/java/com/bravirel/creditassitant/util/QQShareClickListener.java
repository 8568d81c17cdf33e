/*
 * Click handler for the QQ share button: it copies description into summary and url into targetUrl
 * on the shared ShareInfo, passes it to QQShare for this activity and closes the dialog.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 通过QQ发送
 */
final class QQShareClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ShareInfo shareData;
    private final Dialog dialog;

    QQShareClickListener(Activity activity, ShareInfo shareData, Dialog dialog) {
        this.activity = activity;
        this.shareData = shareData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // QQShare reads summary and targetUrl; the dialog's callers fill description and url.
        shareData.summary = shareData.description;
        shareData.targetUrl = shareData.url;
        QQShare.getInstance(activity).shareQQ(activity, shareData);
        // The dialog closes only after the share call returns.
        dialog.dismiss();
    }
}
