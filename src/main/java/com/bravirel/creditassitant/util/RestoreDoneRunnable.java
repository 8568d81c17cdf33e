/*
 * Final step of a restore, posted to the main handler. It dismisses the loading view, stamps
 * "pre_key_last_back" with the current time, shows a toast with the restored count when it is
 * above zero, and sets "pre_key_restored" to "restored".
 */
package com.bravirel.creditassitant.util;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.activity.BaseActionBar;

final class RestoreDoneRunnable implements Runnable {
    final RestoreCallback owner;
    private final int count;

    RestoreDoneRunnable(RestoreCallback owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public final void run() {
        BaseActionBar.dismissLoading();
        PrefsHelper prefs = PrefsHelper.getInstance(RongApplication.instance);
        prefs.putString("pre_key_last_back", System.currentTimeMillis()+"");
        // Example: a count of 3 shows "已恢复3个客户". A count of 0 shows nothing, but both keys are
        // still written.
        if (this.count > 0) {
            CustomToast.makeText(RongApplication.instance, "已恢复" + this.count + "个客户").show();
        }
        prefs.putString("pre_key_restored", "restored");
    }
}
