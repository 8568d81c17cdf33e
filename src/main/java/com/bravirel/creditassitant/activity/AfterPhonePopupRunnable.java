/*
 * Runnable that calls refresh on the AfterPhonePopupActivity it was built with, so the refresh can
 * be posted or scheduled.
 */
package com.bravirel.creditassitant.activity;

final class AfterPhonePopupRunnable
    implements Runnable
{
    AfterPhonePopupRunnable(AfterPhonePopupActivity afterphonepopupactivity)
    {
        activity = afterphonepopupactivity;
    }

    @Override
    public final void run()
    {
        activity.refresh();
    }

    final AfterPhonePopupActivity activity;
}
