/*
 * Handles the share-to-circle button of the Weixin share dialog and records an analytics event on
 * every click. If Weixin is not installed or its version cannot share to the timeline, it shows a
 * toast and leaves the dialog open. Otherwise it sets the shared scene and state values, shares
 * with the app logo, and closes the dialog.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 通过朋友圈发送
 */
final class WeixinCircleClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ShareInfo shareData;
    private final Dialog dialog;

    WeixinCircleClickListener(Activity activity, ShareInfo shareData, Dialog dialog) {
        this.activity = activity;
        this.shareData = shareData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        MobclickAgent.onEvent(RongApplication.instance, "set_ wxf_share");
        final WeixinChecker wc = WeixinChecker.getInstance(activity);
        if (!wc.isWeixinInstalled()) {
            CustomToast.makeText(activity, "请先安装微信").show();
        } else if (!wc.isTimelineSupported()) {
            CustomToast.makeText(activity, "您的微信版本不支持朋友圈分享").show();
        } else {
            // These values are set before wc.share so they are already in place when sharing
            // starts; shareData is the instance the dialog gave every button, so scene stays 1
            // afterwards.
            shareData.scene = 1;
            ShareState.shareResult = 2;
            wc.share(activity, shareData, R.drawable.logo);
            dialog.dismiss();
        }
    }
}
