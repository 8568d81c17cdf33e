/*
 * Closes the lock activity when run, for code that posts or schedules the finish as a Runnable.
 */
package com.bravirel.creditassitant.activity;

final class LockFinishRunnable implements Runnable {
    final LockActivity activity;

  LockFinishRunnable(LockActivity paramLockActivity)
  {
    this.activity = paramLockActivity;
  }

  public final void run()
  {
    this.activity.finish();
  }
}
