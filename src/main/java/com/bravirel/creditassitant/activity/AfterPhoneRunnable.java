/*
 * Wraps a call to the given AfterPhoneActivity's handleDelayedAction in a Runnable, so the call
 * happens whenever the runnable is run.
 */
package com.bravirel.creditassitant.activity;

final class AfterPhoneRunnable
    implements Runnable
{
    final AfterPhoneActivity activity;

    AfterPhoneRunnable(AfterPhoneActivity paramAfterPhoneActivity)
    {
        activity = paramAfterPhoneActivity;
    }

    @Override
    public final void run()
    {
        activity.handleDelayedAction();
    }
}
