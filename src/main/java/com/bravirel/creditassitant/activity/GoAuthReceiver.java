/*
 * Broadcast receiver owned by MainTabHost. On any broadcast it writes isFromGoAuth = true into the
 * "ryj_config" prefs and then switches the host to the "tag_setting" tab, so the flag is already
 * stored when the tab changes.
 */
package com.bravirel.creditassitant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.creditassitant.util.ConfigPrefs;

final class GoAuthReceiver extends BroadcastReceiver
{
    private GoAuthReceiver(MainTabHost mainTabHost) {
        super();
        host = mainTabHost;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    GoAuthReceiver(MainTabHost mainTabHost, byte byte0) {
        this(mainTabHost);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ConfigPrefs configprefs = new ConfigPrefs(host.getApplicationContext(), "ryj_config");
        configprefs.putBoolean("isFromGoAuth", true);
        host.switchTab("tag_setting");
    }

    final MainTabHost host;
}
