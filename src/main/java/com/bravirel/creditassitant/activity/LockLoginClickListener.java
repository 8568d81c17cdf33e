/*
 * On a tap, logs the lock_login analytics event and opens LoginActivity for a result, with request
 * code 10001 and extra_lock set to false. It then tells the lock activity that the login screen
 * was launched; the result later comes back to that activity.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.umeng.analytics.MobclickAgent;

final class LockLoginClickListener implements View.OnClickListener {
    final LockActivity activity;

    LockLoginClickListener(LockActivity paramLockActivity)
    {
        this.activity = paramLockActivity;
    }

    public final void onClick(View paramView)
    {
      MobclickAgent.onEvent(RongApplication.instance, "lock_login");
      Intent localIntent = new Intent(this.activity, LoginActivity.class);
      localIntent.putExtra("extra_lock", false);
      this.activity.startActivityForResult(localIntent, 10001);
      this.activity.onLoginLaunched();
    }
  }
