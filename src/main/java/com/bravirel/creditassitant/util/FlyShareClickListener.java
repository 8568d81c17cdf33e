/*
 * Handles the SMS option of the customer share dialog. On a click it records an analytics event
 * and closes the dialog. It then opens FlyShareActivity, passing the customer id and message
 * content as extras.
 */
package com.bravirel.creditassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.activity.FlyShareActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 通过短信发送
 */
final class FlyShareClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    private final String customerId;
    private final String content;

    FlyShareClickListener(Dialog dialog, Activity activity, String customerId, String content) {
        this.dialog = dialog;
        this.activity = activity;
        this.customerId = customerId;
        this.content = content;
    }

    /**
     * The dialog is closed before the new activity starts; the extra keys "extra_customer_id" and
     * "extra_content" must stay the same as the keys the receiving activity reads.
     */
    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(RongApplication.instance, "custem_des_mes_share");
        dialog.dismiss();
        final Intent intent = new Intent(activity, FlyShareActivity.class);
        intent.putExtra("extra_customer_id", customerId);
        intent.putExtra("extra_content", content);
        activity.startActivity(intent);
    }
}
