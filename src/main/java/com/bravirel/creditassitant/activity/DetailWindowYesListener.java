/*
 * Runs when the confirm dialog shown by ProgressChangeListener reports a choice. It logs an
 * analytics event and then syncs the order using the customer's current progress. The index passed
 * in is ignored.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.IntListener;
import com.umeng.analytics.MobclickAgent;

final class DetailWindowYesListener implements IntListener {

    final ProgressChangeListener parent;

    DetailWindowYesListener(ProgressChangeListener p) {
        parent = p;
    }

    @Override
    public final void onIndex(int i) {
        MobclickAgent.onEvent(RongApplication.instance, "Detail_window_yes");
        parent.activity.syncOrderStatus(parent.activity.customer.getProgress());
    }
}
