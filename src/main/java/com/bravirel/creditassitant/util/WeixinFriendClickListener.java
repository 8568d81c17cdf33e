/*
 * Click handler for the WeChat-friend share button. Without WeChat it shows a toast and leaves the
 * dialog open. Otherwise it sets scene 0 and ShareState.shareResult to 1, shares with the app logo
 * as thumbnail, and closes the dialog.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bravirel.creditassitant.R;

/**
 * 通过微信好友发送
 */
final class WeixinFriendClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    private final ShareInfo shareData;

    WeixinFriendClickListener(Dialog dialog, Activity activity, ShareInfo shareData) {
        this.dialog = dialog;
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public void onClick(View arg0) {
        final WeixinChecker wc = WeixinChecker.getInstance(activity);
        if (!wc.isWeixinInstalled()) {
            CustomToast.makeText(activity, "请先安装微信").show();
        } else {
            shareData.scene = 0;
            ShareState.shareResult = 1;
            wc.share(activity, shareData, R.drawable.logo);
            dialog.dismiss();
        }
    }
}
