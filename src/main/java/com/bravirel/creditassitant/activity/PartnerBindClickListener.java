/*
 * On a tap, a logged-in user is taken to the partner page in BdWebViewActivity. For anyone else,
 * the lr_rong analytics event is logged, LoginActivity is started, and the partner screen is
 * closed, so going back from login does not return to it.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.util.PhoneCallUtil;
import com.umeng.analytics.MobclickAgent;

final class PartnerBindClickListener implements View.OnClickListener {
    final ImportPartnerActivity activity;

    PartnerBindClickListener(ImportPartnerActivity paramImportPartnerActivity)
    {
        this.activity = paramImportPartnerActivity;
    }

    public final void onClick(View paramView)
    {
      // loggedIn is read from the activity at click time, not when the listener was created.
      if (this.activity.loggedIn)
      {
        Intent localIntent = new Intent(this.activity, BdWebViewActivity.class);
        localIntent.setData(Uri.parse("http://m.bd.creditapp.example/mobile/collaborate/index.html"));
        this.activity.startActivity(localIntent);
      }
      else
      {
        MobclickAgent.onEvent(RongApplication.instance, "lr_rong");
        Intent localIntent = new Intent(this.activity, LoginActivity.class);
        PhoneCallUtil.startActivitySafely(this.activity, localIntent);
        this.activity.finish();
      }
    }
  }
